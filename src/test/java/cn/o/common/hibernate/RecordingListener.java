package cn.o.common.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.o.common.entity.event.EventListener;
import cn.o.common.entity.event.EventType;

/** Records each event as "TYPE name"; refuses every change of a member named "veto". */
public class RecordingListener implements EventListener {
	static final List<String> events = new ArrayList<String>();

	public boolean process(Object entity, Serializable id, EventType eventType) {
		Member member = (Member) entity;
		events.add(eventType + " " + member.getName() + (id == null ? "" : " " + id));
		return !"veto".equals(member.getName());
	}
}
