package cn.o.common.web.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;

import cn.o.common.annotation.Param;

public class UploaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@FileUpload(maxsize = 1024, fileExtName = { "JPG", "png" }, savers = @FileSave(params = @Param(name = "prefix", value = "photo")))
	public static class Album {
	}

	@Test
	public void storesUnderPrefixAndRefusesOtherExtensions() throws Exception {
		Uploader uploader = UploadUtils.getUploader(Album.class);
		File root = tmp.getRoot();
		String[] paths = uploader.save(root, new MockMultipartFile("file", "a.jpg", "image/jpeg", new byte[] { 1, 2, 3 }));
		assertEquals(1, paths.length);
		assertTrue(paths[0], paths[0].matches("/photo/\\d+\\.jpg"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtils.readFileToByteArray(uploader.getFile(root, paths[0])));
		try {
			uploader.save(root, new MockMultipartFile("file", "a.gif", "image/gif", new byte[] { 1 }));
			fail("gif is not allowed");
		} catch (IOException expected) {
		}
	}
}
