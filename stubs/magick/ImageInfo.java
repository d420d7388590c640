/*
 * Stand-in for JMagick's magick.ImageInfo: the file an image is read from or written to.
 */
package magick;

public class ImageInfo {

	private final String fileName;

	public ImageInfo(String fileName) throws MagickException {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
