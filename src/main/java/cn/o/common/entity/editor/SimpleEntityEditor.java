/*
 * Loads the entity through baseDao using the converted id and the expression, instead of building
 * a bare instance as SimpleEditor does. baseDao must be set before setAsText gets non-empty text,
 * and getAsText is inherited unchanged.
 */
package cn.o.common.entity.editor;

import cn.o.common.dao.BaseDao;
import cn.o.common.entity.EntityUtils;

public class SimpleEntityEditor extends SimpleEditor implements LoadedEntityEditor {
	private BaseDao baseDao;
	private String expression;
	public void setAsText(String text) {
		if (text!=null && text.length()>0) 
			setValue(baseDao.get(getEntityType(), EntityUtils.getId(getEntityType(), text), expression));
	}
	public void setBaseDao(BaseDao baseDao) {this.baseDao=baseDao;}
	public void setExpression(String expression) {this.expression=expression;}
	public String getExpression() {return expression;}
	public BaseDao getBaseDao() {return baseDao;}
}
