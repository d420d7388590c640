package cn.o.common.policy;

import cn.o.common.schedule.TimeoutCallback;
import cn.o.common.schedule.Timeouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间过期的缓存
 * 就是一个超时的事件 ， 一处即不可用
 */
public class TimeoutPolicy implements Policy {
    /**
     * 超时事件
     */
    private Timeouter timeouter;

    /**
     * 事件集合，超时线程与调用线程同时访问，所以是同步的Map
     */
    private Map<Object, PolicyCallback> actions = Collections.synchronizedMap(new HashMap<Object, PolicyCallback>());

    /**
     * 参数是事件的超时时间 毫秒为单位
     *
     * @param timeoutTime
     */
    public TimeoutPolicy(long timeoutTime) {
        this.timeouter = new Timeouter(timeoutTime, new TimeoutCallback() {
            @Override
            public void onTimeout(Object object) {
                // Only objects still in actions get the callback. The timeout and cancle both
                // remove the entry, so a later timeout does nothing.
                PolicyCallback callback = actions.remove(object);
                if (callback != null) {
                    callback.callback(object);
                }
            }
        });
    }

    @Override
    public synchronized void execute(Object callObject, PolicyCallback callback) {
        // Executing the same object again replaces its callback.
        actions.put(callObject, callback);
        timeouter.add(callObject);
    }

    @Override
    public void cancle(Object callObject) {
        actions.remove(callObject);
    }

    @Override
    public void destory() {
        // Clears the pending timeouts but leaves actions as they are.
        timeouter.clear();
    }
}
