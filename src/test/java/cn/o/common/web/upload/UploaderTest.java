/*
 * Tests the upload classes. UploadUtils builds an Uploader from the @FileUpload on a class or,
 * given a property name, on that property's getter. Each savers entry produces one stored path, in
 * order. The root is the argument unless a default root is set, and a root set with setRootPath
 * beats both; resetRoots clears the two set roots after each test so they do not carry over.
 */
package cn.o.common.web.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

import cn.o.common.annotation.Param;

public class UploaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Class rule: at most 1024 bytes, JPG or png, and one saver with prefix photo.
	 */
	@FileUpload(maxsize = 1024, fileExtName = { "JPG", "png" }, savers = @FileSave(params = @Param(name = "prefix", value = "photo")))
	public static class Album {
		private MultipartFileHolder cover;

		// Rule for cover: at most 10 bytes, png only, and two savers, one with a prefix and a date
		// format and one that takes its path from ThreadLocalFileSaver.
		@FileUpload(maxsize = 10, fileExtName = "png", savers = {
				@FileSave(params = { @Param(name = "prefix", value = "big"), @Param(name = "formater", value = "yyyyMMdd") }),
				@FileSave(saver = ThreadLocalFileSaver.class) })
		public MultipartFileHolder getCover() {
			return cover;
		}
	}

	/**
	 * Empty property type; cover is never assigned in these tests.
	 */
	public static class MultipartFileHolder {
	}

	@After
	public void resetRoots() {
		UploadEnvironment.setRootPath(null);
		UploadEnvironment.setDefaultRootPath(null);
	}

	/**
	 * A real PNG of size by size pixels, so image checks pass; even a 1 by 1 image is larger than
	 * cover's 10-byte limit.
	 */
	private static MockMultipartFile png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return new MockMultipartFile("file", "cover.png", "image/png", out.toByteArray());
	}

	@Test
	public void storesUnderPrefixAndRefusesOtherExtensions() throws Exception {
		Uploader uploader = UploadUtils.getUploader(Album.class);
		File root = tmp.getRoot();
		// a.jpg passes against JPG, so extensions are compared without regard to case; the file is
		// stored as digits under /photo.
		String[] paths = uploader.save(root, new MockMultipartFile("file", "a.jpg", "image/jpeg", new byte[] { 1, 2, 3 }));
		assertEquals(1, paths.length);
		assertTrue(paths[0], paths[0].matches("/photo/\\d+\\.jpg"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtils.readFileToByteArray(uploader.getFile(root, paths[0])));
		try {
			// gif is not listed, so save throws IOException.
			uploader.save(root, new MockMultipartFile("file", "a.gif", "image/gif", new byte[] { 1 }));
			fail("gif is not allowed");
		} catch (IOException expected) {
		}
	}

	@Test
	public void saversBuildTheirPaths() throws Exception {
		Uploader uploader = UploadUtils.getUploader(Album.class, "cover");
		// The backslashes in this path come out as slashes in the stored path.
		ThreadLocalFileSaver.setPath("\\user\\7\\");
		String[] paths = uploader.save(tmp.getRoot(), png(1));
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertTrue(paths[0], paths[0].matches("/big/" + today + "/\\d+\\.png"));
		assertTrue(paths[1], paths[1].matches("/user/7/\\d+\\.png"));
		assertTrue(new File(tmp.getRoot(), paths[1]).isFile());
		// an empty save path stores in the root, with one leading slash
		ThreadLocalFileSaver.setPath("");
		paths = uploader.save(tmp.getRoot(), png(1));
		assertTrue(paths[1], paths[1].matches("/\\d+\\.png"));
		assertTrue(new File(tmp.getRoot(), paths[1]).isFile());
	}

	@Test
	public void rootPathPrecedence() throws Exception {
		File web = tmp.newFolder("web"), shared = tmp.newFolder("shared"), thread = tmp.newFolder("thread");
		assertEquals(web, UploadEnvironment.getRootPath(web));
		UploadEnvironment.setDefaultRootPath(shared);
		assertEquals(shared, UploadEnvironment.getRootPath(web));
		UploadEnvironment.setRootPath(thread);
		assertEquals(thread, UploadEnvironment.getRootPath(web));
		// save resolves the root too, so the file lands under the thread folder even though web
		// was passed.
		String[] paths = UploadUtils.getUploader(Album.class).save(web, new MockMultipartFile("f", "a.png", "image/png", new byte[] { 1 }));
		assertTrue(new File(thread, paths[0]).isFile());
	}

	@Test
	public void isEnabledReportsSizeTypeAndImageErrors() throws Exception {
		Uploader uploader = UploadUtils.getUploader(Album.class, "cover");
		Errors errors = new BeanPropertyBindingResult(new Album(), "album");
		assertFalse(uploader.isEnabled("cover", png(1), errors, "size", "type"));
		assertEquals("size", errors.getFieldError("cover").getCode());

		errors = new BeanPropertyBindingResult(new Album(), "album");
		MockMultipartFile text = new MockMultipartFile("f", "a.txt", "text/plain", new byte[] { 1 });
		assertFalse(uploader.isEnabled("cover", text, errors, "size", "type"));
		assertEquals("type", errors.getFieldError("cover").getCode());

		uploader = UploadUtils.getUploader(Album.class);
		errors = new BeanPropertyBindingResult(new Album(), "album");
		assertTrue(uploader.isEnabled("cover", png(1), errors, "size", "type", true));
		MockMultipartFile fake = new MockMultipartFile("f", "a.png", "image/png", new byte[] { 1, 2 });
		assertFalse(uploader.isEnabled("cover", fake, errors, "size", "type", true));
		assertEquals(1, errors.getErrorCount());
	}
}
