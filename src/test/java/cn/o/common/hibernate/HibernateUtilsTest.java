/*
 * Checks HibernateUtils.execute on two sessions opened by the test. A callback that returns has
 * its save committed, a callback that throws has its flushed save rolled back, and each session is
 * closed afterwards.
 */
package cn.o.common.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import cn.o.common.dao.BaseDao;

import com.yidong.Note;

public class HibernateUtilsTest {

	private BaseDao dao;

	@Before
	public void clean() throws Exception {
		dao = Database.clean();
	}

	@Test
	public void executeCommitsOrRollsBackAndCloses() throws Exception {
		Session first = Database.sessionFactory().openSession();
		HibernateUtils.execute(first, new HibernateCallback() {
			public Object execute(Session session) {
				return session.save(new Note("kept"));
			}
		});
		assertFalse(first.isOpen());

		Session second = Database.sessionFactory().openSession();
		try {
			HibernateUtils.execute(second, new HibernateCallback() {
				public Object execute(Session session) throws SQLException {
					session.save(new Note("lost"));
					session.flush();
					// The checked SQLException reaches the caller as a HibernateException, after
					// the lost row was already flushed.
					throw new SQLException("failed");
				}
			});
			fail();
		} catch (HibernateException expected) {
		}
		assertFalse(second.isOpen());
		// Only the kept note remains, so the flushed insert was rolled back.
		List<Note> notes = dao.list(Note.class);
		assertEquals(1, notes.size());
		assertEquals("kept", notes.get(0).getText());
	}
}
