package cn.o.common.images;

/**
 * 图片缩放的处理策略
 * 
 * 3种方案：
 * DEFAULT：对图片直接拉伸缩放到规定的宽高大小
 * FIT_SIZE：按比例缩放至图片填满规定宽高，再从中心截取多余的部分
 * KEEP_RATIO：按比例缩放，使图片完整放入规定宽高内
 * 
 */
public enum ScaleType {
	/**
	 * Stretches to the exact width and height, ignoring aspect ratio.
	 */
	DEFAULT,
	FIT_SIZE, KEEP_RATIO;
}
