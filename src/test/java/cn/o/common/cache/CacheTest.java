/*
 * Drives Cache with a counting builder so every build shows in the value's #n suffix and in the
 * built list, checking eviction by size, expiry by time, and explicit refresh, remove and clear.
 */
package cn.o.common.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cn.o.common.policy.MaxSizePolicy;
import cn.o.common.policy.TimeoutPolicy;

public class CacheTest {

	/** Builds "value of key" and records every key it is asked for. */
	static class Builder implements CacheValueBuilder<String, String> {
		final List<String> built = new ArrayList<String>();

		public String getValue(String key) {
			built.add(key);
			// The #n suffix is the build count, so a value shows whether it came from the cache or
			// was rebuilt.
			return "value of " + key + " #" + built.size();
		}
	}

	@Test
	public void maxSizeEvictsTheOldestKey() {
		Builder builder = new Builder();
		Cache<String, String> cache = new Cache<String, String>(builder, new MaxSizePolicy(2));
		cache.get("a");
		cache.get("b");
		assertEquals("value of a #1", cache.get("a"));
		// With room for two, adding c evicts a, the first key stored, even though a was just read;
		// a is then rebuilt as #4.
		cache.get("c");
		assertEquals(2, cache.getBufferSize());
		assertEquals("value of a #4", cache.get("a"));
		assertEquals("[a, b, c, a]", builder.built.toString());

		// a refreshed key takes one place
		Cache<String, String> refreshed = new Cache<String, String>(builder, new MaxSizePolicy(2));
		refreshed.get("a");
		// Refreshing replaces a's value instead of adding an entry, so with b the buffer holds
		// exactly two.
		refreshed.refresh("a");
		refreshed.get("b");
		assertEquals(2, refreshed.getBufferSize());
	}

	@Test
	public void timeoutExpiresKeys() throws Exception {
		Builder builder = new Builder();
		Cache<String, String> cache = new Cache<String, String>(builder, new TimeoutPolicy(1000));
		cache.get("a");
		assertEquals(1, cache.getBufferSize());
		// Waits past the 1000 ms timeout; the entry is gone and the next get rebuilds it as #2.
		Thread.sleep(1500);
		assertEquals(0, cache.getBufferSize());
		assertEquals("value of a #2", cache.get("a"));
	}

	@Test
	public void refreshRemoveAndClear() {
		Builder builder = new Builder();
		Cache<String, String> cache = new Cache<String, String>(builder);
		cache.get("a");
		// refresh builds at once (#2), and get then serves that value.
		assertEquals("value of a #2", cache.refresh("a"));
		assertEquals("value of a #2", cache.get("a"));
		cache.get("b");
		cache.remove("a");
		assertEquals(1, cache.getBufferSize());
		cache.clear();
		assertEquals(0, cache.getAll().size());
		// After clear, b is built again, as the fourth build.
		assertEquals("value of b #4", cache.get("b"));
	}
}
