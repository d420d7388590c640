/*
 * Tests the image helpers of cn.o.common.images: ImageUtils scaling with each scale type, format
 * detection from bytes, streams, files and paths by both ImageTypeUtils classes (this package's
 * and the jai one), and the ImageToolsFactory registry of scalers. bands() builds a picture whose
 * colour columns make cropping visible. encode() produces the bytes of each format in memory for
 * the detection checks.
 */
package cn.o.common.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.o.common.images.jai.ImageScaleJai;
import cn.o.common.images.jmagick.ImageScaleJMagick;
import cn.o.common.images.lanczos.ImageScaleLanczos;

public class ImageUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 400x200: red, green, green, blue in 100 pixel bands. */
	static BufferedImage bands() {
		// The bands are red at 0-99, green at 100-299 and blue at 300-399, so a centred crop half
		// the width holds only green.
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 100, 200);
		g.setColor(Color.GREEN);
		g.fillRect(100, 0, 200, 200);
		g.setColor(Color.BLUE);
		g.fillRect(300, 0, 100, 200);
		return image;
	}

	private static byte[] encode(BufferedImage image, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	@Test
	public void scalesWithEachScaleType() throws Exception {
		File source = tmp.newFile("bands.png");
		ImageIO.write(bands(), "png", source);
		String keep = new File(tmp.getRoot(), "keep.jpg").getPath();
		String fit = new File(tmp.getRoot(), "fit.png").getPath();
		String stretch = new File(tmp.getRoot(), "stretch.bmp").getPath();
		// The four-argument call gives KEEP_RATIO and JPEG: 400x200 within 100x100 scales by 0.25
		// to 100x50.
		ImageUtils.scaleImage(source.getPath(), keep, new ImageSize(100, 100));
		ImageUtils.scaleImage(source.getPath(), fit, new ImageSize(100, 100), ScaleType.FIT_SIZE, ImageType.PNG);
		ImageUtils.scaleImage(source.getPath(), stretch, new ImageSize(50, 150), ScaleType.DEFAULT, ImageType.BMP);

		BufferedImage k = ImageIO.read(new File(keep));
		assertEquals(100, k.getWidth());
		assertEquals(50, k.getHeight());
		assertEquals(ImageType.JPEG, cn.o.common.images.ImageTypeUtils.getType(keep));
		// FIT_SIZE scales to 200x100 and keeps the centre: only the green bands
		BufferedImage f = ImageIO.read(new File(fit));
		assertEquals(100, f.getWidth());
		assertEquals(100, f.getHeight());
		// Columns 2 and 97 sit a few pixels inside each crop edge, so blending at the edges cannot
		// affect them; 200x100 has red at 0-49 and blue at 150-199, and the crop keeps 50-149.
		assertEquals(Color.GREEN.getRGB(), f.getRGB(2, 50));
		assertEquals(Color.GREEN.getRGB(), f.getRGB(97, 50));
		BufferedImage s = ImageIO.read(new File(stretch));
		assertEquals(50, s.getWidth());
		assertEquals(150, s.getHeight());
		assertEquals(ImageType.BMP, cn.o.common.images.jai.ImageTypeUtils.getType(new File(stretch)));
	}

	@Test
	public void bothTypeUtilsTellTheFormatFromTheBytes() throws Exception {
		BufferedImage image = bands();
		// Each detected code must equal the ImageIO format name used to write the bytes, for
		// example jpeg.
		for (String format : new String[] { "bmp", "gif", "jpeg", "png" }) {
			byte[] bytes = encode(image, format);
			assertEquals(format, cn.o.common.images.ImageTypeUtils.getType(bytes).getCode());
			assertEquals(format, cn.o.common.images.jai.ImageTypeUtils.getType(new ByteArrayInputStream(bytes)).getCode());
		}
		// Unrecognised or empty input gives null, not an exception.
		assertNull(cn.o.common.images.ImageTypeUtils.getType("plain text".getBytes()));
		assertNull(cn.o.common.images.jai.ImageTypeUtils.getType(new byte[0]));
		// the type of a file is read without leaving the file open
		File file = tmp.newFile("bands.bmp");
		FileUtils.writeByteArrayToFile(file, encode(image, "bmp"));
		// Counts this process's open descriptors through /proc/self/fd, so this check needs Linux.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			assertEquals(ImageType.BMP, cn.o.common.images.ImageTypeUtils.getType(file));
			assertEquals(ImageType.BMP, cn.o.common.images.jai.ImageTypeUtils.getType(file.getPath()));
		}
		// Forty detections with a margin of ten: if each call left its file open, the count would
		// grow by about forty.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void factoryGivesItsScalers() {
		// Each of the three provider keys maps to its implementation. A registered key then
		// returns the same instance and is listed among the keys, while an unknown key gives null.
		assertTrue(ImageToolsFactory.getImageScale(ImageToolsFactory.JAI_PROVIDER_KEY) instanceof ImageScaleJai);
		assertTrue(ImageToolsFactory.getImageScale(ImageToolsFactory.JMAGICK_PROVIDER_KEY) instanceof ImageScaleJMagick);
		assertTrue(ImageToolsFactory.getImageScale(ImageToolsFactory.LANCZOS_PROVIDER_KEY) instanceof ImageScaleLanczos);
		ImageScale own = new ImageScaleLanczos();
		ImageToolsFactory.registerImageScale("OWN", own);
		assertSame(own, ImageToolsFactory.getImageScale("OWN"));
		assertTrue(ImageToolsFactory.getAllImageScaleKeys().contains("OWN"));
		assertNull(ImageToolsFactory.getImageScale("NONE"));
	}
}
