/*
 * A pair of coordinates of one type, fixed at construction because there are no setters.
 */
package cn.o.common.beans;

/**
 * 平面上的点
 */
public class Point<T> {

	private T x;

	private T y;

	public Point(T x, T y) {
		this.x = x;
		this.y = y;
	}

	public T getX() {
		return x;
	}

	public T getY() {
		return y;
	}
}
