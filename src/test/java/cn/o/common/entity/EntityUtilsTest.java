/*
 * Tests EntityUtils' id handling and EditorUtils' conversions between text and property values on
 * sample entities. Tag keeps @Id on its field, Member on its getter, and Keyed uses a Serializable
 * id. Member's properties each reach an editor a different way: a field @Editor, a class-level
 * @Editors entry, their enum or entity type, or the editor registered with PropertyEditorManager.
 */
package cn.o.common.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyEditorManager;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.junit.Test;

import cn.o.common.annotation.Param;
import cn.o.common.beans.Editor;
import cn.o.common.beans.Editors;
import cn.o.common.entity.editor.CollectionEditor;
import cn.o.common.entity.editor.DateEditor;
import cn.o.common.entity.editor.EditorUtils;
import cn.o.common.entity.editor.EncryptEditor;
import cn.o.common.entity.editor.MapEditor;

public class EntityUtilsTest {

	public enum Level {
		LOW, HIGH
	}

	@Entity
	public static class Tag {
		@Id
		private Long id;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}
	}

	@Entity
	public static class Keyed {
		@Id
		private Serializable key;

		public Serializable getKey() {
			return key;
		}

		public void setKey(Serializable key) {
			this.key = key;
		}
	}

	/**
	 * attrs gets its editor from the class-level Editors list, matched by property name, not from
	 * an annotation on the field.
	 */
	@Entity(name = "member")
	@Editors(editors = @Editor(property = "attrs", value = MapEditor.class))
	public static class Member {
		private Long id;
		@Editor(value = DateEditor.class, params = @Param(name = "formater", value = "yyyy-MM-dd"))
		private Date birthday;
		private Level level;
		private Tag tag;
		/**
		 * The params tell CollectionEditor to build an ArrayList and turn each comma-separated id
		 * into a Tag.
		 */
		@Editor(value = CollectionEditor.class, params = { @Param(name = "collectionClass", value = "java.util.ArrayList"),
				@Param(name = "elementClass", value = "cn.o.common.entity.EntityUtilsTest$Tag") })
		private List<Tag> tags;
		private Map<String, String> attrs;
		/**
		 * One-way: getValue turns the text into a fixed string, and getText gives empty text back.
		 */
		@Editor(EncryptEditor.class)
		private String password;
		/**
		 * No editor is declared for joined, so conversions fall back to the editor registered for
		 * Date.
		 */
		private Date joined;

		@Id
		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public Date getBirthday() {
			return birthday;
		}

		public Level getLevel() {
			return level;
		}

		public Tag getTag() {
			return tag;
		}

		public List<Tag> getTags() {
			return tags;
		}

		public Map<String, String> getAttrs() {
			return attrs;
		}

		public String getPassword() {
			return password;
		}

		public Date getJoined() {
			return joined;
		}
	}

	/** Registered for Date with the PropertyEditorManager. */
	public static class DayEditor extends DateEditor {
		/**
		 * PropertyEditorManager creates registered editors through the public no-argument
		 * constructor, so the pattern has to be set here.
		 */
		public DayEditor() {
			setFormater("yyyy-MM-dd");
		}
	}

	private static Tag tag(long id) {
		Tag t = new Tag();
		t.setId(id);
		return t;
	}

	@Test
	public void idFromTheIdAnnotation() {
		// The id is found by @Id on Member's getter and on Tag's field.
		assertEquals("id", EntityUtils.getIdName(Member.class));
		assertEquals(Long.class, EntityUtils.getIdType(Tag.class));
		assertEquals("member", EntityUtils.getEntityName(Member.class));
		assertTrue(EntityUtils.isEntity(Tag.class));
		Member m = new Member();
		EntityUtils.setId(m, 7L);
		assertEquals(7L, EntityUtils.getId(m));
		// The text is converted with the id type: "42" becomes the Long 42.
		assertEquals(42L, EntityUtils.getId(Member.class, "42"));
		assertArrayEquals(new Serializable[] { 1L, 2L }, EntityUtils.getIds(Tag.class, new String[] { "1", "2" }));
		assertArrayEquals(new Serializable[] { 3L, 4L }, EntityUtils.getIds(new Tag[] { tag(3), tag(4) }));
		// a Serializable id keeps the text, as in getId
		assertArrayEquals(new Serializable[] { "a", "b" }, EntityUtils.getIds(Keyed.class, new String[] { "a", "b" }));
		assertTrue(EntityUtils.compare(tag(3), tag(4)) < 0);
		// A null id on one side makes compare return 0.
		assertEquals(0, EntityUtils.compare(new Tag(), tag(4)));
		assertTrue(EntityUtils.equal(tag(3), tag(3)));
		assertFalse(EntityUtils.equal(tag(3), tag(4)));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void idTypeNeedsAStringConstructor() {
		// Long can't be built from this text, so getId throws UnsupportedOperationException.
		EntityUtils.getId(Member.class, "not a number");
	}

	@Test
	public void editorsTurnTextIntoValuesAndBack() {
		Date birthday = (Date) EditorUtils.getValue(Member.class, "birthday", "1990-05-06");
		assertEquals(new GregorianCalendar(1990, Calendar.MAY, 6).getTime(), birthday);
		assertEquals("1990-05-06", EditorUtils.getText(Member.class, "birthday", birthday));

		assertEquals(Level.HIGH, EditorUtils.getValue(Member.class, "level", "HIGH"));
		assertEquals("LOW", EditorUtils.getText(Member.class, "level", Level.LOW));

		// An entity-typed property converts from and to its id: "9" gives a Tag whose id is 9.
		Tag t = (Tag) EditorUtils.getValue(Member.class, "tag", "9");
		assertEquals(Long.valueOf(9), t.getId());
		assertEquals("9", EditorUtils.getText(Member.class, "tag", t));

		// The second element is the Tag with id 5, in the order the ids appear in the text.
		List<?> tags = (List<?>) EditorUtils.getValue(Member.class, "tags", "3,5");
		assertEquals(Long.valueOf(5), ((Tag) tags.get(1)).getId());
		assertEquals("3,5", EditorUtils.getText(Member.class, "tags", Arrays.asList(tag(3), tag(5))));

		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("color", "red");
		// MapEditor writes each entry as key=value followed by a semicolon and CRLF, and parses
		// that text back into an equal map.
		assertEquals("color=red;\r\n", EditorUtils.getText(Member.class, "attrs", attrs));
		assertEquals(attrs, EditorUtils.getValue(Member.class, "attrs", "color=red;\r\n"));

		assertEquals("e14fcd72fc01736928c70c08a0328de5", EditorUtils.getValue(Member.class, "password", "123456"));
		assertEquals("", EditorUtils.getText(Member.class, "password", "e14fcd72fc01736928c70c08a0328de5"));

		// no editor declared: both ways use the one registered for the property type
		PropertyEditorManager.registerEditor(Date.class, DayEditor.class);
		try {
			assertEquals("1990-05-06", EditorUtils.getText(Member.class, "joined", EditorUtils.getValue(Member.class, "joined", "1990-05-06")));
		} finally {
			// Registering null removes the Date editor again, so later tests don't get DayEditor
			// for Date properties.
			PropertyEditorManager.registerEditor(Date.class, null);
		}

		// Empty text gives null instead of failing the enum lookup.
		assertNull(EditorUtils.getValue(Member.class, "level", ""));
		// Compared as text, so the check holds for whatever Number type the id conversion returns.
		assertEquals("12", EditorUtils.getValue(Member.class, "id", "12").toString());
	}
}
