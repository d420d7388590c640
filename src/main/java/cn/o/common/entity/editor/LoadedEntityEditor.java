package cn.o.common.entity.editor;

import cn.o.common.dao.BaseDao;

import java.beans.PropertyEditor;

/**
 * Editor that resolves text by loading entities through a BaseDao with an extra expression;
 * CollectionEntityEditor implements it and needs the DAO set before use.
 */
public interface LoadedEntityEditor extends PropertyEditor {
	void setBaseDao(BaseDao baseDao);

	void setExpression(String expression);

	BaseDao getBaseDao();

	String getExpression();
}
