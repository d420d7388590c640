package cn.o.common.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

import cn.o.common.entity.event.EventListener;
import cn.o.common.entity.event.EventType;

/**
 * Records each event as "TYPE name"; refuses every change of a member named "veto"; after the
 * insert of a member named "execute" runs HibernateEventListener.execute and keeps its session.
 */
public class RecordingListener implements EventListener {
	static final List<String> events = new ArrayList<String>();

	static Session executed;

	public boolean process(Object entity, Serializable id, EventType eventType) {
		Member member = (Member) entity;
		events.add(eventType + " " + member.getName() + (id == null ? "" : " " + id));
		if ("execute".equals(member.getName()) && eventType == EventType.POST_PERSIST) {
			HibernateEventListener.execute(new HibernateCallback() {
				public Object execute(Session session) {
					executed = session;
					return null;
				}
			});
		}
		return !"veto".equals(member.getName());
	}
}
