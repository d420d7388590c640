/*
 * Scales local image files with Java2D. The public overloads decode the input with ImageIO and
 * pass the image to scaleOperation, which resizes it by ScaleType through a ScaleOperation object,
 * narrows the format to BMP, JPEG or PNG, flattens alpha for non-PNG output and writes the file,
 * creating parent directories. The array overloads validate every size first, then reuse one
 * decoded image for all outputs. Overloads taking one filename write back over the input file.
 */
package cn.o.common.images.lanczos;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

/**
 * description: 用 Lanczos 算法为本地磁盘图片进行
 * 统一尺寸缩放切割。
 */
public class ImageScaleLanczos implements ImageScale {

	@Override
	public void scaleImage(String input,String[] outputs,ImageSize[] sizes) 
			throws Exception {
		// All null-size checks run before decoding, so invalid arguments fail without reading the
		// input or writing any output.
		Validate.notEmpty(outputs, "无效的图片输出文件数组参数");
		Validate.isTrue(ArrayUtils.isSameLength(outputs, sizes),"数组参数长度不一致错误");
		for(int i = 0;i < sizes.length;i++){
			if(sizes[i] == null) throw new IllegalArgumentException("缺少图片尺寸参数:sizes[" + i + "]");
		}
		
		// The loop below reuses this one decoded image for every output entry instead of reading
		// the file again.
		BufferedImage original = ImageIO.read(new File(input));

		for(int i = 0;i < outputs.length;i++){
			String output = outputs[i];
			ImageSize size = sizes[i];
			this.scaleOperation(original, output, size, DEFAULT_SCALE_TYPE, DEFAULT_IMAGE_TYPE);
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
		
		BufferedImage original = ImageIO.read(new File(input));
		
		for(int i = 0;i < outputs.length;i++){
			String output = outputs[i];
			ImageSize size = sizes[i];
			// A null scale or type at an index falls back to the interface default.
			ScaleType scale = (scales[i] == null) ? DEFAULT_SCALE_TYPE : scales[i];
			ImageType type = (types[i] == null) ? DEFAULT_IMAGE_TYPE : types[i];
			this.scaleOperation(original, output, size, scale, type);
		}
		
	}

	@Override
	public void scaleImage(String filename, ImageSize size) throws Exception {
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
		
		// Reading finishes before scaleOperation writes, so the single-filename overloads can
		// overwrite their own input.
		BufferedImage original = ImageIO.read(new File(input));
		
		this.scaleOperation(original, output, size, scale, type);
	}

	private void scaleOperation(BufferedImage original ,String output,ImageSize size,
			ScaleType scale, ImageType type) throws Exception {
		
		BufferedImage out = null;
		
		switch (scale) {
			case DEFAULT:
				out = this.scaleDefault(original, size);			
				break;
			case FIT_SIZE:
				out = this.scaleFitSize(original, size);
				break;
			case KEEP_RATIO:
				out = this.scaleKeepRatio(original, size);
				break;
			default:
				break;
		}
		File file = new File(output);
		File parent = file.getParentFile();
		if(parent != null && !parent.exists()) FileUtils.forceMkdir(parent);
		// Nothing here compares the output name's extension with the format, so the written bytes
		// follow the corrected type whatever the file is called.
		type = this.correctImageType(type);
		// JPEG and BMP carry no alpha channel, so the image is drawn onto an opaque one.
		if (type != ImageType.PNG && out.getColorModel().hasAlpha()) {
			// Drawing with a white background colour blends transparent and partly transparent
			// pixels onto white in the opaque copy.
			BufferedImage rgb = new BufferedImage(out.getWidth(), out.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = rgb.createGraphics();
			g.drawImage(out, 0, 0, Color.WHITE, null);
			g.dispose();
			out = rgb;
		}
		// The type's extension string is passed to ImageIO as the format name; false means no
		// writer took the image.
		if (!ImageIO.write(out, type.getExtention(), file))
			throw new IOException("No writer for " + type + ": " + output);
		
	}
	
	/**
	 * Keeps BMP, JPEG and PNG, and maps every other ImageType to JPEG, so any other requested
	 * format is written as JPEG.
	 */
	private ImageType correctImageType(ImageType type){
		switch(type){
			case BMP:
			case JPEG:
			case PNG:
				break;
			default:
				//其它格式改为 JPEG
				type = ImageType.JPEG;
		}
		return type;
	}

	/**
	 * 按较大的缩放比例缩放后，居中裁剪为目标尺寸。
	 * @param image 要切割的图片
	 * @param size 图片尺寸
	 * @return 裁剪后的图片
	 */
	private BufferedImage scaleFitSize(BufferedImage image,ImageSize size){
		ScaleOperation op = new ScaleOperation();
		// For example, 800x600 into 200x200 uses the larger ratio 0.333 and gives 267x200; the
		// width exceeds 200, so the horizontal offset is (267-200)/2=33.
		float xscale = ((float) size.getWidth()) / (float) image.getWidth();    
		float yscale = ((float) size.getHeight()) / (float) image.getHeight(); 
		float scale = xscale > yscale ? xscale : yscale;

		float width = image.getWidth() * scale;
		float height = image.getHeight() * scale;
		
		BufferedImage temp = op.process(image, Math.round(width), Math.round(height));
		
		if(temp.getWidth() > size.getWidth()){
			int tmp = (temp.getWidth() - size.getWidth()) / 2;
			// getSubimage shares pixel data with temp rather than copying it.
			return temp.getSubimage(tmp, 0, size.getWidth(), size.getHeight());
		}else{
			// When the width already matches, the overshoot is vertical, so the crop is centred on
			// the height instead.
			int tmp = (temp.getHeight() - size.getHeight()) / 2;
			return temp.getSubimage(0, tmp, size.getWidth(), size.getHeight());
		}
	}
	
	private BufferedImage scaleKeepRatio(BufferedImage image,ImageSize size){
		ScaleOperation op = new ScaleOperation();
		float xscale = ((float) size.getWidth()) / (float) image.getWidth();    
		float yscale = ((float) size.getHeight()) / (float) image.getHeight(); 
		// The smaller ratio fits inside the box: 800x600 into 200x200 uses 0.25 and yields
		// 200x150, leaving one side below the target with no padding.
		float scale = xscale > yscale ? yscale : xscale;

		float width = image.getWidth() * scale;
		float height = image.getHeight() * scale;
		
		return op.process(image, Math.round(width), Math.round(height));
	}
	
	private BufferedImage scaleDefault(BufferedImage image,ImageSize size){
		ScaleOperation op = new ScaleOperation();
		// Resizes to exactly the target dimensions, so the aspect ratio changes whenever it
		// differs from the source's.
		return op.process(image, size.getWidth(), size.getHeight());
	}


}
