/*
 * Receives Hibernate's pre and post insert, update and delete events and post-load events, and
 * routes each to onEvent with the entity, its id and a matching EventType. onEvent asks
 * EventListenUtils for the entity class's listeners, runs them all and reports whether every one
 * agreed. The pre handlers turn disagreement into a veto. Before listeners run, the event's
 * SessionFactory is stored in a thread-local so listener code on that thread can call execute. The
 * injected BeanFactory backs getEntityListeners, which resolves listener beans named by the
 * Listeners annotation and caches them.
 */
package cn.o.common.hibernate;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.entity.event.EventListenUtils;
import cn.o.common.entity.event.EventListener;
import cn.o.common.entity.event.EventType;
import cn.o.common.entity.event.Listener;
import cn.o.common.entity.event.Listeners;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.event.PostDeleteEvent;
import org.hibernate.event.PostDeleteEventListener;
import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;
import org.hibernate.event.PostLoadEvent;
import org.hibernate.event.PostLoadEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;
import org.hibernate.event.PreDeleteEvent;
import org.hibernate.event.PreDeleteEventListener;
import org.hibernate.event.PreInsertEvent;
import org.hibernate.event.PreInsertEventListener;
import org.hibernate.event.PreUpdateEvent;
import org.hibernate.event.PreUpdateEventListener;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Hibernate实体事件监听器。
 */
public class HibernateEventListener implements PreUpdateEventListener, PreInsertEventListener, PreDeleteEventListener, PostDeleteEventListener, PostInsertEventListener, PostLoadEventListener, PostUpdateEventListener, BeanFactoryAware {
	// 日志记录器。
	private final Logger logger = Logger.getLogger(HibernateEventListener.class);
	// 在线程范围内存放Hibernate的SessionFactory实例。
	private static final ThreadLocal<SessionFactoryImplementor> factory = new ThreadLocal<SessionFactoryImplementor>();
	/**
	 * Cache of listener beans keyed by bean name, filled on first lookup and kept for the life of
	 * this object.
	 */
	private HashMap<String, EventListener> listenerMap = new HashMap<String, EventListener>();
	private BeanFactory beanFactory;

	/**
	 * Precondition: the current thread must already have passed through onEvent with listeners
	 * present, since that is what sets the factory; otherwise factory.get() is null. The value is
	 * never cleared, so it stays set for later work on that thread.
	 */
	public static Object execute(HibernateCallback action) {
		// The temporary session has its own connection, so it is closed once the action is done.
		Session session = factory.get().openTemporarySession();
		try {
			return action.execute(session);
		} catch (SQLException ex) {
			throw new HibernateException(ex);
		} finally {
			session.close();
		}
	}

	/**
	 * 首字母小写
	 */
	private String lowerFirst(String name) {
		// UserListener gives userListener; the name must not be empty.
		return name.substring(0, 1).toLowerCase() + name.substring(1);
	}

	/**
	 * 通过Hibernate实体对像的类获取事件监听器列表。
	 * 
	 * @param cls 实体类。
	 * @return 监听器列表。
	 */
	private List<EventListener> getEntityListeners(Class cls) {
		// 要返回的监听器列表。
		List<EventListener> listeners = new ArrayList<EventListener>();
		// 事件监听器名称列表。
		List<String> listenerNames = new ArrayList<String>();
		// 获取实体的Listeners注解。
		Listeners ls = AnnotationUtils.getAnnotation(cls, Listeners.class);
		// 从注解信息中取得监听器列表。
		for (Listener l : ls.listeners()) {
			// Bean names come from each listener class's simple name with a lower-case first
			// letter, so each listener bean must be registered under that name.
			listenerNames.add(this.lowerFirst(l.listener().getSimpleName()));
		}
		// 从Bean工厂中获取监听器实例。
		for (String name : listenerNames) {
			// Only the first request for a name reaches the bean factory; later calls reuse the
			// cached instance.
			if (!this.listenerMap.containsKey(name)) {
				EventListener listener = (EventListener) this.beanFactory
						.getBean(name);
				this.listenerMap.put(name, listener);
			}
			listeners.add(this.listenerMap.get(name));
		}
		return listeners;
	}

	/**
	 * 事件回调方法，对所有Hibernate事件进行处理，回调相应实体的事件监听器。
	 * 
	 * @param sessionFactory Hibernate的SessionFactory实例。
	 * @param entity 实体对像。
	 * @param id 实体的Id。
	 * @param eventType Hibernate事件类型。
	 * @return true表示所有监听器都通过，否则返回false。Hibernate 的 pre 事件以 true 表示否决操作，
	 *         所以 onPreInsert、onPreUpdate、onPreDelete 返回它的反值。
	 */
	private boolean onEvent(SessionFactoryImplementor sessionFactory,
			Object entity, Serializable id, EventType eventType) {
		if (this.logger.isDebugEnabled()) {
			logger.debug("=============== on event! ================");
			this.logger.debug("object class: " + entity.getClass()
					+ " | value: " + entity);
		}
		// 获取事件监听器。
		EventListener[] listeners = EventListenUtils.getEventListener(entity
				.getClass(), eventType);
		// With no listeners the result stays true, so pre events are not vetoed.
		boolean rs = true;
		if (listeners != null) {
			// 把SessionFactory保存到当前线程中。
			HibernateEventListener.factory.set(sessionFactory);
			// 对实体对像的相应的事件进行处理。
			for (EventListener listener : listeners) {
				// Every listener runs even after one returns false, and a single false makes the
				// result false.
				if (!listener.process(entity, id, eventType)) {
					rs = false;
				}
			}
		}
		return rs;
	}

	/**
	 * Hibernate执行Delete删除方法前触发。
	 */
	public boolean onPreDelete(PreDeleteEvent preDeleteEvent) {
		// Example: listeners returning true and false make onEvent false, so this returns true and
		// Hibernate cancels the delete.
		return !this.onEvent(preDeleteEvent
				.getPersister().getFactory(), preDeleteEvent.getEntity(),
				preDeleteEvent.getId(), EventType.PRE_REMOVE);
	}

	/**
	 * Hibernate要执行Update更新方法前触发。
	 */
	public boolean onPreUpdate(PreUpdateEvent preUpdateEvent) {
		return !this.onEvent(preUpdateEvent
				.getPersister().getFactory(), preUpdateEvent.getEntity(),
				preUpdateEvent.getId(), EventType.PRE_UPDATE);
	}

	/**
	 * Hibernate要执行Insert插入方法前触发。
	 */
	public boolean onPreInsert(PreInsertEvent preInsertEvent) {
		// Insert maps to PRE_PERSIST and, after the insert, POST_PERSIST; delete maps to the
		// REMOVE types.
		return !this.onEvent(preInsertEvent
				.getPersister().getFactory(), preInsertEvent.getEntity(),
				preInsertEvent.getId(), EventType.PRE_PERSIST);
	}

	/**
	 * Hibernate执行Insert插入方法后触发。
	 */
	public void onPostInsert(PostInsertEvent postInsertEvent) {
		// Post handlers discard the result, so listener answers matter only for pre events.
		this.onEvent(postInsertEvent
				.getPersister().getFactory(), postInsertEvent.getEntity(),
				postInsertEvent.getId(), EventType.POST_PERSIST);
	}

	/**
	 * Hibernate执行Delete删除方法后触发。
	 */
	public void onPostDelete(PostDeleteEvent postDeleteEvent) {
		this.onEvent(postDeleteEvent.getPersister()
				.getFactory(), postDeleteEvent.getEntity(), postDeleteEvent
				.getId(), EventType.POST_REMOVE);
	}

	/**
	 * Hibernate执行load加载方法时被触发。
	 */
	public void onPostLoad(PostLoadEvent postLoadEvent) {
		// Fires for each entity Hibernate loads, so its listeners run once per loaded entity.
		this.onEvent(postLoadEvent.getPersister()
				.getFactory(), postLoadEvent.getEntity(), postLoadEvent.getId(),
				EventType.POST_LOAD);
	}

	/**
	 * Hibernate执行Update更新方法后触发。
	 */
	public void onPostUpdate(PostUpdateEvent postUpdateEvent) {
		this.onEvent(postUpdateEvent
				.getPersister().getFactory(), postUpdateEvent.getEntity(),
				postUpdateEvent.getId(), EventType.POST_UPDATE);
	}

	@Override
	public void setBeanFactory(BeanFactory factory) throws BeansException {
		this.beanFactory = factory;
	}
}
