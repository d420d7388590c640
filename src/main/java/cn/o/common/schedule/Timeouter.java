/*
 * Expires objects a fixed number of milliseconds after they are added, and can hand each one to a
 * callback. Each constructed instance joins a static registry. A daemon thread started at class
 * load sweeps every registered instance about every 10 ms while holding the registry lock. Objects
 * keep their insertion order next to an array of their add times, so a sweep binary-searches the
 * expired prefix and drops it.
 */
package cn.o.common.schedule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 超时调度器。
 */
public class Timeouter {
	private static final List<Timeouter> list = new ArrayList<Timeouter>();
	private static final Thread scanner = new Thread(new Scanner());
	static {
		scanner.setDaemon(true);
		scanner.start();
	}
	/**
	 * The i-th object in iteration order was added at times[i]; remove(int) relies on this to drop
	 * the same prefix from both.
	 */
	private LinkedHashSet objects = new LinkedHashSet(8);
	//最后添加新的在后面
	private long[] times;
	private int length = 0;
	private long timeout;
	private TimeoutCallback callback;
	public Timeouter(long timeout) {
		this.timeout = timeout;
		// Registration keeps this instance reachable and swept until destory is called. The list is
		// changed and swept under its own lock.
		synchronized(list) {
			list.add(this);
		}
	}
	public Timeouter(long timeout,TimeoutCallback callback) {
		this.timeout = timeout;
		this.callback = callback;
		synchronized(list) {
			list.add(this);
		}
	}
	public boolean contains(Object object) {
		return objects.contains(object);
	}
	public void destory() {
		synchronized(list) {
			list.remove(this);
		}
	}
	public int size() {
		return length;
	}
	static class Scanner implements Runnable{
		@Override
		public void run() {
			try {
				for(;;) {
					Thread.sleep(10);
					final long nowTime = System.currentTimeMillis();
					synchronized(list) {
						for(Timeouter timeouter:list) {
							timeouter.remove(nowTime);
						}
					}
				}	
			}catch(InterruptedException e) {//do noting
			}
		}
	}
	/**
	 * Allocates 8 slots when empty, which includes after clear or a full drain, and doubles a full
	 * array, e.g. from 8 to 16.
	 */
	private void checkCapacity() {
		if(length == 0) {
			times = new long[8];
		}else if(times.length == length) {
			long[] l = new long[length*2];
			System.arraycopy(times, 0, l, 0, length);
			times = l;
		}
	}
	public synchronized void clear(){
		objects.clear();
		length = 0;
	}
	// Synchronized like add and clear, so the index found is still valid when it is removed.
	private synchronized void remove(final long nowTime) {
		if(length <= 0) return;
		// Example: timeout 1000, times [100,200,300,400,500] and now 1350 give t 350. Index 2
		// (300) is expired, so start becomes 3. The two-element case then finds 400 and 500 still
		// live and calls remove(2).
		final long t = nowTime - timeout;
		
		// 二分查找最后一个过期的位置，并移除它及之前的所有元素
		int start = 0,end = length,k = 0;
		for(;;) {
			k = end - start;
			switch(k) {
				case 1: {
					if(times[start] <= t) {
						remove(start);
					}else if(start > 0) {
						remove(start - 1);
					}
					return;
				}
				case 2: {
					if(times[start + 1] <= t) {
						remove(start + 1);
					}else if(times[start] <= t) {
						remove(start);
					}else if(start > 0) {
						remove(start - 1);
					}
					return;
				}
				default: {
					k = (k - k%2)/2 + start;
					if(times[k] <= t) {
						start = k + 1;
					}else {
						end = k;
					}
				}
			}
		}
		
		
	}
	/**
	 * Drops the first k+1 objects. The callback runs on the scanner thread while that thread holds
	 * the registry lock and this instance's lock, so a slow callback delays every sweep.
	 */
	private synchronized void remove(final int k) {
		final Iterator it = objects.iterator();
		if(callback == null) {
			for(int i = 0;i <= k;i++) {
				it.next();
				it.remove();
			}
		}else {
			for(int i = 0;i <= k;i++) {
				callback.onTimeout(it.next());
				it.remove();
			}
		}
		length = length - k - 1;
		final long[] t = new long[length];
		System.arraycopy(times, k + 1, t, 0, length);
		times = t;
	}
	public synchronized boolean add(Object object) {
		// An object already waiting keeps its time, so objects and times stay in step.
		if(!objects.add(object)) return false;
		checkCapacity();
		times[length] = System.currentTimeMillis();
		length++;
		return true;
	}
}
