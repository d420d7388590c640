/*
 * Stand-in for JMagick's magick.MagickException. Debian's JMagick JNI (libjmagick6-jni) aborts the
 * JVM on Java 17 when it reads an image, so the stand-in magick classes do the same work with
 * javax.imageio and java.awt.
 */
package magick;

public class MagickException extends Exception {

	private static final long serialVersionUID = 1L;

	public MagickException(String message) {
		super(message);
	}
}
