package cn.o.common.event;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Process-wide singleton that routes events to listeners keyed by the exact event class.
 */
public class EventManager {
	private static final Log logger = LogFactory.getLog(EventManager.class);
	private final static EventManager manager = new EventManager();
	private Map listeners = new HashMap();
	private EventManager() {};
	public static EventManager getInstance() {return manager;}

	/**
	 * Registers the listener for its event type.
	 * @param listener
	 */
	public synchronized void register(EventListener listener) {
		Class type = listener.getEventType();
		Set set = (Set) listeners.get(type);
		if (set == null){
			set = new HashSet();
			listeners.put(type, set);
		}
		// The set ignores a listener that is already present by equals, so registering twice logs
		// once and delivers once.
		if (set.add(listener)){
			logger.info("Listen event " + listener.getEventType().getName() + " by " + listener.getClass().getName());
		}
	}

	/** 
	 * Removes the listener from its event type.
	 * @param listener
	 */
	public synchronized void unregister(EventListener listener) {
		Set set = (Set) listeners.get(listener.getEventType());
		if (set!=null && set.remove(listener)){
			logger.info("Stop Listen event " + listener.getEventType().getName() + " by " + listener.getClass().getName());
		}
	}

	public void fireEvent(EventObject event){
		// The lookup uses the exact runtime class, so listeners registered for a superclass are
		// not called. The listeners are copied under the lock that register and unregister take,
		// so they may change while the copy is being called.
		Set set;
		synchronized (this) {
			set = (Set) listeners.get(event.getClass());
			if (set != null) set = new HashSet(set);
		}
		if (set!=null){
			Iterator it = set.iterator();
			EventListener listener= null;
			while(it.hasNext()){
				try{
					listener = (EventListener)it.next();
					listener.process(event);
				}catch (Exception ex){
					throw new RuntimeException("Process event " + event.getClass().getName() + " failed in "
							+ listener.getClass().getName(), ex);
				}
			}
		}
	}
}
