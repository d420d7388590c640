package cn.o.common.hibernate;

import org.hibernate.cfg.Configuration;

/**
 * 接收 SessionFactory 所用的 Hibernate Configuration：SessionFactoryBean 与 SimpleSessionFactoryBean
 * 在 super.afterPropertiesSet() 创建 SessionFactory 之前交给它，它对 Configuration 的修改作用于 SessionFactory
 */
public interface HibernateConfigurator {

	void setConfiguration(Configuration configuration);
}
