/*
 * Marks an object as carrying a deleted flag that can be read and set.
 */
package cn.o.common.dao;

public interface DeletedFlag {

	public boolean isDeleted();
	
	public void setDeleted(boolean deleted);
}
