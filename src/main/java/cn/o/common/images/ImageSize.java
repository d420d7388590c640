/*
 * Width and height fixed at construction; the constructor accepts any int, including zero or
 * negative values.
 */
package cn.o.common.images;

/**
 * 图片尺寸：宽和高，单位为像素
 */
public class ImageSize {

	private int width;

	private int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
