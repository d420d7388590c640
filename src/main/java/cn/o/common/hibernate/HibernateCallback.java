package cn.o.common.hibernate;

import cn.o.common.util.Callback;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Hibernate执行回调接口。
 */
public interface HibernateCallback extends Callback {
	/**
	 * 要执行在Hibernate的Session中的操作。
	 * 
	 * @param session Hibernate会话。
	 * @return 任意类型的对像数据。
	 * @throws SQLException
	 * @throws HibernateException
	 */
	public Object execute(Session session) throws SQLException,
			HibernateException;
}
