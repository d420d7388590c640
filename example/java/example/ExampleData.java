/*
 * Runs once per startup, after Spring has injected baseDao. The team check and the tag check are
 * independent, so teams are still seeded when tags already exist. Restarts against a database that
 * already has rows add nothing.
 */
package example;

import org.springframework.beans.factory.InitializingBean;

import cn.o.common.dao.BaseDao;

/**
 * 示例数据：数据库中还没有团队和标签时，建立两个团队和三个标签。
 */
public class ExampleData implements InitializingBean {

	private BaseDao baseDao;

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public void afterPropertiesSet() {
		if (baseDao.list(Team.class).isEmpty()) {
			baseDao.save(new Team("研发部"));
			baseDao.save(new Team("市场部"));
		}
		if (baseDao.list(Tag.class).isEmpty()) {
			for (String name : new String[] { "java", "web", "sql" })
				baseDao.save(new Tag(name));
		}
	}
}
