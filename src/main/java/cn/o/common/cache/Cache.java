/*
 * Lazily loads values through a CacheValueBuilder on a miss and keeps them in a HashMap whose
 * monitor guards every write. When a Policy is given, each put hands the key to it with a callback
 * that removes that key again. Remove and clear cancel the policy for their keys, so the policy
 * decides when stored entries drop out.
 */
package cn.o.common.cache;

import cn.o.common.policy.Policy;
import cn.o.common.policy.PolicyCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Cache<K,V> {
	
	private CacheValueBuilder<K, V> builder;
	
	private Map<K,V> map = new HashMap<K, V>();
	
	private Policy policy;
	
	/**
	 * The policy calls this with a key. Because put calls the policy while already holding the map
	 * lock, a callback made from inside put simply re-enters that lock.
	 */
	private PolicyCallback callback = new PolicyCallback(){

		public void callback(Object callObject) {
			synchronized (Cache.this.map) {
				Cache.this.map.remove(callObject);
			}
		}
		
	};
	
	public Cache(CacheValueBuilder<K, V> builder){
		this(builder,null);
	}
	
	public Cache(CacheValueBuilder<K, V> builder,Policy policy){
		this.builder = builder;
		this.policy = policy;
	}

	/**
	 * On a miss the builder runs and its result goes through put, which engages the policy. The
	 * method-level lock on the cache keeps two misses from building at once. A null from the
	 * builder is stored but still reads as a miss next time.
	 */
	public synchronized V get(K key){
		V value;
		// The map is read under its own lock, the one that put, remove and the policy take.
		synchronized (this.map) {
			value = this.map.get(key);
		}
		if(value == null){
			try {
				value = this.builder.getValue(key);
			} catch (Exception ex) {
				throw new RuntimeException("Get value failed , key is '" + key.toString() + "' .",ex);
			}
			this.put(key, value);
		}
		return value;
	}
	
	public Collection<V> getAll(){
		// Returns a snapshot copy, taken under the map's lock; later changes to the cache do not
		// show in it.
		Collection<V> rs = new ArrayList<V>();
		synchronized (this.map) {
			rs.addAll(this.map.values());
		}
		return rs;
	}
	
	/**
	 * Rebuilds even when a value is already present and replaces it.
	 */
	public V refresh(K key){
		try {
			V value = this.builder.getValue(key);
			this.put(key, value);
			return value;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public V put(K key,V value){
		synchronized (this.map) {
			this.map.put(key, value);
			if(this.policy != null){
				this.policy.execute(key, this.callback);
			}
		}
		return value;
	}
	
	public void remove(K key){
		synchronized (this.map) {
			this.map.remove(key);
			if(this.policy != null){
				this.policy.cancle(key);
			}
		}
	}
	
	/**
	 * Each key is cancelled in the policy before the map is emptied, so no later callback refers
	 * to a dropped entry.
	 */
	public void clear(){
		synchronized (this.map) {
			if(this.policy != null){
				for(K k:this.map.keySet()){
					this.policy.cancle(k);
				}
			}
			this.map.clear();
		}
	}
	
	public CacheValueBuilder<K, V> getBuilder() {
		return builder;
	}

	public Policy getPolicy() {
		return policy;
	}

	public int getBufferSize(){
		return this.map.size();
	}
}
