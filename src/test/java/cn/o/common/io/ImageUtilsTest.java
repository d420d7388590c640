/*
 * Tests cn.o.common.io.ImageUtils: reduce shrinks JPEG, BMP and GIF files, in place or into
 * another file, while keeping the ratio. It refuses PNG, and isImage tells pictures from other
 * files. picture() writes a blank picture of the given format and size into a temporary file.
 */
package cn.o.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cn.o.common.images.ImageType;

public class ImageUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File picture(String name, String format, int width, int height) throws Exception {
		File file = tmp.newFile(name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
		return file;
	}

	@Test
	public void reduceKeepsTheRatioWithinTheLimits() throws Exception {
		// The upper-case .JPG name is accepted; 800x600 within 400x400 scales by 0.5 to 400x300.
		File jpg = picture("a.JPG", "jpg", 800, 600);
		ImageUtils.reduce(jpg, 400, 400);
		BufferedImage image = ImageIO.read(jpg);
		assertEquals(400, image.getWidth());
		assertEquals(300, image.getHeight());

		File small = picture("b.bmp", "bmp", 100, 50);
		ImageUtils.reduce(small, 400, 400);
		// A picture already within the limits keeps its size.
		assertEquals(100, ImageIO.read(small).getWidth());

		File gif = picture("c.gif", "gif", 300, 600);
		File out = new File(tmp.getRoot(), "c-small.gif");
		ImageUtils.reduce(gif, out, 200, 200);
		// The output is PNG despite its .gif name; 300x600 within 200x200 scales by 1/3 to
		// 100x200.
		assertEquals(ImageType.PNG, cn.o.common.images.ImageTypeUtils.getType(out));
		assertEquals(100, ImageIO.read(out).getWidth());
	}

	@Test(expected = UnsupportedOperationException.class)
	public void reduceRefusesOtherFormats() throws Exception {
		ImageUtils.reduce(picture("d.png", "png", 10, 10), 5, 5);
	}

	@Test
	public void isImage() throws Exception {
		assertTrue(ImageUtils.isImage(picture("e.png", "png", 10, 10), true));
		File missing = new File(tmp.getRoot(), "missing.png");
		assertFalse(ImageUtils.isImage(missing, true));
		File text = tmp.newFile("notes.txt");
		FileUtils.writeStringToFile(text, "not an image", "UTF-8");
		assertFalse(ImageUtils.isImage(text, true));
		// With true, a file that is not an image is deleted.
		assertFalse(text.exists());
	}
}
