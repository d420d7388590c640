/*
 * Runs one scaling check against the Lanczos, JAI and JMagick ImageScale implementations. One
 * 400x300 source is scaled in a single call to three outputs with different sizes, scale types and
 * formats, and ImageIO reads back each output's dimensions. A separate Lanczos test checks which
 * format is actually written when GIF, or JPEG from a source with alpha, is asked for.
 */
package cn.o.common.images;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.o.common.images.jai.ImageScaleJai;
import cn.o.common.images.jmagick.ImageScaleJMagick;
import cn.o.common.images.lanczos.ImageScaleLanczos;

public class ImageScaleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 400x300 picture: KEEP_RATIO into 200x200 gives 200x150, FIT_SIZE gives 200x200, DEFAULT 200x100. */
	private void assertScales(ImageScale scale) throws Exception {
		// The drawn square only gives the picture some content; only the sizes are asserted.
		File source = tmp.newFile("source.png");
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().fillRect(100, 100, 50, 50);
		ImageIO.write(image, "png", source);
		String keep = new File(tmp.getRoot(), "out/keep.jpg").getPath();
		String fit = new File(tmp.getRoot(), "out/fit.png").getPath();
		String stretch = new File(tmp.getRoot(), "out/stretch.bmp").getPath();

		// Element i of each array describes output i.
		scale.scaleImage(source.getPath(), new String[] { keep, fit, stretch },
				new ImageSize[] { new ImageSize(200, 200), new ImageSize(200, 200), new ImageSize(200, 100) },
				new ScaleType[] { ScaleType.KEEP_RATIO, ScaleType.FIT_SIZE, ScaleType.DEFAULT },
				new ImageType[] { ImageType.JPEG, ImageType.PNG, ImageType.BMP });

		// KEEP_RATIO scales 400x300 into 200x200 by min(200/400, 200/300) = 0.5, giving 200x150.
		assertSize(keep, 200, 150);
		assertSize(fit, 200, 200);
		assertSize(stretch, 200, 100);
	}

	private static void assertSize(String file, int width, int height) throws Exception {
		BufferedImage image = ImageIO.read(new File(file));
		assertEquals(file, width, image.getWidth());
		assertEquals(file, height, image.getHeight());
	}

	@Test
	public void lanczosScales() throws Exception {
		assertScales(new ImageScaleLanczos());
	}

	/** GIF becomes JPEG, and a picture with alpha is written as JPEG without it. */
	@Test
	public void lanczosWritesOtherTypesAsJpeg() throws Exception {
		File source = tmp.newFile("alpha.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", source);
		File gif = new File(tmp.getRoot(), "out.gif");
		File jpg = new File(tmp.getRoot(), "out.jpg");
		ImageScaleLanczos scale = new ImageScaleLanczos();
		scale.scaleImage(source.getPath(), gif.getPath(), new ImageSize(20, 20), ScaleType.KEEP_RATIO, ImageType.GIF);
		scale.scaleImage(source.getPath(), jpg.getPath(), new ImageSize(20, 20));
		// The type is read from the file's contents, so the .gif name does not decide it.
		assertEquals(ImageType.JPEG, ImageTypeUtils.getType(gif));
		assertEquals(ImageType.JPEG, ImageTypeUtils.getType(jpg));
		// The three-argument call keeps the ratio: 40x30 within 20x20 scales by 0.5 to 20x15.
		assertSize(jpg.getPath(), 20, 15);
	}

	@Test
	public void jaiScales() throws Exception {
		assertScales(new ImageScaleJai());
	}

	@Test
	public void jmagickScales() throws Exception {
		assertScales(new ImageScaleJMagick());
	}
}
