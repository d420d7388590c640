/*
 * Tests that Member's event listeners see inserts, updates and deletes made through BaseDao, can
 * refuse them, and can run work in a temporary session. Each test starts from Database.clean()
 * with one saved team, because Member's team is required. RecordingListener records the events and
 * decides on vetoes by the member's name, and row counts are read over JDBC.
 */
package cn.o.common.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import cn.o.common.dao.BaseDao;
import cn.o.common.dao.UpdateCallback;

/** Member's @Listeners get the Hibernate events through HibernateEventListener. */
public class HibernateEventListenerTest {

	private BaseDao dao;

	private Team team;

	@Before
	public void clean() throws Exception {
		dao = Database.clean();
		team = new Team("t");
		dao.save(team);
	}

	/**
	 * Counts test_member rows through JDBC rather than the DAO, so a skipped insert or delete
	 * shows in the table itself.
	 */
	private int rows() {
		return Database.jdbc().queryForInt("SELECT COUNT(*) FROM test_member");
	}

	@Test
	public void listenersGetEachEventWithTheEntityAndItsId() {
		Member m = new Member("a", team);
		dao.save(m);
		m.setName("b");
		dao.update(m);
		dao.delete(m);
		String id = String.valueOf(m.getId());
		// PRE_PERSIST has no id because the IDENTITY id does not exist before the insert; from the
		// update on, the name is b.
		assertEquals(Arrays.asList("PRE_PERSIST a", "POST_PERSIST a " + id, "PRE_UPDATE b " + id, "POST_UPDATE b " + id,
				"PRE_REMOVE b " + id, "POST_REMOVE b " + id), RecordingListener.events);
		assertEquals(0, rows());
	}

	@Test
	public void executeClosesItsTemporarySession() {
		dao.save(new Member("execute", team));
		assertFalse(RecordingListener.executed.isOpen());
	}

	@Test
	public void aListenerThatRefusesStopsTheChange() {
		try {
			dao.save(new Member("veto", team));
			fail();
		} catch (RuntimeException expected) {
			// Hibernate fails a vetoed insert of an IDENTITY id, after the insert is skipped
		}
		assertEquals(0, rows());

		final Member m = new Member("a", team);
		dao.save(m);
		dao.update(Member.class, m.getId(), new UpdateCallback<Member>() {
			public void update(Member member) {
				member.setName("veto");
			}
		});
		assertEquals("a", Database.jdbc().queryForObject("SELECT name FROM test_member", String.class));

		// The name is changed to veto in the table only, so the delete loads a member named veto,
		// the listener refuses the removal and the row stays.
		Database.jdbc().update("UPDATE test_member SET name = ?", new Object[] { "veto" });
		dao.delete(Member.class, m.getId());
		assertEquals(1, rows());
	}
}
