package cn.o.common.dao;

/**
 * 查询接口，用于构造QL
 * 
 */
public interface QueryCallback {

}
