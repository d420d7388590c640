/*
 * Tests the two session factory beans. The factory from the shared Spring context must pass its
 * Configuration to the configurator bean, SessionFactoryBean must scan WEB-INF/classes for classes
 * and mapping files, and SimpleSessionFactoryBean must pass its Configuration to a configurator
 * set on it. Both beans are checked for their own connection provider, and the beans built here
 * are destroyed in finally blocks even when an assertion fails.
 */
package cn.o.common.hibernate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.engine.SessionFactoryImplementor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.yidong.Note;

public class SessionFactoryBeanTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configuratorBeanGetsTheConfiguration() throws Exception {
		// The configurator is taken from the shared test context, so this checks what it recorded
		// when that context built its factory.
		RecordingConfigurator configurator = (RecordingConfigurator) Database.context().getBean("configurator");
		assertNotNull(configurator.configuration.getClassMapping(Member.class.getName()));
		assertNotNull(Database.sessionFactory().getClassMetadata(Note.class));
		// the provider class is set before the factory is built
		assertTrue(((SessionFactoryImplementor) Database.sessionFactory()).getConnectionProvider() instanceof SessionFactoryBean.HibernatConnectionProvider);
	}

	/** Classes under WEB-INF/classes are scanned, but only those named com.yidong.* or com.popo.* are loaded. */
	@Test
	public void scansTheWebApplicationsClasses() throws Exception {
		// Empty .class files are enough: the scan finds them by path, and the classes themselves
		// come from the test class path.
		File classes = new File(tmp.getRoot(), "WEB-INF/classes");
		new File(classes, "com/yidong").mkdirs();
		new File(classes, "com/yidong/Note.class").createNewFile();
		new File(classes, "com/yidong/Memo.hbm.xml").createNewFile();
		new File(classes, "cn/o/common/hibernate").mkdirs();
		// Tag lies outside the accepted packages, so it must stay unmapped even though its file is
		// present.
		new File(classes, "cn/o/common/hibernate/Tag.class").createNewFile();

		SessionFactoryBean bean = new SessionFactoryBean();
		bean.setDataSource((DataSource) Database.context().getBean("dataSource"));
		bean.setAnnotatedClasses(new Class[] { Team.class });
		bean.setHibernateProperties(dialect());
		bean.setServletContext(new MockServletContext("file:" + tmp.getRoot().getPath(), new FileSystemResourceLoader()));
		bean.afterPropertiesSet();
		SessionFactory factory = (SessionFactory) bean.getObject();
		try {
			assertNotNull(factory.getClassMetadata(Team.class));
			assertNotNull(factory.getClassMetadata(Note.class));
			assertNull(factory.getClassMetadata(Tag.class));
			// a mapping file beside the classes, found on the class path
			assertNotNull(factory.getClassMetadata("Memo"));
		} finally {
			bean.destroy();
		}
	}

	/**
	 * Gives the dialect as the only Hibernate property of the beans built in these tests.
	 */
	private static Properties dialect() {
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", OcnMySqlDialect.class.getName());
		return properties;
	}

	@Test
	public void simpleBeanHandsOnTheConfiguration() throws Exception {
		RecordingConfigurator configurator = new RecordingConfigurator();
		SimpleSessionFactoryBean bean = new SimpleSessionFactoryBean();
		bean.setDataSource((DataSource) Database.context().getBean("dataSource"));
		bean.setAnnotatedClasses(new Class[] { Note.class });
		bean.setHibernateProperties(dialect());
		bean.setConfigurator(configurator);
		bean.afterPropertiesSet();
		try {
			// The configurator must receive the very instance the bean built.
			assertSame(bean.getConfiguration(), configurator.configuration);
			assertNotNull(configurator.configuration.getClassMapping(Note.class.getName()));
			assertTrue(((SessionFactoryImplementor) bean.getObject()).getConnectionProvider() instanceof SimpleSessionFactoryBean.HibernatConnectionProvider);
		} finally {
			bean.destroy();
		}
	}
}
