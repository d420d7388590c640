/*
 * Resizes an image by running resample twice: first along rows into a temporary buffer, then along
 * columns into the result. Each pixel is split into four float channels so the weighted sums are
 * not truncated. The weights come from lanczos() and are normalised for each output position. The
 * results are rounded and clamped back to 0-255 before being packed into ints.
 */
package cn.o.common.images.lanczos;

import java.awt.image.BufferedImage;

/**
 * 用 Lanczos 滤波（a=3）对图片重采样：先横向、再纵向，各做一次一维卷积。
 * 缩小时滤波窗口按比例放宽，避免锯齿。
 */
public class ScaleOperation {

	/** Lanczos 窗口半径 */
	private static final int A = 3;

	public BufferedImage process(BufferedImage image, int width, int height) {
		int sw = image.getWidth();
		int sh = image.getHeight();
		boolean alpha = image.getColorModel().hasAlpha();
		// getRGB converts any image type to packed ARGB, and opaque images come back with alpha
		// 255.
		int[] src = image.getRGB(0, 0, sw, sh, null, 0, sw);
		// 横向：sw x sh -> width x sh
		float[][] tmp = new float[4][width * sh];
		resample(toChannels(src), sw, sh, width, true, tmp);
		// 纵向：width x sh -> width x height
		float[][] dst = new float[4][width * height];
		resample(tmp, width, sh, height, false, dst);

		// For opaque inputs, TYPE_INT_RGB drops the alpha channel that was computed above.
		BufferedImage out = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		int[] rgb = new int[width * height];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = (clamp(dst[0][i]) << 24) | (clamp(dst[1][i]) << 16) | (clamp(dst[2][i]) << 8) | clamp(dst[3][i]);
		}
		out.setRGB(0, 0, width, height, rgb, 0, width);
		return out;
	}

	private static float[][] toChannels(int[] argb) {
		float[][] c = new float[4][argb.length];
		for (int i = 0; i < argb.length; i++) {
			c[0][i] = (argb[i] >>> 24) & 0xff;
			c[1][i] = (argb[i] >> 16) & 0xff;
			c[2][i] = (argb[i] >> 8) & 0xff;
			c[3][i] = argb[i] & 0xff;
		}
		return c;
	}

	/**
	 * 沿一个方向重采样。horizontal 为 true 时把每行从 w 个像素变为 size 个，否则把每列从 h 个变为 size 个。
	 */
	private static void resample(float[][] src, int w, int h, int size, boolean horizontal, float[][] dst) {
		int length = horizontal ? w : h;
		int lines = horizontal ? h : w;
		double scale = (double) size / length;
		// 缩小时窗口放宽 1/scale 倍
		double support = scale < 1 ? A / scale : A;
		double stretch = scale < 1 ? scale : 1;
		for (int i = 0; i < size; i++) {
			// Maps an output pixel's centre back to source coordinates. Halving 8 pixels to 4
			// gives scale 0.5, support 6 and stretch 0.5. For i = 0 this gives center 0.5, from -5
			// and to 6, so 12 source pixels feed that output pixel.
			double center = (i + 0.5) / scale - 0.5;
			int from = (int) Math.ceil(center - support);
			int to = (int) Math.floor(center + support);
			double[] weights = new double[to - from + 1];
			double total = 0;
			for (int j = from; j <= to; j++) {
				weights[j - from] = lanczos((j - center) * stretch);
				total += weights[j - from];
			}
			for (int line = 0; line < lines; line++) {
				for (int c = 0; c < 4; c++) {
					double sum = 0;
					for (int j = from; j <= to; j++) {
						// 边缘之外的像素取边缘像素
						int p = Math.min(Math.max(j, 0), length - 1);
						sum += weights[j - from] * src[c][horizontal ? line * w + p : p * w + line];
					}
					// Dividing by total makes the weights sum to 1, so flat areas keep their
					// value. In the vertical pass dst is w pixels wide, hence the index i * w +
					// line.
					dst[c][horizontal ? line * size + i : i * w + line] = (float) (sum / total);
				}
			}
		}
	}

	private static double lanczos(double x) {
		// Returning 1 here avoids 0/0 at the centre, where the kernel's limit is 1.
		if (x == 0)
			return 1;
		if (x <= -A || x >= A)
			return 0;
		double px = Math.PI * x;
		return A * Math.sin(px) * Math.sin(px / A) / (px * px);
	}

	private static int clamp(float v) {
		// Negative kernel lobes can push sums below 0 or above 255 near sharp edges, so values are
		// rounded and clamped to 0-255.
		return Math.min(255, Math.max(0, Math.round(v)));
	}
}
