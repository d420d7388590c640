/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageCodec (JAI is not served by Maven Central).
 * Tells the format from the first bytes and encodes BMP, JPEG and PNG with javax.imageio.
 */
package com.sun.media.jai.codec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public abstract class ImageCodec {

	/**
	 * The names of the decoders that recognise the stream's header: bmp, gif, jpeg, png or tiff.
	 * The stream is left where it was.
	 */
	public static String[] getDecoderNames(SeekableStream stream) {
		List<String> names = new ArrayList<String>();
		try {
			long pos = stream.getFilePointer();
			byte[] b = new byte[8];
			int n = stream.read(b, 0, b.length);
			stream.seek(pos);
			if (n >= 2 && b[0] == 'B' && b[1] == 'M') {
				names.add("bmp");
			} else if (n >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
				names.add("gif");
			} else if (n >= 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) {
				names.add("jpeg");
			} else if (n >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
					&& b[4] == 0x0D && b[5] == 0x0A && b[6] == 0x1A && b[7] == 0x0A) {
				names.add("png");
			} else if (n >= 4 && ((b[0] == 'I' && b[1] == 'I' && b[2] == 42 && b[3] == 0)
					|| (b[0] == 'M' && b[1] == 'M' && b[2] == 0 && b[3] == 42))) {
				names.add("tiff");
			}
		} catch (IOException ex) {
			// an unreadable stream is recognised by no decoder
		}
		return names.toArray(new String[names.size()]);
	}

	public static ImageEncoder createImageEncoder(final String name, final OutputStream dst,
			final ImageEncodeParam param) {
		final String format = name.toLowerCase();
		if (!format.equals("bmp") && !format.equals("jpeg") && !format.equals("png")) {
			return null;
		}
		return new ImageEncoder() {
			public void encode(RenderedImage image) throws IOException {
				// BMP and JPEG carry no alpha channel
				if (!format.equals("png") && image.getColorModel().hasAlpha()) {
					BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics2D g = rgb.createGraphics();
					g.drawRenderedImage(image, null);
					g.dispose();
					image = rgb;
				}
				ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
				ImageWriteParam writeParam = writer.getDefaultWriteParam();
				if (param instanceof JPEGEncodeParam) {
					writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					writeParam.setCompressionQuality(((JPEGEncodeParam) param).getQuality());
				}
				ImageOutputStream out = ImageIO.createImageOutputStream(dst);
				try {
					writer.setOutput(out);
					writer.write(null, new IIOImage(image, null, null), writeParam);
				} finally {
					writer.dispose();
					out.close();
				}
			}
		};
	}
}
