/*
 * Tests MemoryLock, which keeps a set of locked keys. Locking a key that is already held throws
 * LockedException until unlock is called. A TimeoutPolicy, given to the constructor as a default
 * or passed with a single lock call, frees a key once its time has passed.
 */
package cn.o.common.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cn.o.common.policy.TimeoutPolicy;

public class MemoryLockTest {

	@Test
	public void lockedObjectCannotBeLockedAgain() {
		MemoryLock<String> lock = new MemoryLock<String>();
		lock.lock("order-1");
		assertTrue(lock.isLocked("order-1"));
		try {
			lock.lock("order-1");
			fail();
		} catch (LockedException expected) {
		}
		lock.unlock("order-1");
		assertFalse(lock.isLocked("order-1"));
		lock.lock("order-1");
	}

	@Test
	public void timeoutPolicyFreesTheLock() throws Exception {
		MemoryLock<String> lock = new MemoryLock<String>(new TimeoutPolicy(1000));
		lock.lock("default");
		lock.lock("own", new TimeoutPolicy(1000));
		lock.lock("long", new TimeoutPolicy(10000));
		// locked again while its first timeout is still pending
		lock.lock("again");
		lock.unlock("again");
		lock.lock("again");
		// At 1500 ms the 1000 ms locks have expired, including the relock of again, while the
		// 10000 ms lock still holds.
		Thread.sleep(1500);
		assertFalse(lock.isLocked("again"));
		assertFalse(lock.isLocked("default"));
		assertFalse(lock.isLocked("own"));
		assertTrue(lock.isLocked("long"));
	}
}
