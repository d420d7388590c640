/*
 * Receives one object whose wait has expired; Timeouter calls it once for each object it removes.
 */
package cn.o.common.schedule;

/**
 * 超时回调类
 */
public interface TimeoutCallback {
	public void onTimeout(Object obj);
}
