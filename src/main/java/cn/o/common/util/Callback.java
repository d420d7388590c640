package cn.o.common.util;

/**
 * Marker interface for callbacks.
 */
public interface Callback {
}
