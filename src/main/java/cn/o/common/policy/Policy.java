package cn.o.common.policy;

/**
 * 策略接口 用户定制缓存和同步的续存策略
 * @param <T>
 */
public interface Policy<T> {
    /**
     * 激活超时事件
     * @param callback
     */
    public void execute(T callObject,PolicyCallback<T> callback);

    /**
     * 取消超时事件
     * @param object
     */
    public void cancle(T object);

    /**
     * 销毁方法
     */
    public void destory();
}
