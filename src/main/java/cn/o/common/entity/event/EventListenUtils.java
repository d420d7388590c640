/*
 * Builds, for each entity class, a map from event type to the listener instances declared in its
 * @Listeners annotation, and keeps that map in a Cache keyed by class. getEventListener(Class,
 * EventType) is the public lookup. It gives null for an event type that no Listener names, and an
 * empty map results when the class has no annotation.
 */
package cn.o.common.entity.event;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanUtils;
import cn.o.common.cache.Cache;
import cn.o.common.cache.CacheValueBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class EventListenUtils {
	private EventListenUtils() {
	}
	@SuppressWarnings("unchecked")
	private static Cache<Class, Map> listeners = new Cache<Class, Map>(
			new CacheValueBuilder<Class, Map>() {
				public Map getValue(Class type) {
					return getListenerMap(type);
				}
			});
	private static Map<EventType,EventListener[]> getListenerMap(Class entityType){
		Map<EventType,EventListener[]> rs = new HashMap<EventType,EventListener[]>();
		Listeners ls = AnnotationUtils.getAnnotation(entityType, Listeners.class);
		if (ls != null) {
			for (Listener l:ls.listeners()){
				for(EventType eventType:l.eventType()){
					// A Listener that names several event types gets a separate new instance for
					// each type, because getEventListener(l) runs inside the inner loop.
					append(rs,eventType,getEventListener(l));
				}
			}
		}
		return rs;
	}
	private static EventListener getEventListener(Listener listener){
		// Each listener instance is created with its no-arg class and then initialized from the
		// annotation's params.
		EventListener rs = BeanUtils.newInstance(listener.listener());
		BeanUtils.initBean(rs, listener.params());
		return rs;
	}
	/**
	 * The array grows by one copy per listener and keeps declaration order. For example, two
	 * Listeners both covering POST_UPDATE give a two-element array in the order they are written.
	 */
	private static void append(Map<EventType,EventListener[]> map,EventType eventType,EventListener listener){
		EventListener[] el = map.get(eventType);
		if (el==null){
			map.put(eventType, new EventListener[]{listener});
		}else{
			EventListener[] rs = new EventListener[el.length+1];
			System.arraycopy(el, 0, rs, 0, el.length);
			rs[el.length] = listener;
			map.put(eventType, rs);
		}
	}
	public static EventListener[] getEventListener(Class entityType,EventType eventType){
		return (EventListener[]) listeners.get(entityType).get(eventType);
	}
}
