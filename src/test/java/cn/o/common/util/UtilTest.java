/*
 * Tests static helpers: JsonUtil copying bean getters into a map of strings, GeomUtil's
 * point-in-polygon check, and UnitTypeChangeUtils converting between numeric and letter unit
 * codes. Goods returns fixed getter values of several types to show how each type is written.
 */
package cn.o.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;

import cn.o.channels.entity.enums.NoticeTypeEnum;
import cn.o.common.beans.Point;

public class UtilTest {

	public static class Goods {
		public String getName() {
			return "茶";
		}

		public int getCount() {
			return 3;
		}

		public Double getPrice() {
			return null;
		}

		public Date getMade() {
			return new GregorianCalendar(2011, Calendar.FEBRUARY, 3, 10, 20).getTime();
		}

		public Object getOwner() {
			return new Object();
		}

		public NoticeTypeEnum getNotice() {
			return NoticeTypeEnum.NEWS;
		}
	}

	@Test
	public void jsonUtilMapsBaseTypesAndDates() throws Exception {
		// Only the named properties are read. An int becomes its text, a null Double becomes an
		// empty string, a Date becomes yyyy-MM-dd, and a plain Object is left out.
		Map<?, ?> map = JsonUtil.TurnToMap(new String[] { "name", "count", "price", "made", "owner" }, new Goods());
		assertEquals("茶", map.get("name"));
		assertEquals("3", map.get("count"));
		assertEquals("", map.get("price"));
		assertEquals("2011-02-03", map.get("made"));
		assertFalse(map.containsKey("owner"));
		Map<String, Object> all = JsonUtil.TurnAllToMap(new Goods());
		assertEquals("3", all.get("count"));
		assertEquals("2011-02-03", all.get("made"));
		assertEquals("NEWS", all.get("notice"));
		// a second call records no name again
		int names = JsonUtil.property.size();
		// names was read from the shared static JsonUtil.property before this call, so the
		// assertion measures only what this second call adds.
		JsonUtil.TurnAllToMap(new Goods());
		assertEquals(names, JsonUtil.property.size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pointInPolygon() {
		Point<Integer>[] square = new Point[] { new Point<Integer>(0, 0), new Point<Integer>(10, 0), new Point<Integer>(10, 10),
				new Point<Integer>(0, 10) };
		// -1 means inside and 1 means outside; 0 means on an edge, as for (10, 5) and (5, 0).
		assertEquals(-1, GeomUtil.checkInPloy(square, new Point<Integer>(5, 5)));
		assertEquals(1, GeomUtil.checkInPloy(square, new Point<Integer>(15, 5)));
		assertEquals(0, GeomUtil.checkInPloy(square, new Point<Integer>(10, 5)));
		assertEquals(0, GeomUtil.checkInPloy(square, new Point<Integer>(5, 0)));
		// level with the vertex (5, 2): outside beside it, inside across from it
		Point<Integer>[] pentagon = new Point[] { new Point<Integer>(0, 0), new Point<Integer>(4, 0), new Point<Integer>(5, 2),
				new Point<Integer>(4, 4), new Point<Integer>(0, 4) };
		assertEquals(1, GeomUtil.checkInPloy(pentagon, new Point<Integer>(6, 2)));
		assertEquals(-1, GeomUtil.checkInPloy(pentagon, new Point<Integer>(2, 2)));
	}

	@Test
	public void unitTypesBothWays() {
		// 10 maps to cb and 25 to dg, keeping list order, and the conversion also runs back the
		// other way.
		assertEquals("cb,dg", UnitTypeChangeUtils.convertTypeStrByIntStr("10,25"));
		assertEquals("10,25", UnitTypeChangeUtils.convertIntStrByTypeStr("cb,dg"));
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			UnitTypeChangeUtils.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main is expected to print 20; trim removes the line end.
		assertEquals("20", bytes.toString().trim());
	}
}
