/*
 * Stand-in for JAI's javax.media.jai.Interpolation (JAI is not served by Maven Central). The
 * library asks for bicubic interpolation only, which the stand-in "scale" operation draws with.
 */
package javax.media.jai;

public class Interpolation {

	public static final int INTERP_BICUBIC = 2;

	public static Interpolation getInstance(int type) {
		return new Interpolation();
	}
}
