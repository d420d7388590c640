/*
 * Tests EventManager's shared instance: delivery to listeners of the event's exact class, failures
 * rethrown with the listener's class name, and unregistering, including from inside process. Each
 * test leaves no listener of its own registered, so the shared instance carries nothing into other
 * tests.
 */
package cn.o.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class EventManagerTest {

	public static class OrderEvent extends EventObject {
		private static final long serialVersionUID = 1L;

		public OrderEvent(Object source) {
			super(source);
		}
	}

	public static class PaidEvent extends OrderEvent {
		private static final long serialVersionUID = 1L;

		public PaidEvent(Object source) {
			super(source);
		}
	}

	/**
	 * Listens for OrderEvent; a source of "bad" throws before recording, so a failed delivery
	 * leaves no entry.
	 */
	static class Recorder implements EventListener<OrderEvent> {
		final List<Object> sources = new ArrayList<Object>();

		public Class<OrderEvent> getEventType() {
			return OrderEvent.class;
		}

		public void process(OrderEvent event) {
			if ("bad".equals(event.getSource()))
				throw new IllegalStateException("bad order");
			sources.add(event.getSource());
		}
	}

	@Test
	public void firesToListenersOfTheExactClass() {
		EventManager manager = EventManager.getInstance();
		Recorder recorder = new Recorder();
		manager.register(recorder);
		manager.fireEvent(new OrderEvent("o1"));
		// PaidEvent extends OrderEvent but is not delivered to this listener, as the final
		// assertion shows.
		manager.fireEvent(new PaidEvent("o2"));
		try {
			manager.fireEvent(new OrderEvent("bad"));
			fail();
		} catch (RuntimeException ex) {
			// The failure comes back as a RuntimeException whose message names the failing
			// listener's class.
			assertTrue(ex.getMessage(), ex.getMessage().contains(Recorder.class.getName()));
		}
		manager.unregister(recorder);
		manager.fireEvent(new OrderEvent("o3"));
		assertEquals("[o1]", recorder.sources.toString());
	}

	/** Stops listening once it has had one event. */
	static class Once extends Recorder {
		public void process(OrderEvent event) {
			super.process(event);
			// Unregistering inside process must not stop o1 from reaching the second listener.
			EventManager.getInstance().unregister(this);
		}
	}

	@Test
	public void listenersMayUnregisterWhileAnEventIsDelivered() {
		EventManager manager = EventManager.getInstance();
		Once first = new Once(), second = new Once();
		manager.register(first);
		manager.register(second);
		manager.fireEvent(new OrderEvent("o1"));
		// Both have unregistered, so o2 reaches neither.
		manager.fireEvent(new OrderEvent("o2"));
		assertEquals("[o1]", first.sources.toString());
		assertEquals("[o1]", second.sources.toString());
	}
}
