package cn.o.common.io;

import java.awt.Graphics2D;

/**
 * 用于对图片绘制的回调函数
 * 
 * 
 */
public interface DrawImageCallback {
	/**
	 * 绘制图片元素的具体回调函数
	 * 
	 * @param g2d
	 *            绘制对象，需要预先对其进行设置
	 */
	void draw(Graphics2D g2d);
}
