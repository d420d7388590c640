/*
 * Lifecycle points a listener can subscribe to: before and after persist, update and remove, and
 * after load.
 */
package cn.o.common.entity.event;

public enum EventType {
	POST_LOAD,POST_PERSIST,POST_REMOVE,POST_UPDATE,PRE_PERSIST,PRE_REMOVE,PRE_UPDATE
}
