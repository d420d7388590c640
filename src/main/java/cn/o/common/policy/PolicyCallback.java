package cn.o.common.policy;

/**
 * 策略的回调接口
 * @param <T>
 */
public interface PolicyCallback<T> {
    /**
     * A policy calls this when it releases callObject, so the owner can drop it.
     */
    public void callback(T callObject);
}
