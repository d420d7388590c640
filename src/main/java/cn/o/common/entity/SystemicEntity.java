package cn.o.common.entity;

/**
 * 系统级实体标记
 */
public interface SystemicEntity {
    /**
     * 是否为系统级实体数据。
     * @return 是返回true. 否则返回false
     */
    public boolean isSystemic();
}
