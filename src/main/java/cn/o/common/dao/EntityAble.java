/*
 * Serializable entity whose identifier has a serializable key type PK.
 */
package cn.o.common.dao;

import java.io.Serializable;

public interface EntityAble<PK extends Serializable> extends Serializable {

	public PK getId();
	
	public void setId(PK id) ;
}
