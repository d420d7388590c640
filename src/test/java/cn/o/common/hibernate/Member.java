/*
 * A Hibernate test entity mapped to test_member, whose annotations feed the event, editor and
 * validation code under test. Its @Listeners sends all six persist, update and remove events to
 * RecordingListener. It implements DeleteFlag through the deleted field, and its birthday and team
 * fields carry editors that turn submitted strings into values.
 */
package cn.o.common.hibernate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import cn.o.common.annotation.Param;
import cn.o.common.beans.Editor;
import cn.o.common.entity.DeleteFlag;
import cn.o.common.entity.editor.DateEditor;
import cn.o.common.entity.editor.SimpleEntityEditor;
import cn.o.common.entity.event.EventType;
import cn.o.common.entity.event.Listener;
import cn.o.common.entity.event.Listeners;
import cn.o.common.validation.rule.Required;

/** A member of a team, with tags; deleting it only sets its deleted flag. */
@Entity
@Table(name = "test_member")
@Listeners(listeners = @Listener(listener = RecordingListener.class, eventType = { EventType.PRE_PERSIST, EventType.POST_PERSIST,
		EventType.PRE_UPDATE, EventType.POST_UPDATE, EventType.PRE_REMOVE, EventType.POST_REMOVE }))
public class Member implements DeleteFlag, Serializable {
	private static final long serialVersionUID = 1L;

	public enum Level {
		JUNIOR, SENIOR
	}

	// The database assigns the id on insert, so a member has no id until it is saved.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@Column(nullable = false, length = 20)
	private String name;

	// Only the date part is stored, and the editor reads and writes it with the pattern
	// yyyy-MM-dd.
	@Temporal(TemporalType.DATE)
	@Editor(value = DateEditor.class, params = @Param(name = "formater", value = "yyyy-MM-dd"))
	private Date birthday;

	// Stored as the constant's name, JUNIOR or SENIOR, so renaming a constant no longer matches
	// rows already stored.
	@Enumerated(EnumType.STRING)
	private Level level;

	private boolean deleted;

	// Checked as required by validation, and its editor builds a Team from a submitted value
	// through the entityClass parameter.
	@ManyToOne
	@JoinColumn(name = "team_id")
	@Required
	@Editor(value = SimpleEntityEditor.class, params = { @Param(name = "entityClass", value = "cn.o.common.hibernate.Team"),
			@Param(name = "expression", value = "") })
	private Team team;

	// Tags are joined through test_member_tag; the set starts empty rather than null so callers
	// can add to it at once.
	@ManyToMany(targetEntity = Tag.class)
	@JoinTable(name = "test_member_tag", joinColumns = @JoinColumn(name = "member_id"), inverseJoinColumns = @JoinColumn(name = "tag_id"))
	private Set<Tag> tags = new HashSet<Tag>();

	public Member() {
	}

	public Member(String name, Team team) {
		this.name = name;
		this.team = team;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Set<Tag> getTags() {
		return tags;
	}

	public void setTags(Set<Tag> tags) {
		this.tags = tags;
	}
}
