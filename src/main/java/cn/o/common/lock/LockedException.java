/*
 * Unchecked exception that MemoryLock throws when asked to lock an object it already holds.
 */
package cn.o.common.lock;

public class LockedException extends RuntimeException {
	public LockedException(String message) {
		super(message);
	}
}
