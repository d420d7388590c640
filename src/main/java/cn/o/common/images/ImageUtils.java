package cn.o.common.images;

import java.io.File;
import java.io.IOException;

import javax.media.jai.PlanarImage;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于 JAI 的图片缩放工具类
 * 
 * 特点：
 * 1、使用更加傻瓜化的接口，无需关心底层的实现细节
 * 2、支持指定生成的图片格式：BMP、PNG，其余格式按JPEG生成(默认JPEG)。
 * 3、图片缩放做了封装
 * 
 * <p>需要的jar包：
 * <li> JAI</li>
 * <ul>
 * 		<li>jai_core, jai_codec, mlibwrapper_jai</li>
 * </ul>
 * <li> apache commons </li>
 * 
 */
public abstract class ImageUtils {

	
	/** 日志 */
	protected static Log logger = LogFactory.getLog(ImageUtils.class);
	
	/** 默认图片文件的存储格式 */
	private static ImageType DEFAULT_IMAGE_TYPE = ImageType.JPEG;
	
	/** 图片缩放的默认策略 */
	private static ScaleType DEFAULT_SCALE_TYPE = ScaleType.KEEP_RATIO;
	
	/**
	 * 自动进行大图片的- -缩放处理，并将缩放生成的图片文件存入 outputs
	 * @param input 原始图片
	 * @param outputs 输出的缩略图的URL数组
	 * @param sizes 输出的缩略图的尺寸
	 * @throws IOException 
	 */
	public static void scaleImage(final String input, final String[] outputs, final ImageSize[] sizes) throws IOException  {
		// Null or empty outputs fail before any file is read.
		if(ArrayUtils.isEmpty(outputs)) {
			throw new IllegalArgumentException("无效的图片输出文件数组参数");
		}
		// isSameLength treats a null array as length 0, and outputs is non-empty here. So a null
		// sizes array fails this check before the loop below.
		if(!ArrayUtils.isSameLength(outputs, sizes)) {
			throw new IllegalArgumentException("数组参数长度不一致错误");
		}
		for (int i = 0; i < sizes.length; ++i) {
			if(sizes[i] == null) {
				throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
			}
		}
		// The source is decoded once. Every output is scaled from it, not from the previous
		// result.
		PlanarImage source = ReadImage.getImage(input);
		for (int i = 0; i < outputs.length; ++i) {
			String output = outputs[i];
			ImageSize size = sizes[i];
			// This overload always uses KEEP_RATIO and writes JPEG.
			PlanarImage image = scaleImage(source, size, DEFAULT_SCALE_TYPE);
			// A failure on one output stops the loop, and files already written stay.
			writeImage(image, output, DEFAULT_IMAGE_TYPE);
		}
	}
	
	/**
	 * 自动进行大图片的- -缩放处理，并将缩放生成的图片文件存入 outputs
	 * @param input 原始图片
	 * @param outputs 输出的缩略图的URL数组
	 * @param sizes 输出的缩略图的尺寸
	 */
	public static void scaleImage(final String input, final String[] outputs, final ImageSize[] sizes, final ScaleType[] scales, final ImageType[] types) throws IOException {
		if(ArrayUtils.isEmpty(outputs)) {
			throw new IllegalArgumentException("无效的图片输出文件数组参数");
		}
		// A null scales or types array fails here. Null entries inside them fall back to the
		// defaults below.
		if(!(ArrayUtils.isSameLength(outputs, sizes) && ArrayUtils.isSameLength(outputs, scales) && ArrayUtils.isSameLength(outputs, types))) {
			throw new IllegalArgumentException("数组参数长度不一致错误");
		}
		for (int i = 0; i < sizes.length; ++i) {
			if(sizes[i] == null) {
				throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
			}
		}
		PlanarImage source = ReadImage.getImage(input);
		for (int i = 0; i < outputs.length; ++i) {
			String output = outputs[i];
			ImageSize size = sizes[i];
			ScaleType scale = scales[i];
			ImageType type = types[i];
			scale = scale == null ? DEFAULT_SCALE_TYPE : scale;
			type = type == null ? DEFAULT_IMAGE_TYPE : type;
			PlanarImage image = scaleImage(source, size, scale);
			writeImage(image, output, type);
		}
	}
	
	/**
	 * 根据指定的尺寸 对图片进行缩放，并覆盖原始的图片
	 * @param filename
	 */
	public static void scaleImage(final String filename, final ImageSize size) throws IOException {
		// Input and output are the same path, so the original is replaced by a KEEP_RATIO JPEG
		// whatever its original format.
		scaleImage(filename, filename, size, null, null);
	}
	
	/**
	 * 根据指定的尺寸和缩放策略 对图片进行缩放，并覆盖原始的图片
	 * @param filename
	 * @param size
	 * @param scale  缩放策略
	 * @param type 图片生成到输出文件中的格式
	 * @throws IOException 
	 */
	public static void scaleImage(final String filename, final ImageSize size, final ScaleType scale, final ImageType type) throws IOException {
		scaleImage(filename, filename, size, scale, type);
	}
	
	/**
	 * 根据指定的尺寸 对图片进行缩放处理，并将缩放生成的图片文件存入 output
	 * @param input 原始图片
	 * @param output 输出文件
	 * @param size 
	 */
	public static void scaleImage(final String input, final String output, final ImageSize size) throws IOException {
		scaleImage(input, output, size, null, null);
	}
	
	/**
	 * 根据指定的尺寸和缩放策略 对图片进行缩放处理，并将缩放生成的图片文件存入 output
	 * @param input 原始图片
	 * @param output 输出文件
	 * @param size 尺寸
	 * @param scale 缩放策略
	 * @param type 图片生成到输出文件中的格式  @see ImageUtils.DEFAULT_IMAGE_TYPE
	 * @throws IOException 
	 */
	public static void scaleImage(final String input, final String output, final ImageSize size, ScaleType scale, ImageType type) throws IOException{
		// Defaults are applied first, so only input, output and size are mandatory.
		scale = scale == null ? DEFAULT_SCALE_TYPE : scale;
		type = type == null ? DEFAULT_IMAGE_TYPE : type;
		if(StringUtils.isBlank(input)) {
			throw new IllegalArgumentException("无效的图片源文件参数");
		}
		if(StringUtils.isBlank(output)) {
			throw new IllegalArgumentException("无效的图片输出文件参数");
		}
		if(size == null) {
			throw new IllegalArgumentException("缺少图片尺寸参数");
		}
		PlanarImage source = ReadImage.getImage(input);
		PlanarImage image = scaleImage(source, size, scale);
		writeImage(image, output, type);
	}
	
	/**
	 * Unlike the String overload, this path goes through the File writers, which create missing
	 * parent directories of dest.
	 */
	public static void scaleImage(final File source, final File dest, final ImageSize size, ScaleType scale, ImageType type) throws IOException {
		scale = scale == null ? DEFAULT_SCALE_TYPE : scale;
		type = type == null ? DEFAULT_IMAGE_TYPE : type;
		if(size == null) {
			throw new IllegalArgumentException("缺少图片尺寸参数");
		}
		PlanarImage sImage = ReadImage.getImage(source);
		PlanarImage dImage = scaleImage(sImage, size, scale);
		writeImage(dImage, dest, type);
	}
	
	/**
	 * 把处理完毕后的图片文件 写入磁盘中
	 * @param image
	 * @param dest
	 * @param type 图片格式  @see ImageUtils.DEFAULT_IMAGE_TYPE
	 * @throws IOException 
	 */
	private static void writeImage(final PlanarImage image, final File dest, ImageType type) throws IOException  {
		// Only BMP and PNG have their own writers, so GIF, TIFF and JPEG are all encoded as JPEG.
		// type must not be null, or the switch throws NullPointerException.
		switch(type) {
			case BMP : 
				WriteImage.writeBmpImage(image, dest); break;
			case PNG : 
				WriteImage.writePngImage(image, dest); break;
			default : 
				WriteImage.writeJpegImage(image, dest);
		}
	}
	
	/**
	 * 把处理完毕后的图片文件 写入磁盘中
	 * @param image
	 * @param output
	 * @param type 图片格式  @see ImageUtils.DEFAULT_IMAGE_TYPE
	 * @throws IOException 
	 */
	private static void writeImage(final PlanarImage image, final String output, ImageType type)  throws IOException {
		// The String writers do not create missing parent directories.
		switch(type) {
			case BMP : 
				WriteImage.writeBmpImage(image, output); break;
			case PNG : 
				WriteImage.writePngImage(image, output); break;
			default : 
				WriteImage.writeJpegImage(image, output);
		}
	}
	
	/**
	 * 处理图片缩放
	 * @param source
	 * @param size
	 * @param scale
	 * @return
	 */
	private static PlanarImage scaleImage(final PlanarImage source, final ImageSize size, final ScaleType scale) {
		// scale must not be null. DEFAULT stretches to the exact size.
		switch(scale) {
			case FIT_SIZE : 
				return ScaleImage.scaleFitSize(source, size.getWidth(), size.getHeight()); 
			case KEEP_RATIO : 
				return ScaleImage.scaleKeepRatio(source, size.getWidth(), size.getHeight());
			default : 
				return ScaleImage.scale(source, size.getWidth(), size.getHeight());
		}
	}
}
