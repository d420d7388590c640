/*
 * Lazily creates the shared Spring context and runs schema.sql against its dataSource, statement
 * by statement. clean then deletes every row from the test tables, clears RecordingListener's
 * events and hands back the baseDao bean. jdbc reads the static context directly, so context must
 * have run first.
 */
package cn.o.common.hibernate;

import org.apache.commons.io.IOUtils;
import org.hibernate.SessionFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import cn.o.common.dao.BaseDao;

/** The test context of context.xml, built once, with empty tables for each test. */
public class Database {

	private static ClassPathXmlApplicationContext context;

	public static synchronized ClassPathXmlApplicationContext context() throws Exception {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("cn/o/common/hibernate/context.xml");
			// The script is split on semicolons and blank pieces are skipped, so a trailing
			// semicolon or newline adds no empty statement.
			String schema = IOUtils.toString(Database.class.getResourceAsStream("schema.sql"), "UTF-8");
			for (String sql : schema.split(";"))
				if (sql.trim().length() > 0)
					jdbc().execute(sql);
		}
		return context;
	}

	public static JdbcTemplate jdbc() {
		// Uses the static context without creating it; called before context() it throws
		// NullPointerException.
		return new JdbcTemplate((javax.sql.DataSource) context.getBean("dataSource"));
	}

	/** Empties the tables and the recorded events. */
	public static BaseDao clean() throws Exception {
		context();
		// The link table and members are deleted before the tags and teams they refer to.
		for (String table : new String[] { "test_member_tag", "test_member", "test_tag", "test_team", "test_note" })
			jdbc().execute("DELETE FROM " + table);
		RecordingListener.events.clear();
		return (BaseDao) context.getBean("baseDao");
	}

	public static SessionFactory sessionFactory() throws Exception {
		return (SessionFactory) context().getBean("sessionFactory");
	}
}
