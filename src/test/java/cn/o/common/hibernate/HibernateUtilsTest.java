package cn.o.common.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.junit.Before;
import org.junit.Test;

import cn.o.common.dao.BaseDao;
import cn.o.common.dao.PagingData;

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
					throw new SQLException("failed");
				}
			});
			fail();
		} catch (HibernateException expected) {
		}
		assertFalse(second.isOpen());
		List<Note> notes = dao.list(Note.class);
		assertEquals(1, notes.size());
		assertEquals("kept", notes.get(0).getText());
	}

	@Test
	public void helpersApplyTheFetchExpression() throws Exception {
		Team team = new Team("t");
		dao.save(team);
		Tag tag = new Tag("x");
		dao.save(tag);
		final Member member = new Member("m", team);
		member.getTags().add(tag);
		dao.save(member);
		for (int i = 0; i < 3; i++)
			dao.save(new Member("n" + i, team));

		Session session = Database.sessionFactory().openSession();
		try {
			Member fetched = HibernateUtils.get(session, Member.class, member.getId(), "tags");
			assertTrue(Hibernate.isInitialized(fetched.getTags()));
			session.clear();
			assertFalse(Hibernate.isInitialized(HibernateUtils.get(session, Member.class, member.getId(), "").getTags()));
			session.clear();
			assertTrue(Hibernate.isInitialized(HibernateUtils.list(session, Member.class, "tags").get(0).getTags()));
			PagingData data = new PagingData(3, 2);
			HibernateUtils.paging(session, data, new HibernatePagingCallback() {
				public Class getEntityType() {
					return Member.class;
				}

				public void processCriteria(Criteria criteria) {
				}

				public void processOrder(Criteria criteria) {
					criteria.addOrder(Order.asc("name"));
				}
			}, "team");
			assertEquals(4, data.getAmount());
			assertEquals(2, data.getPages());
			assertEquals("n2", ((Member) data.getData().get(0)).getName());
		} finally {
			session.close();
		}
	}
}
