/*
 * Typed listener that reports which EventObject class it handles and processes events of that
 * class.
 */
package cn.o.common.event;

import java.util.EventObject;

public interface EventListener<T extends EventObject> extends java.util.EventListener {
	public Class<T> getEventType();
	public void process(T event);
}
