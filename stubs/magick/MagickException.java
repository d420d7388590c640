/*
 * Stand-in for JMagick's magick.MagickException. JMagick's native library aborts the JVM on this
 * machine, so the stand-in magick classes do the same work with javax.imageio and java.awt.
 */
package magick;

public class MagickException extends Exception {

	private static final long serialVersionUID = 1L;

	public MagickException(String message) {
		super(message);
	}
}
