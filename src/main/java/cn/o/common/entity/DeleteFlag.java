package cn.o.common.entity;

/**
 * 删除标记
 * 实现本接口时，应该给实现类加上@Entity注解
 */
public interface DeleteFlag {
    /**
	 * 是否被删除
	 * @return 返回boolean型的数据
	 */
    boolean isDeleted();

    /**
     * 设置删除
     * @param deleted 设为true表明已经被逻辑删除
     */
    void setDeleted(boolean deleted);
}
