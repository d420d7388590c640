/*
 * Fixed palette of AWT colours for drawing on images, each constant holding one Color built from
 * RGB values; BLANK has every channel zero, which is black.
 */
package cn.o.common.io;

import java.awt.Color;
import java.io.Serializable;

/**
 * 图片操作时会用到一小部分通用颜色
 * 
 * 
 */
public enum ImageColor implements Serializable {
	/** 基本红色{255,0,0} **/
	RED(new Color(255, 0, 0)),
	/** 基本蓝色{0,0,255} */
	BLUE(new Color(0, 0, 255)),
	/** 基本空白色{0,0,0} */
	BLANK(new Color(0, 0, 0)),
	/** 基本绿色{0,255,0} */
	GREEN(new Color(0, 255, 0));
	private Color color;

	ImageColor(final Color color) {
		this.color = color;
	}

	/**
	 * 获取本颜色的基本rgb
	 */
	public Color getColor() {
		return color;
	}
}
