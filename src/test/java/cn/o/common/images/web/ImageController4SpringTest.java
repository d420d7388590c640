/*
 * Drives ImageController4Spring with mock requests to check thumbnail generation, its ehcache
 * cache and the fallback image. controller() writes a 400x300 photo and a 100x100 default picture.
 * It then wires an ImageService that finds id.jpg in the images folder or returns null, two
 * allowed sizes, a folder for stored thumbnails and a new images cache, and calls
 * afterPropertiesSet after all the setters. The cache is removed after each test because
 * CacheManager.create() hands back a shared manager, and adding a cache under an existing name
 * fails.
 */
package cn.o.common.images.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ImageController4SpringTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CacheManager manager = CacheManager.create();

	@After
	public void removeCache() {
		manager.removeCache("images");
	}

	private ImageController4Spring controller(final File images, File thumbs) throws Exception {
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(images, "photo.jpg"));
		ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "jpg", new File(images, "default.jpg"));
		ImageController4Spring controller = new ImageController4Spring();
		controller.setService(new ImageService() {
			public File getImageByIdentify(String id) {
				File file = new File(images, id + ".jpg");
				return file.isFile() ? file : null;
			}
		});
		// The request's size parameter indexes this list: 0 is 120x90 and 1 is 60x60.
		controller.setValidImageSizes(Arrays.asList("120x90", "60x60"));
		controller.setDefaultImagePath(new File(images, "default.jpg").getPath());
		controller.setStoragePath(thumbs.getPath());
		// Holds up to 100 elements in memory, does not overflow to disk, and is eternal, so
		// entries do not expire during a test.
		manager.addCache(new Cache("images", 100, false, true, 0, 0));
		EhImageCache cache = new EhImageCache();
		cache.setCache(manager.getCache("images"));
		cache.afterPropertiesSet();
		controller.setCache(cache);
		controller.afterPropertiesSet();
		return controller;
	}

	/**
	 * params alternate name and value, so an odd count fails on params[i + 1]; the controller
	 * writes the image itself and returns no view.
	 */
	private static MockHttpServletResponse get(ImageController4Spring controller, String uri, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(controller.handleRequest(request, response));
		return response;
	}

	private static BufferedImage image(MockHttpServletResponse response) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
	}

	@Test
	public void thumbnailsBySizeScaleAndType() throws Exception {
		File thumbs = tmp.newFolder("thumbs");
		ImageController4Spring controller = controller(tmp.newFolder("images"), thumbs);
		// scale 1 selects FIT_SIZE and type png selects the format, and the thumbnail is also
		// stored under its size folder with the size and scale type in its name.
		MockHttpServletResponse png = get(controller, "/img/photo.jpg", "size", "0", "scale", "1", "type", "png");
		assertEquals("image/png", png.getContentType());
		BufferedImage fit = image(png);
		assertEquals(120, fit.getWidth());
		assertEquals(90, fit.getHeight());
		File stored = new File(thumbs, "120x90/photo[120_90_FIT_SIZE].png");
		assertNotNull(ImageIO.read(stored));

		// the second request comes from the cache, even with the stored file gone
		FileUtils.forceDelete(stored);
		assertEquals(120, image(get(controller, "/img/photo.jpg", "size", "0", "scale", "1", "type", "png")).getWidth());

		// KEEP_RATIO into 60x60 and the default JPEG type
		BufferedImage keep = image(get(controller, "/img/photo.jpg", "size", "1", "scale", "2"));
		assertEquals(60, keep.getWidth());
		// 400x300 kept in ratio within 60x60 scales by 0.15 to 60x45.
		assertEquals(45, keep.getHeight());
	}

	@Test
	public void unknownIdGetsTheDefaultImage() throws Exception {
		ImageController4Spring controller = controller(tmp.newFolder("images"), tmp.newFolder("thumbs"));
		// The service returns null for nothing, so the 100x100 default image is scaled to 60x60
		// instead.
		MockHttpServletResponse response = get(controller, "/img/nothing.jpg", "size", "1", "scale", "0", "type", "png");
		assertEquals("image/png", response.getContentType());
		BufferedImage image = image(response);
		assertEquals(60, image.getWidth());
		assertEquals(60, image.getHeight());
	}

	@Test(expected = IllegalArgumentException.class)
	public void uriWithoutIdentifierIsRefused() throws Exception {
		get(controller(tmp.newFolder("images"), tmp.newFolder("thumbs")), "/img/");
	}
}
