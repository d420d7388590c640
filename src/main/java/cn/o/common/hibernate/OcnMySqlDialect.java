/*
 * Extends the InnoDB MySQL dialect so that JDBC LONGVARCHAR columns map to Hibernate's text type.
 */
package cn.o.common.hibernate;

import java.sql.Types;

import org.hibernate.dialect.MySQLInnoDBDialect;

/**
 * 声明 MySQL 扩展类型，增加对 Text 字段的支持
 */
public class OcnMySqlDialect extends MySQLInnoDBDialect {
	public OcnMySqlDialect() {
		registerHibernateType(Types.LONGVARCHAR, "text");
	}
}
