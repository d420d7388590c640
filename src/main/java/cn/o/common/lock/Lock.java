package cn.o.common.lock;

import cn.o.common.policy.Policy;

/**
 * 锁接口
 * @param <T>
 */
public interface Lock<T> {
    /**
     * 锁住
     * @param object
     */
    public void lock(T object);
    /**
     * The given policy decides when the lock is released, instead of the default policy.
     */
    public void lock(T object,Policy policy);
    /**
     * 解锁
     * @param object
     */
    public void unlock(T object);

    /**
     * 判断对象是否并锁住
     * @param object
     * @return
     */
    public boolean isLocked(T object);
}
