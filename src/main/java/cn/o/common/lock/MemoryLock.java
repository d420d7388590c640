/*
 * Keeps locked objects in an in-memory set, each optionally tied to a Policy that later unlocks it
 * through callback, such as on timeout or when a size limit evicts it.
 */
package cn.o.common.lock;

import cn.o.common.policy.Policy;
import cn.o.common.policy.PolicyCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 将信息保存在内存中
 * @param <T>
 */
public class MemoryLock<T> implements Lock<T> {

    /**
     * Invoked by a policy when it expires an object; removes it without cancle, as the shown
     * policies have already dropped it.
     */
    private final PolicyCallback callback = new PolicyCallback() {
		@Override
		public void callback(Object callObject) {
			remove(callObject);
		}
    };

    private Policy policy;

    /**
     * 被锁住的对象集合
     */
    private Set set = new HashSet();

    /**
     * 对象的缓存策略
     * 如果不设置 那么采用默认的策略
     */
    private Map<T, Policy> map = new HashMap<T, Policy>();

    /**
     * 空的构造器
     */
    public MemoryLock() {
    }

    public MemoryLock(Policy policy) {
        this.policy = policy;
    }

    private synchronized void remove(Object object) {
        set.remove(object);
        map.remove(object);
    }

    public void lock(T object) {
        lock(object, null);
    }

    /**
     * A per-object policy is stored and used; otherwise the default applies, and with neither the
     * object stays locked until unlock. Locking an already locked object throws.
     */
    public synchronized void lock(T object, Policy policy) {
        if (!this.isLocked(object)) {
            set.add(object);
            if (policy != null) {
                map.put(object, policy);
                policy.execute(object, callback);
            }
            if (this.policy != null && policy == null) {
                this.policy.execute(object, callback);
            }
            return;
        }
        throw new LockedException("Object " + object.toString() + " is locked .");
    }

    public synchronized void unlock(T object) {
        // Read before the map removal so that a per-object policy is found and cancelled.
        Policy policy = getPolicy(object);
        set.remove(object);
        map.remove(object);
        if (policy != null) {
            policy.cancle(object);
        }
    }

    public synchronized boolean isLocked(T object) {
        return set.contains(object);
    }

    protected Policy getPolicy(T object) {
        Policy policy = map.get(object);
        if (policy == null) return this.policy;
        return policy;
    }
}
