/*
 * Exercises BeanUtils and AnnotationUtils through the small beans declared here. It covers reading
 * and writing properties by name, including across arrays, and copying between beans of different
 * classes. It also covers building beans through constructors, configuring them from @Param lists,
 * and finding annotations on fields, getters, superclasses, declared interfaces and through a
 * meta-annotation. Person takes the @Editor of the Dated interface it implements, so one class
 * serves both the property tests and the annotation lookups.
 */
package cn.o.common.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyEditor;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.junit.Test;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.annotation.Param;
import cn.o.common.entity.editor.DateEditor;
import cn.o.common.validation.Rule;
import cn.o.common.validation.rule.Required;

public class BeanUtilsTest {

	/**
	 * The params name a formater property and a date pattern; initBean applies them to a
	 * DateEditor below, and Person takes the annotation through this interface.
	 */
	@Editor(value = DateEditor.class, params = @Param(name = "formater", value = "yyyy-MM-dd"))
	public interface Dated {
	}

	public static class Person implements Dated {
		/**
		 * Required sits on the field while Column sits on the getter, so the lookups below cover
		 * both places.
		 */
		@Required
		private String name;
		private int age;
		private Object note;

		public Person() {
		}

		public Person(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Column(length = 10)
		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public Object getNote() {
			return note;
		}

		public void setNote(Object note) {
			this.note = note;
		}

		/**
		 * A getter with no setter, so setting readOnly must fail.
		 */
		public String getReadOnly() {
			return "r";
		}
	}

	/**
	 * Declares nothing of its own, so property lookups on it must reach what Person declares.
	 */
	public static class Student extends Person {
	}

	@Entity
	public static class Base {
	}

	public static class Sub extends Base {
	}

	/**
	 * name has only a setter and note is a String, so copyProperties can show which source values
	 * a target accepts.
	 */
	public static class Card {
		private String name;
		private String note;

		public void setName(String name) {
			this.name = name;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}

	@Test
	public void getAndSetProperties() {
		Person p = new Person();
		BeanUtils.set(p, "name", "张三");
		assertEquals("张三", BeanUtils.get(p, "name"));
		// On an array, get returns one value per element, in element order.
		assertArrayEquals(new Object[] { "a", "b" }, BeanUtils.get(new Person[] { new Person("a"), new Person("b") }, "name"));
		try {
			// An unknown property surfaces as NullPointerException, unlike the BeanException for a
			// read-only property or an unconvertible value.
			BeanUtils.set(p, "missing", "x");
			fail();
		} catch (NullPointerException expected) {
		}
		try {
			BeanUtils.set(p, "readOnly", "x");
			fail();
		} catch (BeanException expected) {
		}
		try {
			BeanUtils.set(p, "age", "not a number");
			fail();
		} catch (BeanException expected) {
		}
	}

	@Test
	public void copiesOnlyAssignableProperties() {
		Person p = new Person("张三");
		p.setNote(new Date());
		Card c = new Card();
		c.setNote("kept");
		// A value is written only where the target's setter can take it; name gets through even
		// though Card has no getter for it.
		BeanUtils.copyProperties(p, c);
		assertEquals("张三", c.name);
		// Object is not assignable to String
		assertEquals("kept", c.getNote());
	}

	@Test
	public void createsAndInitialisesBeans() {
		assertNull(BeanUtils.newInstance(Person.class).getName());
		assertEquals("李四", BeanUtils.newInstance(Person.class, "李四").getName());
		try {
			// No Person constructor takes an Integer, so the lookup by argument types fails with
			// BeanException.
			BeanUtils.newInstance(Person.class, 1);
			fail();
		} catch (BeanException expected) {
		}
		DateEditor date = new DateEditor();
		// Sets formater to yyyy-MM-dd on the editor from the annotation's name/value pairs, so the
		// text below parses.
		BeanUtils.initBean(date, Dated.class.getAnnotation(Editor.class).params());
		date.setAsText("2010-03-04");
		// The Editor is found on Person through Dated, and the editor built from it formats the
		// parsed date back to the same text, so it received the same params.
		PropertyEditor editor = BeanUtils.getEditor(AnnotationUtils.getAnnotation(Person.class, Editor.class));
		editor.setValue(date.getValue());
		assertEquals("2010-03-04", editor.getAsText());
	}

	@Test(expected = BeanException.class)
	public void initBeanNeedsStringSetter() {
		// Person has no formater property, so applying the same params to it throws.
		BeanUtils.initBean(new Person(), Dated.class.getAnnotation(Editor.class).params());
	}

	@Test
	public void findsAnnotations() {
		// on an interface the class declares, on a superclass
		assertEquals(Dated.class, AnnotationUtils.getDeclareClass(Person.class, Editor.class));
		assertEquals(Base.class, AnnotationUtils.getDeclareClass(Sub.class, Entity.class));
		assertNotNull(AnnotationUtils.getAnnotation(Sub.class, Entity.class));
		assertNull(AnnotationUtils.getAnnotation(Person.class, Entity.class));
		// Student's properties come from Person; getProperty gives the descriptors that
		// AnnotationUtils searches by field and by getter.
		BeanInfo info = BeanUtils.getBeanInfo(Student.class);
		// on a field, on a getter
		assertNotNull(AnnotationUtils.getAnnotation(info.getProperty("name"), Required.class));
		assertEquals(10, AnnotationUtils.getAnnotation(info.getProperty("age"), Column.class).length());
		// through the Rule meta-annotation
		assertEquals(1, AnnotationUtils.getAnnotations(info.getProperty("name"), Rule.class).length);
		assertEquals(0, AnnotationUtils.getAnnotations(info.getProperty("age"), Rule.class).length);
		assertTrue(BeanUtils.isAbstractOrInterface(Dated.class));
		// on an interface itself, none on a primitive type
		assertEquals(Dated.class, AnnotationUtils.getDeclareClass(Dated.class, Editor.class));
		assertNotNull(AnnotationUtils.getAnnotation(Dated.class, Editor.class));
		assertNull(AnnotationUtils.getAnnotation(int.class, Editor.class));
		// the properties of an interface-typed array
		Map.Entry[] entries = { new AbstractMap.SimpleEntry<String, String>("a", "1") };
		// The entry is reached through the Map.Entry element type, and value is read from each
		// element.
		assertArrayEquals(new Object[] { "1" }, BeanUtils.get(entries, "value"));
	}
}
