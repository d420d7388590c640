/*
 * Stand-in for JAI's javax.media.jai.BorderExtender. The stand-in "scale" operation draws the
 * source with java.awt, which never samples outside it, so the border type is only carried.
 */
package javax.media.jai;

public class BorderExtender {

	public static final int BORDER_ZERO = 0;

	private final int type;

	private BorderExtender(int type) {
		this.type = type;
	}

	public static BorderExtender createInstance(int type) {
		return new BorderExtender(type);
	}

	public int getType() {
		return type;
	}
}
