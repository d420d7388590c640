/*
 * Stand-in for JAI's javax.media.jai.BorderExtender (JAI is not served by Maven Central). The
 * stand-in "scale" operation draws the source with java.awt, which never samples outside it, so
 * the border type is not needed.
 */
package javax.media.jai;

public class BorderExtender {

	public static final int BORDER_ZERO = 0;

	public static BorderExtender createInstance(int type) {
		return new BorderExtender();
	}
}
