package cn.o.common.hibernate;

import org.hibernate.cfg.Configuration;

/**
 * 接收 SessionFactory 所用的 Hibernate Configuration：SessionFactoryBean 与 SimpleSessionFactoryBean
 * 在 super.afterPropertiesSet() 创建 SessionFactory 之后才交给它，此时的修改不影响已创建的 SessionFactory
 */
public interface HibernateConfigurator {

	void setConfiguration(Configuration configuration);
}
