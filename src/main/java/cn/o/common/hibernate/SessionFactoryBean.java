/*
 * Spring factory bean that builds an annotation-based Hibernate SessionFactory from entity classes
 * and hbm.xml files it finds by scanning, added to those set in configuration. setServletContext
 * scans the web application's classes directory and matching jars in lib. afterPropertiesSet also
 * scans a classes directory under the working directory, then passes the collected lists to the
 * parent before it builds. When a configurator bean name is set, that bean receives the
 * Configuration, and connections come from a provider that reads this bean's data source through a
 * thread-local.
 */
package cn.o.common.hibernate;

import cn.o.common.entity.EntityUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.connection.DatasourceConnectionProvider;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.web.context.ServletContextAware;

/**
 * 增强版 SessionFactoryBean<br>
 * 自动收集指定命名空间下包内所有 &#64;Entity 标注类并添加到配置<br>
 * 支持 HibernateConfigurator 对 Configuration 的定制
 */
public class SessionFactoryBean extends AnnotationSessionFactoryBean implements BeanFactoryAware, ServletContextAware {
	private static final Log logger = LogFactory.getLog(SessionFactoryBean.class);
	/**
	 * Only class names that begin with one of these package prefixes are loaded and checked for
	 * being entities.
	 */
	private static final String[] PREFIX = {"com.yidong.", "com.popo."};

	private static final String
		WEB_INF = "/WEB-INF",
		LIB = "lib",
		CLASSES = "classes";

	/**
	 * Static per-thread slot: setDataSource writes it, and HibernatConnectionProvider.configure
	 * reads it on the same thread while the factory is built, so each bean's provider gets that
	 * bean's data source.
	 */
	private static final ThreadLocal<DataSource> dataSource = new ThreadLocal<DataSource>();

	private HibernateConfigurator configurator;
	private String configuratorBeanName;
	private List<Class> classes = new ArrayList<Class>();
	private List<Resource> xmls = new ArrayList<Resource>();
	private List<Resource> jars = new ArrayList<Resource>();

	/**
	 * Runs after setter injection and setServletContext, so the lists already hold what those
	 * found. This scan adds to them, and the parent's setters are called only for lists that are
	 * not empty.
	 */
	public void afterPropertiesSet() throws Exception {
		// 加载类定义
		File file = new File(System.getProperty("user.dir"), CLASSES);
		if (file.exists()) addClasses(file, "");

		// 加载已添加的 &#64;Entity
		if (classes.size() > 0) {
			Class[] classArray = new Class[classes.size()];
			super.setAnnotatedClasses(classes.toArray(classArray));
		}

		// 加载映射文件：配置的与扫描到的
		if (xmls.size() > 0) {
			super.setMappingLocations(xmls.toArray(new Resource[xmls.size()]));
		}

		// 合并依赖定义
		if (jars.size() > 0) {
			Resource[] resources = new Resource[jars.size()];
			super.setMappingJarLocations(resources);
		}

		// 其它配置
		super.afterPropertiesSet();
	}

	/**
	 * Called by super.afterPropertiesSet() before it builds the SessionFactory, so the provider
	 * class and the configurator's changes take effect.
	 */
	protected void postProcessAnnotationConfiguration(AnnotationConfiguration configuration) throws HibernateException {
		// 定制配置
		if (configuratorBeanName != null) {
			configuration.getProperties().setProperty("hibernate.connection.provider_class", HibernatConnectionProvider.class.getName());
			configurator.setConfiguration(configuration);
		}
	}

	/**
	 * Appends instead of replacing, so configured classes are kept alongside scanned ones.
	 * afterPropertiesSet later passes the whole list to the parent.
	 */
	public void setAnnotatedClasses(Class[] classes) {
		for (Class clazz : classes) this.classes.add(clazz);
	}

	public void setMappingLocations(Resource[] mappingLocations) {
		// This appends too, so configured mapping files sit alongside scanned ones.
		for (Resource resource : mappingLocations) this.xmls.add(resource);
	}

	private void addClass(String name) {
		// The loop stops after the first matching prefix, whether or not loading succeeds. A load
		// failure is logged and scanning continues. Only public, non-interface classes that
		// EntityUtils reports as entities are kept.
		for (int i=0; i<PREFIX.length; i++) {
			if (name.startsWith(PREFIX[i])) {
				try {
					Class clazz = Class.forName(name);
					int modifier = clazz.getModifiers();
					if (Modifier.isPublic(modifier) && !clazz.isInterface() && EntityUtils.isEntity(clazz)) classes.add(clazz);
				}
				catch (ClassNotFoundException ex) { logger.error("Class read error .", ex); }
				catch (Exception e) { logger.error("Class load error .", e); }
				break;
			}
		}
	}

	private void addClasses(File file, String packageName) {
		for (File f : file.listFiles()) {
			if (f.isDirectory()) {
				// Descends depth-first and extends the dotted package name with each directory's
				// name: com, then com.x.
				addClasses(f, getPackageName(f, packageName));
			}
			else {
				String name = f.getName();
				if (name.endsWith(".class"))
					addClass(getClassName(name, packageName));
				else if (name.endsWith(".hbm.xml"))
					// classes/com/yidong/A.hbm.xml gives the class path resource "com/yidong/A.hbm.xml".
					xmls.add(new ClassPathResource(packageName.replace('.', '/') + '/' + name));
			}
		}
	}

	private String getPackageName(File file, String packageName) {
		if (packageName.length() == 0)
			return file.getName();
		else
			return packageName + '.' + file.getName();
	}

	private String getClassName(String fileName, String packageName) {
		// Cuts at the last dot, so file A$B.class in package com.x gives com.x.A$B.
		int dotIndex = fileName.lastIndexOf('.');
		int slashIndex = fileName.replace('\\', '/').lastIndexOf('/');
		if (packageName.length() == 0) {
			return fileName.substring(slashIndex == - 1 ? 0 : slashIndex + 1, dotIndex);
		}
		else {
			return packageName + '.' + fileName.substring(slashIndex == - 1 ? 0 : slashIndex + 1, dotIndex);
		}
	}

	public void setBeanFactory(BeanFactory beanFactory) {
		// configuratorBeanName must already be set when this runs. Otherwise no configurator is
		// looked up, and postProcessAnnotationConfiguration skips the customization.
		if (configuratorBeanName != null)
			configurator = (HibernateConfigurator) beanFactory.getBean(configuratorBeanName);
	}

	public void setConfiguratorBeanName(String configuratorBeanName) {
		this.configuratorBeanName = configuratorBeanName;
	}

	public void setDataSource(DataSource ds) {
		super.setDataSource(ds);
		dataSource.set(ds);
	}

	public void setServletContext(ServletContext context) {
		File file = new File(context.getRealPath(WEB_INF));
		File f = new File(file, CLASSES);
		if (f.exists()) addClasses(f, "");
		f = new File(file, LIB);
		// Only jars whose file names carry the required prefix and end in .jar are scanned.
		if (f.exists()) for (File jar : f.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(".jar") && name.startsWith("yidong-"))
					return true;
				return false;
			}
		})) addJar(jar);
	}

	private void addJar(File file) {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(file);
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.endsWith(".class")) {
					// Jar entries use slash paths, so com/x/A.class becomes com.x.A. Mapping files
					// are added as class path resources, so the jar must also be on the class path
					// for them to load.
					addClass(name.substring(0, name.lastIndexOf('.')).replace('/', '.'));
				}
				else if (name.endsWith(".hbm.xml")) {
					xmls.add(new ClassPathResource(name));
				}
			}
		}
		catch (Exception ex) { logger.error("Read file '" + file.getAbsolutePath() + "' error .", ex); }
		finally {
			if (jarFile != null) try { jarFile.close(); } catch (IOException ex) { logger.error("Close jar error .", ex); }
		}
	}

	/**
	 * 利用 ThreadLocal 变量支持不同数据源 SessionFactoryBean 配置
	 */
	public static class HibernatConnectionProvider extends DatasourceConnectionProvider {
		@Override
		public void configure(Properties properties) throws HibernateException {
			// Hibernate creates this provider from its class name, so the data source cannot be
			// passed in directly. It takes the one stored for the current thread and ignores the
			// given properties.
			setDataSource(dataSource.get());
		}
	}
}
