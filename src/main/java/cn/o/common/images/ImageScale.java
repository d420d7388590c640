package cn.o.common.images;

/**
 * 几个图片缩放工具类的公共方法
 */
public interface ImageScale {

	/** 默认图片文件的存储格式 */
	public static final ImageType DEFAULT_IMAGE_TYPE = ImageType.JPEG;
	
	/** 图片缩放的默认策略 */
	public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.KEEP_RATIO;
	
	/**
	 * 自动进行大图片的- -缩放处理，并将缩放生成的图片文件存入 outputs
	 * @param input 原始图片
	 * @param outputs 输出的缩略图的URL数组
	 * @param sizes 输出的缩略图的尺寸
	 */
	public void scaleImage(final String input, final String[] outputs, final ImageSize[] sizes) throws Exception;
	
	/**
	 * 自动进行大图片的- -缩放处理，并将缩放生成的图片文件存入 outputs
	 * @param input 原始图片
	 * @param outputs 输出的缩略图的URL数组
	 * @param sizes 输出的缩略图的尺寸
	 * @param scales 缩放策略
	 * @param types 生成图片文件的存储格式
	 */
	public void scaleImage(final String input, final String[] outputs, final ImageSize[] sizes, final ScaleType[] scales, final ImageType[] types) throws Exception;
		
	/**
	 * 根据指定的尺寸 对图片进行缩放，并覆盖原始的图片
	 * @param filename
	 * @param size
	 */
	public void scaleImage(final String filename, final ImageSize size) throws Exception;
	
	/**
	 * 根据指定的尺寸和缩放策略 对图片进行缩放，并覆盖原始的图片
	 * @param filename
	 * @param size
	 * @param scale  缩放策略
	 * @param fileType 图片生成到输出文件中的格式
	 */
	public void scaleImage(final String filename, final ImageSize size, final ScaleType scale, final ImageType fileType)  throws Exception;
	
	/**
	 * 根据指定的尺寸 对图片进行缩放处理，并将缩放生成的图片文件存入 output
	 * @param input 原始图片
	 * @param output 输出文件
	 * @param size 
	 */
	public void scaleImage(final String input, final String output, final ImageSize size)  throws Exception;
	
	/**
	 * 根据指定的尺寸和缩放策略 对图片进行缩放处理，并将缩放生成的图片文件存入 output
	 * @param input 原始图片
	 * @param output 输出文件
	 * @param size 尺寸
	 * @param scale 缩放策略
	 * @param fileType 图片生成到输出文件中的格式
	 */
	public void scaleImage(final String input, final String output, final ImageSize size, final ScaleType scale, final ImageType fileType)  throws Exception;
		
}
