/*
 * Runs the Web Flow actions for Member against the test database, each through a
 * MockRequestContext whose external context wraps a mock servlet request. Before every test
 * Database.clean resets the data, and the team and two tags are saved again. Actions that need
 * set-up get afterPropertiesSet through init. The request helper copies flow scope from an earlier
 * context, so a form set up in one request can be bound in the next, as a flow would keep it.
 */
package cn.o.common.webflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.validation.BindException;
import org.springframework.validation.Errors;
import org.springframework.webflow.context.servlet.ServletExternalContext;
import org.springframework.webflow.test.MockRequestContext;

import cn.o.common.dao.BaseDao;
import cn.o.common.hibernate.Database;
import cn.o.common.hibernate.Member;
import cn.o.common.hibernate.Tag;
import cn.o.common.hibernate.Team;
import cn.o.common.webflow.action.DeleteEntityAction;
import cn.o.common.webflow.action.ListEntityAction;

import com.yidong.Note;

/** The Web Flow actions over the Member entity, each run as a flow runs it, on the test database. */
public class EntityActionsTest {

	private BaseDao dao;

	private Team team;

	private Tag java, web;

	@Before
	public void clean() throws Exception {
		dao = Database.clean();
		team = new Team("研发部");
		dao.save(team);
		java = new Tag("java");
		web = new Tag("web");
		dao.save(java);
		dao.save(web);
	}

	/** A flow request with these parameters; the flow scope of the last one is kept. */
	private MockRequestContext request(MockRequestContext previous, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/flow/members");
		// Arguments come in name, value pairs, each added as a request parameter.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		MockRequestContext context = new MockRequestContext();
		// Only flow scope carries over; request scope starts empty each time.
		if (previous != null)
			context.getFlowScope().putAll(previous.getFlowScope());
		context.setExternalContext(new ServletExternalContext(new MockServletContext(), request, new MockHttpServletResponse()));
		return context;
	}

	private Member member(String name, boolean deleted) {
		Member m = new Member(name, team);
		m.setDeleted(deleted);
		dao.save(m);
		return m;
	}

	private static <T> T init(T action) throws Exception {
		((InitializingBean) action).afterPropertiesSet();
		return action;
	}

	@Test
	public void listWithAndWithoutDeleted() throws Exception {
		member("a", false);
		member("b", true);
		ListEntityAction list = new ListEntityAction();
		list.setBaseDao(dao);
		list.setEntityType(Member.class);
		list.setCollectionName("members");
		MockRequestContext context = request(null);
		assertEquals("success", list.execute(context).getId());
		assertEquals(1, context.getRequestScope().getCollection("members").size());
		list.setFilterDeleted("false");
		list.execute(context);
		assertEquals(2, context.getRequestScope().getCollection("members").size());
	}

	@Test
	public void viewPutsTheEntityInScope() throws Exception {
		Member a = member("a", false);
		MemberActions.View view = new MemberActions.View();
		view.setBaseDao(dao);
		view.setEntityName("member");
		// The id is read from the request parameter, and the loaded entity is put in request scope
		// under the entity name.
		MockRequestContext context = request(null, "id", a.getId().toString());
		view.execute(context);
		assertEquals("a", ((Member) context.getRequestScope().get("member")).getName());
	}

	@Test
	public void newAndEditThroughTheForm() throws Exception {
		MemberActions.Edit edit = new MemberActions.Edit();
		edit.setBaseDao(dao);
		init(edit);

		MockRequestContext form = request(null);
		assertEquals("success", edit.setupForm(form).getId());
		MockRequestContext submit = request(form, "name", "張三", "birthday", "1990-05-06", "level", "SENIOR", "team",
				team.getId().toString(), "tags", java.getId() + "," + web.getId());
		assertEquals("success", edit.bindAndValidate(submit).getId());
		assertEquals("success", edit.saveOrUpdate(submit).getId());
		Long id = (Long) submit.getRequestScope().get("id");

		Member saved = (Member) dao.get(Member.class, id, "tags");
		// the form binds Chinese text as simplified characters
		assertEquals("张三", saved.getName());
		assertEquals(Member.Level.SENIOR, saved.getLevel());
		assertEquals("研发部", saved.getTeam().getName());
		assertEquals(2, saved.getTags().size());
		assertEquals("1990-05-06", new SimpleDateFormat("yyyy-MM-dd").format(saved.getBirthday()));

		MockRequestContext editForm = request(null, "id", id.toString());
		edit.setupForm(editForm);
		assertEquals("张三", ((Member) editForm.getFlowScope().get("member")).getName());
		MockRequestContext change = request(editForm, "id", id.toString(), "name", "张三丰", "tags", java.getId().toString());
		assertEquals("success", edit.bindAndValidate(change).getId());
		edit.saveOrUpdate(change);
		Member updated = (Member) dao.get(Member.class, id, "tags");
		assertEquals("张三丰", updated.getName());
		assertEquals(1, updated.getTags().size());
		assertEquals(1, dao.list(Member.class).size());
	}

	@Test
	public void invalidFormIsKept() throws Exception {
		MemberActions.Edit edit = init(new MemberActions.Edit());
		edit.setBaseDao(dao);
		MockRequestContext form = request(null);
		edit.setupForm(form);
		// An empty name and a missing team give error. The errors sit in request scope under
		// BindException's class name plus .member, the flow-scope form keeps the birthday that did
		// bind, and nothing is saved.
		MockRequestContext submit = request(form, "name", "", "birthday", "1990-05-06");
		assertEquals("error", edit.bindAndValidate(submit).getId());
		Errors errors = (Errors) submit.getRequestScope().get(BindException.class.getName() + ".member");
		assertTrue(errors.hasFieldErrors("name"));
		assertTrue(errors.hasFieldErrors("team"));
		Member kept = (Member) submit.getFlowScope().get("member");
		assertEquals("1990-05-06", new SimpleDateFormat("yyyy-MM-dd").format(kept.getBirthday()));
		assertEquals(0, dao.list(Member.class).size());
	}

	@Test
	public void deleteMarksOrRemoves() throws Exception {
		Member a = member("a", false);
		DeleteEntityAction delete = new DeleteEntityAction();
		delete.setBaseDao(dao);
		delete.setEntityType(Member.class);
		delete.setEntityId("id");
		delete.execute(request(null, "id", a.getId().toString()));
		// A Member is only flagged deleted, so it can still be loaded.
		assertTrue(((Member) dao.get(Member.class, a.getId())).isDeleted());

		Note note = new Note("n");
		dao.save(note);
		delete.setEntityType(Note.class);
		delete.execute(request(null, "id", note.getId().toString()));
		// A Note is removed, so get returns null.
		assertNull(dao.get(Note.class, note.getId()));
	}

	@Test
	public void pagedQueries() throws Exception {
		for (int i = 1; i <= 12; i++)
			member(String.format("m%02d", i), false);
		member("gone", true);

		MemberActions.Paging paging = init(new MemberActions.Paging());
		paging.setBaseDao(dao);
		MockRequestContext context = request(null, "currentPage", "2", "pageSize", "5");
		paging.query(context);
		assertEquals(12, context.getRequestScope().get("amount"));
		assertEquals(3, context.getRequestScope().get("pages"));
		assertEquals(2, context.getRequestScope().get("currentPage"));
		assertEquals("m06", first(context.getRequestScope().getCollection("members")));

		MemberActions.Pages pages = init(new MemberActions.Pages());
		pages.setBaseDao(dao);
		context = request(null, "currentPage", "x");
		pages.query(context);
		assertEquals(1, context.getRequestScope().get("currentPage"));
		assertEquals(10, context.getRequestScope().get("pageSize"));
		assertEquals(2, context.getRequestScope().get("pages"));
		assertEquals(10, context.getRequestScope().getCollection("members").size());

		MemberActions.Query query = init(new MemberActions.Query());
		query.setBaseDao(dao);
		context = request(null, "name", "m1");
		query.query(context);
		assertEquals(3, context.getRequestScope().getCollection("members").size());
	}

	private static String first(Collection<?> members) {
		Iterator<?> it = members.iterator();
		return ((Member) it.next()).getName();
	}

	@Test
	public void sessionObjectsThroughTheFlowRequest() {
		MockRequestContext context = request(null);
		ActionSessionUtils.set(context, team);
		ActionSessionUtils.set(context, "color", "red");
		assertEquals(team, ActionSessionUtils.get(context, Team.class));
		assertEquals("red", ActionSessionUtils.get(context, "color"));
		ActionSessionUtils.remove(context, Team.class);
		ActionSessionUtils.remove(context, "color");
		assertNull(ActionSessionUtils.get(context, Team.class));
		assertFalse(((ServletExternalContext) context.getExternalContext()).getRequest().getSession().getAttributeNames()
				.hasMoreElements());
	}
}
