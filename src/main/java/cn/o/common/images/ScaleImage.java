package cn.o.common.images;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

/**
 * 图片缩放处理工具类
 * 
 */
public abstract class ScaleImage {

	/** 图片缩放使用的默认插值策略 */
	private static Interpolation DEFAULT_INTERPOLATION = Interpolation.getInstance(Interpolation.INTERP_BICUBIC);
	
	/** 图片缩放处理时，对图片采样时使用的边界策略 */
	private static RenderingHints DEFAULT_RENDERINGHINTS = new RenderingHints(JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
	
	/** X坐标平移距离 */
	private static float DEFAULT_X_TRANS = 0.0F;
	
	/** Y坐标平移距离 */
	private static float DEFAULT_Y_TRANS = 0.0F;
	
	/**
	 * 按倍数缩放图片
	 * @param source 准备实施缩放的图对象
	 * @param xScale 宽度缩放倍数
	 * @param yScale 高度缩放倍数
	 * @return
	 */
	public static PlanarImage scale(final PlanarImage source, float xScale, float yScale, Interpolation interpolation, RenderingHints renderingHints) {
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(source);
		// JAI "scale" reads its parameters by position: xScale, yScale, xTrans, yTrans,
		// interpolation.
		pb.add(xScale).add(yScale);
		pb.add(DEFAULT_X_TRANS).add(DEFAULT_Y_TRANS);
		pb.add(interpolation == null ? DEFAULT_INTERPOLATION : interpolation);
		// With the default hints, bicubic samples beyond the source edge read as zero-valued
		// pixels.
		return JAI.create("scale", pb, renderingHints == null ? DEFAULT_RENDERINGHINTS : renderingHints);
	}
	
	/**
	 * 图片等比例缩放
	 * @param source
	 * @param scale
	 * @return
	 */
	public static PlanarImage scale(final PlanarImage source, float scale, Interpolation interpolation, RenderingHints renderingHints) {
		return scale(source, scale, scale, interpolation, renderingHints);
	}
	
	/**
	 * 图片固定大小的缩放
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scale(final PlanarImage source, int width, int height, Interpolation interpolation, RenderingHints renderingHints) {
		// This is float division: width 500 over 2000 gives 0.25, where int division would give 0.
		float xScale = (float) width / source.getWidth();
		float yScale = (float) height / source.getHeight();
		return scale(source, xScale, yScale, interpolation, renderingHints);
	}
	
	/**
	 * 图片固定大小的缩放
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scale(final PlanarImage source, int width, int height) {
		return scale(source, width, height, null, null);
	}
	
	/**
	 * 按等比例缩放处理
	 * 取宽高中较小的缩放比例等比缩放，使图片完整放入目标尺寸内
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scaleKeepRatio(final PlanarImage source, int width, int height, Interpolation interpolation, RenderingHints renderingHints) {
		float xscale = (float) width / source.getWidth();
		float yscale = (float) height / source.getHeight();
		// The smaller factor keeps both sides within the target. 2000x1000 into 500x200 gives 0.25
		// against 0.2, so 0.2 is used, giving 400x200. Equal factors use xscale.
		if(xscale > yscale) {
			return scale(source, yscale, interpolation, renderingHints);
		} else {
			return scale(source, xscale, interpolation, renderingHints);
		}
	}
	
	/**
	 * 按等比例缩放处理
	 * 取宽高中较小的缩放比例等比缩放，使图片完整放入目标尺寸内
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scaleKeepRatio(final PlanarImage source, int width, int height) {
		return scaleKeepRatio(source, width, height, null, null);
	}
	
	/**
	 * 类似Photoshop的Fill 对图片的处理
	 * 将原始图片按宽高中较大的缩放比例等比缩放，使图片刚好填充满矩形框。
	 * 然后从中心截取多余的另一条边，直到大小和目标图片相同。
	 * 比如：原始宽高是2000x1000，目标宽高是500x200
	 * 第一步 按比例缩放后，生成500x250大小的图片
	 * 第二步 沿Y轴方向从中心截取500x200
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scaleFitSize(final PlanarImage source, int width, int height, Interpolation interpolation, RenderingHints renderingHints) {
		float xscale = (float) width / source.getWidth();
		float yscale = (float) height / source.getHeight();
		// The larger factor makes both sides cover the target. 2000x1000 into 500x200 uses 0.25,
		// giving 500x250.
		PlanarImage image = xscale < yscale ? scale(source, yscale, interpolation, renderingHints) : scale(source, xscale, interpolation, renderingHints);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(image);
		// The side that exceeds the target is trimmed equally from both ends. A height of 250 for
		// a target of 200 gives offset (250-200)/2 = 25, and an odd excess rounds the offset down.
		if(image.getWidth() > width) {
			//截取 X 轴方向
			int temp = (image.getWidth() - width) / 2;
			// "crop" takes x, y, width, height as floats, in this order.
			pb.add((float)temp).add(0.0F);
			pb.add((float)width).add((float)height);
			return JAI.create("crop", pb);
		} else {
			//截取 Y 轴方向
			int temp = (image.getHeight() - height) / 2;
			pb.add(0.0F).add((float)temp);
			pb.add((float)width).add((float)height);
			return JAI.create("crop", pb);
		}
	}
	
	/**
	 * 类似Photoshop的Fill 对图片的处理
	 * 将原始图片按宽高中较大的缩放比例等比缩放，使图片刚好填充满矩形框。
	 * 然后从中心截取多余的另一条边，直到大小和目标图片相同。
	 * @param source
	 * @param width
	 * @param height
	 * @return
	 */
	public static PlanarImage scaleFitSize(final PlanarImage source, int width, int height) {
		return scaleFitSize(source, width, height, null, null);
	}
	
	public static Interpolation getDefaultInterpolation() {
		return DEFAULT_INTERPOLATION;
	}
	
	public static float getDefaultXTrans() {
		return DEFAULT_X_TRANS;
	}
	
	public static float getDefaultYTrans() {
		return DEFAULT_Y_TRANS;
	}
	
}
