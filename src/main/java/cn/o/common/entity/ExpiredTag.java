package cn.o.common.entity;

import java.util.Date;

/**
 * Only the contract is declared here; how the two times decide isActivated and isExpired is left
 * to implementations.
 */
public interface ExpiredTag {
    /**
     * 获取开始时间
     * @return 返回时间的Date对象
     */
    Date getBeginTime();

    /**
     * 设置开始时间
     * @param beginTime 设置开始时间
     */
    void setBeginTime(Date beginTime);

    /**
     * 获取结束时间
     * @return  获取结束时间
     */
    Date getEndTime();

    /**
     * 设置结束时间
     * @param endTime 设置结束时间
     */
    void setEndTime(Date endTime);

    /**
     * 检测是否有效
     * @return 有效返回true。
     */
    boolean isActivated();

    /**
     * 是否已经过期
     * @return 过期返回true。
     */
    boolean isExpired();
}
