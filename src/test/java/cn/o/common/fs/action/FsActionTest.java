package cn.o.common.fs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

public class FsActionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void simpleUploaderStoresAndRefuses() throws Exception {
		SimpleUploader uploader = new SimpleUploader(tmp.getRoot().getPath() + "\\docs\\");
		uploader.setMaxSize(4);
		File file = uploader.uploadFile(new MockMultipartFile("f", "a.PNG", "image/png", new byte[] { 1, 2 }));
		assertTrue(file.isFile());
		assertTrue(file.getPath(), file.getName().endsWith(".png"));
		assertEquals(new File(tmp.getRoot(), "docs"), file.getParentFile().getParentFile());
		try {
			uploader.uploadFile(new MockMultipartFile("f", "a.png", "image/png", new byte[5]));
			fail("too big");
		} catch (RuntimeException expected) {
		}
		try {
			uploader.uploadFile(new MockMultipartFile("f", "a.exe", "application/octet-stream", new byte[1]));
			fail("wrong extension");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void picSwitchRedirectsWithTheImageParameter() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		PicSwitch pic = new PicSwitch(new MockHttpServletRequest(), response);
		pic.redirect("/pic/", "/fs/spic", "/pic/100x80/2010/a.jpg");
		assertEquals("/fs/spic/2010/a.jpg?imageParam=100x80", response.getRedirectedUrl());
		response = new MockHttpServletResponse();
		new PicSwitch(new MockHttpServletRequest(), response).redirect("/pic/", "/fs/spic", "/other/a.jpg");
		assertNull(response.getRedirectedUrl());
	}
}
