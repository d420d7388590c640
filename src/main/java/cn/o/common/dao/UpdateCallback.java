/*
 * Single-method callback that is handed an object of type T through update.
 */
package cn.o.common.dao;

/**
 * 更新回调
 */
public interface UpdateCallback<T> {

    public void update(T t);

}
