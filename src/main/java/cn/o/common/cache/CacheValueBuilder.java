/*
 * Supplies the value for a key when the cache misses or refreshes, and may throw.
 */
package cn.o.common.cache;

public interface CacheValueBuilder<K,V> {

	public V getValue(K key) throws Exception;
}
