package cn.o.common.images.jai;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * 转换图像工具类.
 * 
 */
public abstract class ScaleImage {

	/**
	 * 缺省的变换插值方式
	 */
	private static Interpolation DEFAULT_INTERPOLATION = Interpolation
			.getInstance(Interpolation.INTERP_BICUBIC);

	/**
	 * default RenderingHints, 边界扩展方式.
	 */
	private static RenderingHints DEFAULT_RENDERINGHINTS = new RenderingHints(
			JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(BorderExtender.BORDER_ZERO));

	/**
	 * 缺省的标志点缩放的X方向偏移量
	 */
	private static float DEFAULT_X_TRANS = 0.0F;

	/**
	 * 缺省的标志点缩放的Y方向偏移量
	 */
	private static float DEFAULT_Y_TRANS = 0.0F;

	/**
	 * 转换图片尺寸方法.
	 * 
	 * @param source
	 *            源图片.
	 * @param xScale
	 *            x缩放比例.
	 * @param yScale
	 *            y缩放比例.
	 * @param interpolation
	 *            插值方式
	 * @param renderingHints
	 *            renderingHints.
	 * @return the planar image.
	 */
	public static PlanarImage scale(final PlanarImage source,
			final float xScale, final float yScale,
			final Interpolation interpolation, final RenderingHints renderingHints) {
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(source);
		pb.add(xScale).add(yScale);
		// Zero translation keeps the scaled image anchored at the source origin.
		pb.add(DEFAULT_X_TRANS).add(DEFAULT_Y_TRANS);
		// Null arguments fall back to bicubic interpolation and a zero border extender. With that
		// extender, neighbours outside the edge read as zero.
		pb.add(interpolation == null ? DEFAULT_INTERPOLATION : interpolation);
		return JAI.create("scale", pb, renderingHints == null ? DEFAULT_RENDERINGHINTS : renderingHints);
	}

	/**
	 * 按照比例转换图片尺寸方法.
	 * 
	 * @param source
	 *            源图片.
	 * @param scale
	 *            缩放比例.
	 * @param interpolation
	 *            插值方式
	 * @param renderingHints
	 *            renderingHints.
	 * @return the planar image.
	 */
	public static PlanarImage scale(final PlanarImage source,
			final float scale, final Interpolation interpolation, 
			final RenderingHints renderingHints) {
		return scale(source, scale, scale, interpolation, renderingHints);
	}

	/**
	 * 按照指定的大小转换图片尺寸方法.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @param interpolation
	 *            插值方式
	 * @param renderingHints
	 *            renderingHints.
	 * @return the planar image.
	 */
	public static PlanarImage scale(final PlanarImage source,
			final int width, final int height, final Interpolation interpolation, 
			final RenderingHints renderingHints) {
		// The float cast matters. With integer division, any target smaller than the source would
		// give a factor of 0. Example: 800x600 to 200x200 gives x=0.25 and y=0.333, so the image
		// is stretched unevenly.
		return scale(source, (float) width / source.getWidth(), (float) height
				/ source.getHeight(), interpolation, renderingHints);
	}
	
	/**
	 * 按照指定的大小转换图片尺寸方法.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @return the planar image.
	 */
	public static PlanarImage scale(final PlanarImage source,
			final int width, final int height) {
		return scale(source, width, height, null, null);
	}
	
	
	/**
	 * 保持宽高比例缩放图片, 使其不超出指定的大小.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @param interpolation
	 *            插值方式
	 * @param renderingHints
	 *            renderingHints.
	 * @return the planar image.
	 */
	public static PlanarImage scaleKeepRatio(final PlanarImage source,
			final int width, final int height, final Interpolation interpolation, 
			final RenderingHints renderingHints) {
		float xscale = (float) width / source.getWidth();
		float yscale = (float) height / source.getHeight();
		// Takes the smaller factor so both sides fit inside the box. Example: 800x600 into 200x200
		// gives 0.25 and 0.333, so 0.25 is used and the result is 200x150.
		if (xscale > yscale) {
			return scale(source, yscale, interpolation, renderingHints);
		} else {
			return scale(source, xscale, interpolation, renderingHints);
		}
	}
	
	/**
	 * 保持宽高比例缩放图片, 使其不超出指定的大小.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @return the planar image.
	 */
	public static PlanarImage scaleKeepRatio(final PlanarImage source,
			final int width, final int height) {
		return scaleKeepRatio(source, width, height, null, null);
	}
	
	
	/**
	 * 保持宽高比例缩放图片以覆盖指定的大小, 再居中裁剪到该大小.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @param interpolation
	 *            插值方式
	 * @param renderingHints
	 *            renderingHints.
	 * @return the planar image.
	 */
	public static PlanarImage scaleFitSize(final PlanarImage source,
			final int width, final int height, final Interpolation interpolation, 
			final RenderingHints renderingHints) {
		float xscale = (float) width / source.getWidth();
		float yscale = (float) height / source.getHeight();
		PlanarImage image;
		// Takes the larger factor so the box is fully covered. Example: 800x600 into 200x200 uses
		// 0.333 and gives about 267x200, which is then cropped.
		if (xscale < yscale) {
			image = scale(source, yscale, interpolation, renderingHints);
		} else {
			image = scale(source, xscale, interpolation, renderingHints);
		}
		// 裁剪
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(image);
		// After the covering scale, one side matches the target and the other exceeds it. Cropping
		// centres along the wider side. Example: (267-200)/2 = 33, so the crop runs from x=33 with
		// width 200.
		if (image.getWidth() > width) {
			// 按照宽度值进行裁剪
			int temp = (image.getWidth() - width) / 2;
			pb.add((float) temp).add(0.0F);
			pb.add((float) width).add((float) height);
			return JAI.create("crop", pb);
		} else {
			// 按照高度进行裁剪
			int temp = (image.getHeight() - height) / 2;
			// Vertical case: 600x800 into 200x200 scales to 200x267, and the crop starts at y=33.
			pb.add(0.0F).add((float) temp);
			pb.add((float) width).add((float) height);
			return JAI.create("crop", pb);
		}
	}
	
	/**
	 * 保持宽高比例缩放图片以覆盖指定的大小, 再居中裁剪到该大小.
	 * 
	 * @param source
	 *            源图片.
	 * @param width
	 *            图片宽度.
	 * @param height
	 *            图片高度.
	 * @return the planar image.
	 */
	public static PlanarImage scaleFitSize(final PlanarImage source,
			final int width, final int height) {
		return scaleFitSize(source, width, height, null, null);
	}

	/**
	 * 提供缺省的插值方式
	 * 
	 * @return 缺省的插值方式
	 */
	public static Interpolation getDefaultInterpolation() {
		return DEFAULT_INTERPOLATION;
	}

	/**
	 * 获取标志点缩放的X方向偏移量
	 * 
	 * @return 标志点缩放的X方向偏移量
	 */
	public static float getDefaultXTrans() {
		return DEFAULT_X_TRANS;
	}

	/**
	 * 获取标志点缩放的Y方向偏移量
	 * 
	 * @return 标志点缩放的Y方向偏移量
	 */
	public static float getDefaultYTrans() {
		return DEFAULT_Y_TRANS;
	}
}
