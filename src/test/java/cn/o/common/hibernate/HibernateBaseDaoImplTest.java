/*
 * Tests HibernateBaseDao against the shared test database. It covers saving, getting with a fetch
 * list of associations, listing by deleted flag, ids or criteria, and deleting. It also covers
 * paging with counts and order, and updating through callbacks. Before each test Database.clean
 * empties the tables and a team is saved, because every member is built with one. Fetch lists are
 * comma-separated association names such as "team, tags", and Hibernate.isInitialized shows
 * whether a collection was loaded.
 */
package cn.o.common.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;

import cn.o.common.dao.BaseDao;
import cn.o.common.dao.PagingData;
import cn.o.common.dao.UpdateCallback;

import com.yidong.Note;

public class HibernateBaseDaoImplTest {

	private BaseDao dao;

	private Team team;

	@Before
	public void clean() throws Exception {
		dao = Database.clean();
		team = new Team("研发部");
		dao.save(team);
	}

	/**
	 * Adds the tags before saving, so the links are stored with the member.
	 */
	private Member member(String name, Tag... tags) {
		Member m = new Member(name, team);
		for (Tag tag : tags)
			m.getTags().add(tag);
		dao.save(m);
		return m;
	}

	/**
	 * Criteria callback restricting results to the given name.
	 */
	private static HibernateQueryCallback name(final String name) {
		return new HibernateQueryCallback() {
			public void processCriteria(Criteria criteria) {
				criteria.add(Restrictions.eq("name", name));
			}
		};
	}

	/**
	 * Sets the name on each entity the update loads.
	 */
	private static UpdateCallback<Member> rename(final String name) {
		return new UpdateCallback<Member>() {
			public void update(Member m) {
				m.setName(name);
			}
		};
	}

	@Test
	public void saveGetUpdateAndFetch() {
		Tag java = new Tag("java");
		dao.save(java);
		Serializable id = dao.save(new Member("张三", team));
		// m is loaded with tags fetched, so its collection can be changed here and then saved by
		// update.
		Member m = (Member) dao.get(Member.class, id, "tags");
		assertEquals("张三", m.getName());
		assertEquals("研发部", m.getTeam().getName());
		m.setName("张三丰");
		m.getTags().add(java);
		dao.update(m);

		Member plain = (Member) dao.get(Member.class, id);
		// Without a fetch list the collection stays an uninitialised proxy.
		assertFalse(Hibernate.isInitialized(plain.getTags()));
		Member fetched = (Member) dao.get(Member.class, id, "team, tags");
		assertTrue(Hibernate.isInitialized(fetched.getTags()));
		assertEquals("张三丰", fetched.getName());
		assertEquals("java", fetched.getTags().iterator().next().getName());
		// A missing id gives null, even with a fetch list.
		assertNull(dao.get(Member.class, 0L, "team"));
	}

	@Test
	public void listsAndIds() {
		Tag web = new Tag("web");
		dao.save(web);
		Member a = member("a", web);
		Member b = member("b");
		Member gone = member("gone");
		gone.setDeleted(true);
		dao.update(gone);

		// The one-argument list includes deleted rows; false gives the two live members, and true
		// gives only the deleted one.
		assertEquals(3, dao.list(Member.class).size());
		assertEquals(2, dao.list(Member.class, false).size());
		assertEquals("gone", ((Member) dao.list(Member.class, true).get(0)).getName());
		assertEquals(2, dao.list(Member.class, new Serializable[] { a.getId(), b.getId() }).size());
		List<Member> fetched = dao.list(Member.class, new Serializable[] { a.getId() }, "tags");
		assertTrue(Hibernate.isInitialized(fetched.get(0).getTags()));
		assertEquals(1, fetched.get(0).getTags().size());
		assertEquals(b.getId(), ((Member) dao.list(Member.class, name("b")).get(0)).getId());
		assertTrue(Hibernate.isInitialized(((Member) dao.list(Member.class, name("a"), "tags").get(0)).getTags()));
		assertTrue(Hibernate.isInitialized(((Member) dao.list(Member.class, "tags").get(0)).getTags()));
		assertTrue(dao.listId(Member.class).contains(gone.getId()));
		assertEquals(1, dao.listId(Member.class, name("a")).size());
		assertEquals(a.getId(), dao.listId(Member.class, name("a")).get(0));
	}

	/** Each member has two tags: a collection fetch gives each member once, and a page counts members. */
	@Test
	public void collectionFetchGivesEachEntityOnce() {
		Tag x = new Tag("x"), y = new Tag("y");
		dao.save(x);
		dao.save(y);
		member("a", x, y);
		member("b", x, y);
		// The tags fetch joins two tag rows per member, yet each member appears once: 2, not 4.
		assertEquals(2, dao.list(Member.class, "tags").size());
		// Page size 1 and page 1, in the same (size, page) order as PagingData(10, 3) below.
		PagingData page = new PagingData(1, 1);
		dao.paging(page, new HibernatePagingCallback() {
			public Class getEntityType() {
				return Member.class;
			}

			public void processCriteria(Criteria criteria) {
			}

			public void processOrder(Criteria criteria) {
				criteria.addOrder(Order.asc("name"));
			}
		}, "team, tags");
		// The total counts members, not joined rows.
		assertEquals(2, page.getAmount());
		assertEquals(1, page.getCurrentAmount());
		Member a = (Member) page.getData().get(0);
		assertEquals("a", a.getName());
		assertEquals("研发部", a.getTeam().getName());
		assertEquals(2, a.getTags().size());
	}

	@Test
	public void deletes() {
		Note one = new Note("one"), two = new Note("two"), three = new Note("three");
		dao.save(one);
		dao.save(two);
		dao.save(three);
		// Deletes by entity, then by class and id, then by criteria, where "th%" matches only
		// "three".
		dao.delete(dao.get(Note.class, one.getId()));
		dao.delete(Note.class, two.getId());
		assertEquals(1, dao.list(Note.class).size());
		dao.delete(Note.class, new HibernateQueryCallback() {
			public void processCriteria(Criteria criteria) {
				criteria.add(Restrictions.like("text", "th%"));
			}
		});
		assertEquals(0, dao.list(Note.class).size());
	}

	@Test
	public void pagingCountsAndOrders() {
		// Zero padding keeps text order equal to number order, so "note 10" sorts after "note 09".
		for (int i = 1; i <= 25; i++)
			dao.save(new Note(String.format("note %02d", i)));
		// Falls outside the like "note%" filter, so the total stays 25.
		dao.save(new Note("other"));
		HibernatePagingCallback notes = new HibernatePagingCallback() {
			public Class getEntityType() {
				return Note.class;
			}

			public void processCriteria(Criteria criteria) {
				criteria.add(Restrictions.like("text", "note%"));
			}

			public void processOrder(Criteria criteria) {
				criteria.addOrder(Order.desc("text"));
			}
		};
		PagingData last = new PagingData(10, 3);
		dao.paging(last, notes);
		// 25 matches at 10 per page give 3 pages, and page 3 holds items 21 to 25, that is 5 rows.
		assertEquals(25, last.getAmount());
		assertEquals(3, last.getPages());
		assertEquals(5, last.getCurrentAmount());
		// Descending text puts note 25 first, so page 3 starts at the 21st item, note 05.
		assertEquals("note 05", ((Note) last.getData().get(0)).getText());
		PagingData first = new PagingData(10, 1);
		// An empty fetch list fetches nothing extra and still pages normally.
		dao.paging(first, notes, "");
		assertEquals("note 25", ((Note) first.getData().get(0)).getText());
		PagingData none = new PagingData(10, 1);
		dao.paging(none, new HibernatePagingCallback() {
			public Class getEntityType() {
				return Note.class;
			}

			public void processCriteria(Criteria criteria) {
				criteria.add(Restrictions.eq("text", "none"));
			}

			public void processOrder(Criteria criteria) {
			}
		});
		// No matches give a zero total and an empty page.
		assertEquals(0, none.getAmount());
		assertEquals(0, none.getCurrentAmount());
	}

	@Test
	public void updatesThroughTheCallback() {
		Member a = member("a");
		member("b");
		// Update by id returns the updated entity; the second call also fetches tags.
		assertEquals("a1", ((Member) dao.update(Member.class, a.getId(), rename("a1"))).getName());
		assertEquals("a2", ((Member) dao.update(Member.class, a.getId(), "tags", rename("a2"))).getName());
		// Update by criteria returns the list of changed entities.
		List<Member> updated = dao.update(Member.class, name("b"), rename("b1"));
		assertEquals(1, updated.size());
		assertEquals(1, dao.update(Member.class, name("b1"), "team", rename("b2")).size());
		// The names are read back from the database, so the callbacks' changes were stored.
		assertEquals("a2", ((Member) dao.get(Member.class, a.getId())).getName());
		assertEquals(1, dao.list(Member.class, name("b2")).size());
	}
}
