/*
 * Variant of CollectionEditor that loads the elements from storage instead of creating them.
 * setAsText converts the comma-separated ids to the element id type and passes them, with the
 * expression, to BaseDao.list. baseDao must be set before setAsText is called, and getAsText is
 * inherited unchanged.
 */
package cn.o.common.entity.editor;

import cn.o.common.beans.BeanException;
import cn.o.common.dao.BaseDao;
import cn.o.common.entity.EntityUtils;

import java.util.Collection;
import java.util.List;

/**
 * 集合编辑器，元素通过BaseDao加载
 */
public class CollectionEntityEditor extends CollectionEditor implements
		LoadedEntityEditor {
	private BaseDao baseDao;
	private String expression;

	@Override
	public void setAsText(String text) {
		if (text != null && text.length() > 0) {
			try {
				String[] str = text.split(",");
				Collection value = (Collection) getCollectionType()
						.newInstance();
				List list = baseDao.list(getElementType(), EntityUtils.getIds(getElementType(),str), expression);
				// Elements come in the order and number that the DAO returns, added to a fresh
				// collection of the configured type.
				value.addAll(list);
				setValue(value);
			} catch (Exception ex) {
				throw new BeanException(ex);
			}
		}
	}

	@Override
	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	@Override
	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public BaseDao getBaseDao() {
		return baseDao;
	}
}
