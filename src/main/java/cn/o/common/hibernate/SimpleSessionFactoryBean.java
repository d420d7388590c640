/*
 * Spring factory bean that routes Hibernate connections through a provider that reads this bean's
 * data source from a static thread-local. It also hands the Configuration to the injected
 * HibernateConfigurator before the factory is built.
 */
package cn.o.common.hibernate;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.HibernateException;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.connection.DatasourceConnectionProvider;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

/**
 * 利用 <code>ThreadLocal</code> 变量支持不同数据源 <code>SessionFactoryBean</code> 配置
 */
public class SimpleSessionFactoryBean extends AnnotationSessionFactoryBean {
	private static final ThreadLocal<DataSource> dataSource = new ThreadLocal<DataSource>();

	private HibernateConfigurator configurator;

	/**
	 * Called by super.afterPropertiesSet() before it builds the SessionFactory, so the provider
	 * class and the configurator's changes take effect.
	 */
	protected void postProcessAnnotationConfiguration(AnnotationConfiguration configuration) throws HibernateException {
		// 定制配置
		configuration.getProperties().setProperty("hibernate.connection.provider_class", HibernatConnectionProvider.class.getName());
		// configurator is used without a null check, so it must be injected before the factory is
		// built.
		configurator.setConfiguration(configuration);
	}

	public void setConfigurator(HibernateConfigurator configurator) {
		this.configurator = configurator;
	}

	public void setDataSource(DataSource ds) {
		super.setDataSource(ds);
		dataSource.set(ds);
	}

	/**
	 * 配置 <code>ConnectionProvider</code>
	 */
	public static class HibernatConnectionProvider extends DatasourceConnectionProvider {
		@Override
		public void configure(Properties properties) throws HibernateException {
			// Reads the data source last set on this thread by setDataSource. Another bean that
			// sets its data source on the same thread replaces it for later calls.
			setDataSource(dataSource.get());
		}
	}
}
