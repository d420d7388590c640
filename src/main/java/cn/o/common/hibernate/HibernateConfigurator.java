package cn.o.common.hibernate;

import org.hibernate.cfg.Configuration;

/**
 * 在 SessionFactory 创建之前对 Hibernate Configuration 进行定制
 */
public interface HibernateConfigurator {

	void setConfiguration(Configuration configuration);
}
