package cn.o.common.schedule;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimeouterTest {

	/** Entries expire in the order they were added, as soon as their time is up. */
	@Test
	public void removesEveryExpiredEntry() throws Exception {
		final List<Object> expired = new ArrayList<Object>();
		TimeoutCallback callback = new TimeoutCallback() {
			public void onTimeout(Object object) {
				synchronized (expired) {
					expired.add(object);
				}
			}
		};
		Timeouter three = new Timeouter(1000, callback);
		Timeouter five = new Timeouter(1000);
		three.add("a");
		three.add("b");
		five.add(1);
		five.add(2);
		five.add(3);
		Thread.sleep(1000);
		three.add("c");
		five.add(4);
		five.add(5);
		Thread.sleep(500);
		// the first entries are 1500 ms old, the last ones 500 ms
		assertEquals(1, three.size());
		assertEquals(2, five.size());
		assertEquals("[a, b]", expired.toString());
		Thread.sleep(1000);
		assertEquals(0, three.size());
		assertEquals(0, five.size());
		three.destory();
		five.destory();
	}
}
