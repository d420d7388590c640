package cn.o.common.entity;

import java.util.Date;

/**
 * 实体的时间标记。
 */
public interface TimeTag {
	/**
	 * 获得创建时间
	 * @return 返回创建时间
	 */
    Date getCreatedTime();

    /**
     * 设置创建时间
     * @param createdTime 创建时间
     */
    void setCreatedTime(Date createdTime);

    /**
     * 获取修改时间
     * @return 返回修改时间
     */
    Date getModifiedTime();

    /**
     * 设置修改时间
     * @param modifiedTime 设置修改时间
     */
    void setModifiedTime(Date modifiedTime);
}
