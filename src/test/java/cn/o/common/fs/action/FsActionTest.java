/*
 * Tests the file actions against a temporary folder. It covers SimpleUploader's size, extension
 * and date-folder rules, and PicSwitch's rewrite of thumbnail URIs. It also covers
 * SmallPictureAction's scaled, cached thumbnails and its refusals, and FileUploadAction's stored
 * path, resizing, logo mark and refusals. Pictures are blank RGB images written with ImageIO, and
 * responses are decoded with ImageIO to check sizes and pixels.
 */
package cn.o.common.fs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

public class FsActionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void simpleUploaderStoresAndRefuses() throws Exception {
		// The root is given with backslashes and a trailing separator; the assertions show it
		// resolves to tmp/docs.
		SimpleUploader uploader = new SimpleUploader(tmp.getRoot().getPath() + "\\docs\\");
		uploader.setMaxSize(4);
		// Two bytes are under the four-byte limit, and the upper-case extension is stored
		// lower-case.
		File file = uploader.uploadFile(new MockMultipartFile("f", "a.PNG", "image/png", new byte[] { 1, 2 }));
		assertTrue(file.isFile());
		assertTrue(file.getPath(), file.getName().endsWith(".png"));
		// With date folders on, the file sits one folder below docs.
		assertEquals(new File(tmp.getRoot(), "docs"), file.getParentFile().getParentFile());
		uploader.setEnableDateDir(false);
		assertEquals(new File(tmp.getRoot(), "docs"), uploader.uploadFile(new MockMultipartFile("f", "b.png", "image/png", new byte[1])).getParentFile());
		try {
			// Five bytes exceed the four-byte limit.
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
		// The first segment after the /pic/ prefix, 100x80, becomes imageParam, and the rest of
		// the path is appended to /fs/spic.
		assertEquals("/fs/spic/2010/a.jpg?imageParam=100x80", response.getRedirectedUrl());
		response = new MockHttpServletResponse();
		new PicSwitch(new MockHttpServletRequest(), response).redirect("/pic/", "/fs/spic", "/other/a.jpg");
		// A URI outside the prefix is left alone, so no redirect is sent.
		assertNull(response.getRedirectedUrl());
	}

	private File picture(File folder, String name, int width, int height) throws Exception {
		// Creates missing folders, so callers can pass a folder that doesn't exist yet.
		folder.mkdirs();
		File file = new File(folder, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private static BufferedImage image(MockHttpServletResponse response) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	@Test
	public void smallPictureByUri() throws Exception {
		File images = tmp.newFolder("images");
		picture(images, "photo.jpg", 400, 300);
		File defaultImage = picture(images, "default.jpg", 100, 100);
		SmallPictureAction action = new SmallPictureAction();
		action.setImagePath(images.getPath());
		action.setPicPath(new File(tmp.getRoot(), "pic").getPath());
		action.setDefaultImage(defaultImage.getPath());
		action.setValidImageParams(Arrays.asList("100x75", "60x40", "40X40"));
		// Called after all the setters, so it sees the full configuration.
		action.afterPropertiesSet();

		MockHttpServletResponse response = small(action, "/fs/spic/photo.jpg", "60x40");
		// 400x300 fitted into 60x40: the smaller factor is 40/300, so the width is 400×40/300 =
		// 53.3, cut to 53, and the height is 40.
		assertEquals(53, image(response).getWidth());
		assertEquals(40, image(response).getHeight());
		// The scaled picture is also written under pic, in a folder named after the size.
		assertTrue(new File(tmp.getRoot(), "pic/60x40/photo.jpg").isFile());
		// A missing picture is served from the 100x100 default image fitted into 40X40, a size
		// configured with an upper-case X.
		assertEquals(40, image(small(action, "/fs/spic/missing.jpg", "40X40")).getWidth());
		// Without imageParam the result is 75 high, which is what 100x75 gives for a 400x300
		// picture.
		assertEquals(75, image(small(action, "/fs/spic/photo.jpg", null)).getHeight());
		// A parent step in the size or in the URI gets 404.
		assertEquals(404, small(action, "/fs/spic/photo.jpg", "../60x40").getStatus());
		assertEquals(404, small(action, "/fs/spic/../photo.jpg", "60x40").getStatus());
		// a size that is not configured is refused and nothing is written
		assertEquals(404, small(action, "/fs/spic/photo.jpg", "4000x3000").getStatus());
		assertFalse(new File(tmp.getRoot(), "pic/4000x3000").exists());
	}

	private static MockHttpServletResponse small(SmallPictureAction action, String uri, String imageParam) throws Exception {
		// imageParam is added only when given, so null tests the action's own default.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		if (imageParam != null)
			request.addParameter("imageParam", imageParam);
		MockHttpServletResponse response = new MockHttpServletResponse();
		action.handleRequest(request, response);
		return response;
	}

	/**
	 * Posts the file with the dir parameter and returns the response body, which holds the stored
	 * path relative to the base.
	 */
	private static String upload(FileUploadAction action, String dir, MockMultipartFile file) throws Exception {
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.setMethod("POST");
		request.addParameter("dir", dir);
		request.addFile(file);
		MockHttpServletResponse response = new MockHttpServletResponse();
		action.handleRequest(request, response);
		return response.getContentAsString();
	}

	@Test
	public void fileUploadStoresResizesAndMarks() throws Exception {
		File base = tmp.newFolder("upload");
		File logo = new File(tmp.getRoot(), "logo.png");
		BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		red.getGraphics().setColor(java.awt.Color.RED);
		red.getGraphics().fillRect(0, 0, 10, 10);
		ImageIO.write(red, "png", logo);
		byte[] photo = FileUtils.readFileToByteArray(picture(tmp.getRoot(), "photo.jpg", 400, 300));
		// The date folder name expected for today's uploads.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

		FileUploadAction plain = new FileUploadAction();
		plain.setBasePath(base.getPath());
		String path = upload(plain, "docs", new MockMultipartFile("Filedata", "Photo.JPG", "image/jpeg", photo));
		// Stored as /dir/date/six digits_digits, with the extension lower-cased.
		assertTrue(path, path.matches("/docs/" + today + "/\\d{6}_\\d+\\.jpg"));
		assertEquals(400, ImageIO.read(new File(base, path)).getWidth());

		FileUploadAction resized = new FileUploadAction();
		resized.setBasePath(base.getPath());
		resized.setWidth(200);
		resized.setHeight(200);
		resized.setMarkLogo(logo.getPath());
		BufferedImage image = ImageIO.read(new File(base, upload(resized, "pictures", new MockMultipartFile("Filedata", "a.jpg", "image/jpeg", photo))));
		assertEquals(200, image.getWidth());
		// The 400x300 photo fitted into 200x200 keeps its aspect: 200 wide and 150 high.
		assertEquals(150, image.getHeight());
		// the logo sits in the bottom-right corner
		assertTrue(Integer.toHexString(image.getRGB(195, 145)), (image.getRGB(195, 145) >> 16 & 0xff) > 200);
		// The top-left pixel stays dark, as in the blank photo, so the mark is confined to the
		// corner.
		assertTrue((image.getRGB(5, 5) >> 16 & 0xff) < 50);
	}

	@Test
	public void fileUploadRefusals() throws Exception {
		File base = tmp.newFolder("upload");
		FileUploadAction action = new FileUploadAction();
		action.setBasePath(base.getPath());
		action.setMaxSize(10);
		action.setFileTypes("JPG,png");
		assertRefused(action, "docs", new MockMultipartFile("Filedata", "a.exe", "application/octet-stream", new byte[1]));
		// Eleven bytes exceed the ten-byte limit.
		assertRefused(action, "docs", new MockMultipartFile("Filedata", "a.jpg", "image/jpeg", new byte[11]));
		// A dir that climbs out of the base is refused before anything is created.
		assertRefused(action, "../../outside", new MockMultipartFile("Filedata", "a.jpg", "image/jpeg", new byte[1]));
		assertFalse(new File(tmp.getRoot(), "outside").exists());
		assertTrue(upload(action, "ok", new MockMultipartFile("Filedata", "a.png", "image/png", new byte[1])).startsWith("/ok/"));
		// a file that can't be written gives an error, not a path
		try {
			// transferTo fails here, so the IOException has to reach the caller.
			upload(action, "ok", new MockMultipartFile("Filedata", "a.png", "image/png", new byte[1]) {
				public void transferTo(File dest) throws IOException {
					throw new IOException("disk full");
				}
			});
			fail("not written");
		} catch (IOException expected) {
		}
	}

	private static void assertRefused(FileUploadAction action, String dir, MockMultipartFile file) throws Exception {
		try {
			upload(action, dir, file);
			// fail throws AssertionError, which is not a RuntimeException, so the catch below
			// can't swallow it.
			fail(file.getOriginalFilename() + " in " + dir);
		} catch (RuntimeException expected) {
		}
	}
}
