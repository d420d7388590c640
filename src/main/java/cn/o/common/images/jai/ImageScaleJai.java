/*
 * Implements ImageScale by decoding the input once through ReadImage, resizing it with ScaleImage
 * according to a ScaleType, and encoding the result through WriteImage in the chosen format. The
 * single-output overloads funnel into the five-argument method, and the same-file variants pass
 * the input path as the output path. The batch overloads check all arrays before reading anything,
 * then reuse one decoded source for every size. A missing scale or type falls back to KEEP_RATIO
 * and JPEG.
 */
package cn.o.common.images.jai;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;

import java.io.IOException;

import javax.media.jai.PlanarImage;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于jai的图片缩放实现.
 * 
 */
public class ImageScaleJai implements ImageScale {
	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * 默认的目标图片类型
	 */
	private static ImageType DEFAULT_IMAGE_TYPE = ImageType.JPEG;

	/**
	 * 默认的缩放类型
	 */
	private static ScaleType DEFAULT_SCALE_TYPE = ScaleType.KEEP_RATIO;

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String input, String[] outputs, ImageSize[] sizes)
			throws IOException {
		if (ArrayUtils.isEmpty(outputs)) {
			throw new IllegalArgumentException("无效的图片输出文件数组参数");
		}
		// isSameLength treats a null array as length zero, so with outputs already known to be
		// non-empty, a null sizes array fails here rather than in the loop below.
		if (!ArrayUtils.isSameLength(outputs, sizes)) {
			throw new IllegalArgumentException("数组参数长度不一致错误");
		}
		// 判断尺寸参数.
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] == null) {
				throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
			}
		}
		// 读取第一次图片
		PlanarImage source = ReadImage.getImage(input);
		// 转换文件
		for (int i = 0; i < outputs.length; i++) {
			String output = outputs[i];
			ImageSize size = sizes[i];
			// Every output in this overload is scaled with KEEP_RATIO and encoded as JPEG,
			// whatever extension its file name has.
			PlanarImage image = scaleImage(source, size, DEFAULT_SCALE_TYPE);
			writeImage(image, output, DEFAULT_IMAGE_TYPE);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String input, String[] outputs, ImageSize[] sizes,
			ScaleType[] scales, ImageType[] types) throws IOException {
		if (ArrayUtils.isEmpty(outputs)) {
			throw new IllegalArgumentException("无效的图片输出文件数组参数");
		}
		// Each of the three arrays must match the length of outputs, but single null entries in
		// scales or types are allowed and are replaced with defaults inside the loop.
		if (!ArrayUtils.isSameLength(outputs, sizes)
				|| !ArrayUtils.isSameLength(outputs, scales)
				|| !ArrayUtils.isSameLength(outputs, types)) {
			throw new IllegalArgumentException("数组参数长度不一致错误");
		}
		// 判断尺寸参数.
		for (int i = 0; i < sizes.length; i++) {
			if (sizes[i] == null) {
				throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
			}
		}
		// 读取第一次图片
		PlanarImage source = ReadImage.getImage(input);
		// 转换文件
		for (int i = 0; i < outputs.length; i++) {
			String output = outputs[i];
			ImageSize size = sizes[i];
			ScaleType scale = scales[i];
			ImageType type = types[i];
			scale = (scale == null ? DEFAULT_SCALE_TYPE : scale);
			type = (type == null ? DEFAULT_IMAGE_TYPE : type);
			PlanarImage image = scaleImage(source, size, scale);
			writeImage(image, output, type);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String filename, ImageSize size) throws IOException {
		// The output path is the input path, so the scaled image overwrites the source file.
		scaleImage(filename, filename, size, null, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String filename, ImageSize size, ScaleType scale,
			ImageType type) throws IOException {
		scaleImage(filename, filename, size, scale, type);
	}

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String input, String output, ImageSize size)
			throws IOException {
		scaleImage(input, output, size, null, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public void scaleImage(String input, String output, ImageSize size,
			ScaleType scale, ImageType type) throws IOException {
		// 处理空缺的参数
		scale = (scale == null ? DEFAULT_SCALE_TYPE : scale);
		// Defaults are applied first because the switch statements below would throw
		// NullPointerException on a null enum value.
		type = (type == null ? DEFAULT_IMAGE_TYPE : type);
		// 判断参数
		if (StringUtils.isBlank(input)) {
			throw new IllegalArgumentException("无效的图片源文件参数");
		}
		if (StringUtils.isBlank(output)) {
			throw new IllegalArgumentException("无效的图片输出文件参数");
		}
		if (size == null) {
			throw new IllegalArgumentException("缺少图片尺寸参数");
		}
		// 读取第一次图片
		PlanarImage source = ReadImage.getImage(input);
		// 转换文件
		PlanarImage image = scaleImage(source, size, scale);
		// 写入图片
		writeImage(image, output, type);
	}

	/**
	 * Any type other than BMP or PNG, including JPEG, goes to the JPEG encoder.
	 */
	private void writeImage(PlanarImage image, String output, ImageType type)
			throws IOException {
		// 写入图片
		switch (type) {
		case BMP:
			WriteImage.writeBmpImage(image, output);
			break;
		case PNG:
			WriteImage.writePngImage(image, output);
			break;
		default:
			WriteImage.writeJpegImage(image, output);
		}
	}

	/**
	 * 图片缩放处理
	 */
	private PlanarImage scaleImage(PlanarImage source, ImageSize size,
			ScaleType scale) {

		// 转换文件
		switch (scale) {
		// FIT_SIZE covers the box and crops, while KEEP_RATIO fits inside it; for example, 400x200
		// into 100x100 gives 100x50 under KEEP_RATIO (factor 0.25), and under FIT_SIZE gives
		// 200x100 (factor 0.5), cropped 50 pixels from the left to 100x100.
		case FIT_SIZE:
			return ScaleImage.scaleFitSize(source, size.getWidth(), size
					.getHeight());
		case KEEP_RATIO:
			return ScaleImage.scaleKeepRatio(source, size.getWidth(), size
					.getHeight());
		// Other scale types stretch each axis separately, so the aspect ratio can change.
		default:
			return ScaleImage.scale(source, size.getWidth(), size.getHeight());
		}
	}
}
