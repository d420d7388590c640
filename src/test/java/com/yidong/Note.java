/*
 * A JPA entity stored in table test_note, with a database-generated Long key and one text column;
 * the empty constructor is for the persistence provider.
 */
package com.yidong;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Found by SessionFactoryBean's scan (com.yidong.*); deleting it removes the row. */
@Entity
@Table(name = "test_note")
public class Note implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * With IDENTITY, id stays null until the row is inserted and the database assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String text;

	public Note() {
	}

	public Note(String text) {
		this.text = text;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
