/*
 * A query callback that also names the entity type it queries.
 */
package cn.o.common.dao;

public interface PagingCallback extends QueryCallback {

	public Class getEntityType();
}
