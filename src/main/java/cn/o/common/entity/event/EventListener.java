/*
 * Callback given an entity, its id and the event type that triggered it.
 */
package cn.o.common.entity.event;

import java.io.Serializable;

public interface EventListener extends java.util.EventListener {
	public boolean process(Object entity,Serializable id,EventType eventType);
}
