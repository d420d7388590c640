/*
 * JPA mapping of the member table. team is a many-to-one through the team_id column, and tags is a
 * many-to-many through the member_tag join table. level is stored by constant name. The deleted
 * flag is the column that the MEMBERS callback in MemberActions filters on for paged listings.
 */
package example;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Table;

import cn.o.common.annotation.Param;
import cn.o.common.beans.Editor;
import cn.o.common.entity.DeleteFlag;
import cn.o.common.entity.editor.DateEditor;
import cn.o.common.entity.editor.SimpleEntityEditor;
import cn.o.common.validation.rule.Required;

/**
 * 团队成员：名字必填，生日按 yyyy-MM-dd 录入，团队由编号载入，标签为编号列表；删除时只做标记。
 */
@Entity
@Table(name = "member")
public class Member implements DeleteFlag, Serializable {
	private static final long serialVersionUID = 1L;

	public enum Level {
		JUNIOR, SENIOR
	}

	/**
	 * Identity generation leaves id null until the row is first saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Not null and at most 20 characters, shorter than the 50 allowed for Team and Tag names.
	 */
	@Column(nullable = false, length = 20)
	private String name;

	@Temporal(TemporalType.DATE)
	@Editor(value = DateEditor.class, params = @Param(name = "formater", value = "yyyy-MM-dd"))
	private Date birthday;

	/**
	 * Stored as the constant's name, so renaming JUNIOR or SENIOR stops existing rows from mapping
	 * to a constant.
	 */
	@Enumerated(EnumType.STRING)
	private Level level;

	/**
	 * Paged listings keep only rows where this is false; see MemberActions.MEMBERS.
	 */
	private boolean deleted;

	/**
	 * SimpleEntityEditor is given example.Team as its entity class when it turns the submitted
	 * value into a Team.
	 */
	@ManyToOne
	@JoinColumn(name = "team_id")
	@Required
	@Editor(value = SimpleEntityEditor.class, params = { @Param(name = "entityClass", value = "example.Team"),
			@Param(name = "expression", value = "") })
	private Team team;

	/**
	 * Starts as an empty set, so getTags is non-null for a new member unless setTags(null) is
	 * called. Each link is one member_id and tag_id pair in member_tag.
	 */
	@ManyToMany(targetEntity = Tag.class)
	@JoinTable(name = "member_tag", joinColumns = @JoinColumn(name = "member_id"), inverseJoinColumns = @JoinColumn(name = "tag_id"))
	private Set<Tag> tags = new HashSet<Tag>();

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
