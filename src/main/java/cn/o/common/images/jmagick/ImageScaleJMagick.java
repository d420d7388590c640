/*
 * Scales local image files with JMagick. Every public overload funnels into the five-argument
 * scaleImage, which checks the output extension against the requested ImageType, reads the input
 * into a MagickImage, resizes it with one of three private strategies chosen by ScaleType, and
 * writes the result, creating missing parent directories. The array overloads validate all sizes
 * first, then handle each output in order and re-read the input for every entry. Overloads taking
 * a single filename overwrite that file in place.
 */
package cn.o.common.images.jmagick;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;

import java.awt.Rectangle;
import java.io.File;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * description: 用 Magick 为本地磁盘图片进行
 * 统一尺寸缩放切割。
 */
public class ImageScaleJMagick implements ImageScale {

	@Override
	public void scaleImage(String input, String[] outputs, ImageSize[] sizes)
			throws Exception {
		// Every sizes entry is checked for null before any output is produced, so a bad entry at
		// any index fails the whole call without writing files.
		Validate.notEmpty(outputs, "无效的图片输出文件数组参数");
		Validate.isTrue(ArrayUtils.isSameLength(outputs, sizes),"数组参数长度不一致错误");
		for(int i = 0;i < sizes.length;i++){
			if(sizes[i] == null) throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
		}
		
		for(int i = 0;i < outputs.length;i++){
			String output = outputs[i];
			ImageSize size = sizes[i];
			this.scaleImage(input, output, size, DEFAULT_SCALE_TYPE, DEFAULT_IMAGE_TYPE);
		}
		
	}

	@Override
	public void scaleImage(String input, String[] outputs, ImageSize[] sizes,
			ScaleType[] scales, ImageType[] types) throws Exception {
		Validate.notEmpty(outputs, "无效的图片输出文件数组参数");
		Validate.isTrue(ArrayUtils.isSameLength(outputs, sizes) 
				&& ArrayUtils.isSameLength(outputs, scales)
				&& ArrayUtils.isSameLength(outputs, types),"数组参数长度不一致错误");
		for(int i = 0;i < sizes.length;i++){
			if(sizes[i] == null) throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
		}
		for(int i = 0;i < outputs.length;i++){
			String output = outputs[i];
			ImageSize size = sizes[i];
			// A null scale or type entry falls back to the interface default for that index, while
			// a null size is rejected above.
			ScaleType scale = (scales[i] == null) ? DEFAULT_SCALE_TYPE : scales[i];
			ImageType type = (types[i] == null) ? DEFAULT_IMAGE_TYPE : types[i];
			this.scaleImage(input, output, size, scale, type);
		}
		
	}

	@Override
	public void scaleImage(String filename, ImageSize size) throws Exception {
		// Input and output are the same path; the image is fully read before writing, so the file
		// is replaced by its scaled version.
		this.scaleImage(filename, filename, size, DEFAULT_SCALE_TYPE, DEFAULT_IMAGE_TYPE);
	}

	@Override
	public void scaleImage(String filename, ImageSize size, ScaleType scale,
			ImageType type) throws Exception {
		this.scaleImage(filename, filename, size, scale, type);
	}

	@Override
	public void scaleImage(String input, String output, ImageSize size)
			throws Exception {
		this.scaleImage(input, output, size, DEFAULT_SCALE_TYPE, DEFAULT_IMAGE_TYPE);
	}

	@Override
	public void scaleImage(String input, String output, ImageSize size,
			ScaleType scale, ImageType type) throws Exception {
		// For example, "a/Photo.JPEG" gives "jpeg", which is normalised to "jpg" before the
		// comparison; a name with no dot yields the whole lowercased name.
		String outExt = output.substring(output.lastIndexOf(".") + 1).toLowerCase();
		outExt = outExt.equals("jpeg")?"jpg":outExt;
		if(!outExt.equalsIgnoreCase(type.getExtention())){
			throw new IllegalArgumentException("输入图片:" + input
					+ ",输出图片:" + output + "," + "输出图片的扩展名与文件格式定义不符,请将扩展名改为:" + type.getExtention());
		}
		MagickImage in = new MagickImage(new ImageInfo(input));
		MagickImage out = null ;
		
		switch (scale) {
			case DEFAULT:
				out = this.scaleDefault(in, size);
				break;
			case FIT_SIZE:
				out = this.scaleFitSize(in, size);
				break;
			case KEEP_RATIO:
				out = this.scaleKeepRatio(in, size);
			default:
				break;
		}
		File file = new File(output);
		File parent = file.getParentFile();
		if(parent != null && !parent.exists()) FileUtils.forceMkdir(parent);
		// The ImageType itself is not passed here; ImageInfo is built from the output name alone,
		// which is why the extension was checked above.
		ImageInfo fileInfo = new ImageInfo(output);  
		out.setFileName(output);
		out.writeImage(fileInfo);
		
		out.destroyImages();
		in.destroyImages();
	}

	private MagickImage scaleFitSize(MagickImage in, ImageSize size) throws MagickException{
		// The larger axis ratio makes one side match the target and the other overshoot. For
		// example, 800x600 into 200x200 gives ratios 0.25 and 0.333 and scales to 267x200; the
		// width exceeds 200, so the crop starts at x=(267-200)/2=33.
		float xscale = ((float) size.getWidth()) / (float) in.getDimension().width;    
		float yscale = ((float) size.getHeight()) / (float) in.getDimension().height; 
		float scale = xscale > yscale ? xscale : yscale;

		float width = in.getDimension().width * scale;
		float height = in.getDimension().height * scale;
		
		MagickImage temp = in.scaleImage(Math.round(width), Math.round(height));
		
		if(temp.getDimension().width > size.getWidth()){
			int tmp = (temp.getDimension().width - size.getWidth()) / 2;
			return temp.cropImage(new Rectangle(tmp, 0, size.getWidth(), size.getHeight()));
		}else{
			int tmp = (temp.getDimension().height - size.getHeight()) / 2;
			return temp.cropImage(new Rectangle(0, tmp, size.getWidth(), size.getHeight()));
		}
	}
	
	/**
	 * The smaller ratio keeps the image inside the box: 800x600 into 200x200 uses 0.25 and yields
	 * 200x150 with no crop, so one side can end up below the requested size.
	 */
	private MagickImage scaleKeepRatio(MagickImage in, ImageSize size) throws MagickException{
		float xscale = ((float) size.getWidth()) / (float) in.getDimension().width;    
		float yscale = ((float) size.getHeight()) / (float) in.getDimension().height; 
		float scale = xscale > yscale ? yscale : xscale;

		float width = in.getDimension().width * scale;
		float height = in.getDimension().height * scale;
		
		return in.scaleImage(Math.round(width), Math.round(height));
	}
	
	private MagickImage scaleDefault(MagickImage in, ImageSize size) throws MagickException{
		// Stretches to exactly the requested width and height, ignoring the source aspect ratio.
		return in.scaleImage(size.getWidth(), size.getHeight());
	}
	
}
