/*
 * Stand-in for JAI's javax.media.jai.Interpolation: names the java.awt interpolation that the
 * stand-in "scale" operation uses.
 */
package javax.media.jai;

import java.awt.RenderingHints;

public class Interpolation {

	public static final int INTERP_NEAREST = 0;
	public static final int INTERP_BILINEAR = 1;
	public static final int INTERP_BICUBIC = 2;

	private final Object hint;

	private Interpolation(Object hint) {
		this.hint = hint;
	}

	public static Interpolation getInstance(int type) {
		switch (type) {
		case INTERP_NEAREST:
			return new Interpolation(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		case INTERP_BILINEAR:
			return new Interpolation(RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		case INTERP_BICUBIC:
			return new Interpolation(RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		default:
			throw new IllegalArgumentException("Unknown interpolation type " + type);
		}
	}

	Object getRenderingHint() {
		return hint;
	}
}
