/*
 * Runs the SMS clients SMSWsUtil, SMsgProxy and SMsApiSingleton against a local SOAP gateway that
 * is started once for the whole class. The gateway keeps status reports between tests and hands
 * each report out only once. Report counts therefore depend on every send made with the same tag
 * and on earlier reads having drained older reports. printed swaps System.out to capture what a
 * call prints and strips carriage returns, so the expected text uses plain newlines.
 */
package cn.o.common.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import smsgateway.SMsgGatewayServer;

import com.jasson.im.api.RPTItem;

/** The SOAP clients against the stand-in gateway on localhost:8088 (sms.gateway.host=localhost). */
public class SmsClientsTest {

	/**
	 * Two numbers, so each successful send yields two status reports and every report count below
	 * is twice the number of sends.
	 */
	private static final String[] MOBILES = { "13800000000", "13800000001" };

	/** SimpleAxisServer's thread pool is static and ends with stop, so one gateway serves all tests. */
	private static SimpleAxisServer gateway;

	/** What SMSWsUtil.init printed before the gateway started. */
	private static String down;

	@BeforeClass
	public static void startGateway() throws Exception {
		// init runs before the gateway starts, so its printed result records the gateway-down case
		// that wsUtilReportsGatewayDown checks.
		down = printed(new Runnable() {
			public void run() {
				new SMSWsUtil().init();
			}
		});
		gateway = SMsgGatewayServer.start(SMsgGatewayServer.DEFAULT_PORT);
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop();
	}

	private static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString().replace("\r", "");
	}

	@Test
	public void wsUtilCallsTheGateway() throws Exception {
		final SMSWsUtil util = new SMSWsUtil();
		assertEquals("0\n", printed(new Runnable() {
			public void run() {
				util.init();
			}
		}));
		// main and recvRPT print the status reports of what was sent
		SMsgProxy proxy = new SMsgProxy();
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 20L));
		String reports = printed(new Runnable() {
			public void run() {
				SMSWsUtil.main(new String[0]);
			}
		});
		assertTrue(reports, reports.contains("20,13800000000,0\n20,13800000001,0\n"));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 21L));
		reports = printed(new Runnable() {
			public void run() {
				util.recvRPT();
			}
		});
		// main has already consumed the tag 20 reports, so the tag 21 reports come first.
		assertTrue(reports, reports.startsWith("21,13800000000,0\n21,13800000001,0\n"));
		// The exact output of release is checked, so any change to what the utility prints on
		// release breaks this assertion.
		assertEquals("init result:0\n" + repeat("sendSM result:0\n", 7) + "init result:0\n0\n", printed(new Runnable() {
			public void run() {
				util.release();
			}
		}));
	}

	@Test
	public void wsUtilReportsGatewayDown() {
		assertEquals("-12\n", down);
	}

	@Test
	public void proxyReachesEveryOperation() throws Exception {
		SMsgProxy proxy = new SMsgProxy();
		assertEquals("http://localhost:8088/axis/services/SMsg", proxy.getEndpoint());
		assertEquals(0, proxy.release());
		// After release and before init the gateway refuses a send with -9; after init the same
		// call returns 0.
		assertEquals(-9, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 1L));
		assertEquals(0, proxy.init("localhost", "mas", "3306", "user", "pwd"));
		// reports of what other tests sent
		proxy.recvRPT("api", "user", "pwd");
		// The read above drained older reports, so the count checked at the end covers only tags 1
		// to 8 sent from here.
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 1L));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 2L, 88L));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 3L, "http://localhost/rpt"));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 4L, 88L, "http://localhost/rpt"));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", "2099-01-01 08:00:00", 5L, 88L));
		assertEquals(0, proxy.sendSM("api", "user", "pwd", MOBILES, "hi", 6L, 88L, "", "2099-01-01 08:00:00"));
		assertEquals(0, proxy.sendPDU("api", "user", "pwd", MOBILES, new byte[] { 1 }, 7L, 0, 0, 0, "", "", "", 0));
		assertEquals(0, proxy.sendPDU("api", "user", "pwd", MOBILES, new byte[] { 1 }, 8L, 88L, 0, 0, 0, "", "", "", 0));
		assertEquals(-6, proxy.sendSM("api", "user", "pwd", new String[0], "hi", 9L));
		assertEquals(-6, proxy.sendSM("api", "user", "pwd", MOBILES, "", 9L));
		String reports = proxy.recvRPT("api", "user", "pwd");
		// Tags 1 to 8 each went to two numbers, giving 16 reports; the -6 rejections for an empty
		// number list or empty text add none.
		assertEquals(16, reports.split("\n").length);
		assertTrue(reports, reports.startsWith("1,13800000000,0\n1,13800000001,0\n"));
		assertEquals("", proxy.recvMo("api", "user", "pwd"));
		// checkTime gives true only for a parseable time in the future; a past time and
		// unparseable text both give false.
		assertTrue(proxy.checkTime("2099-01-01 08:00:00"));
		assertFalse(proxy.checkTime("2000-01-01 08:00:00"));
		assertFalse(proxy.checkTime("tomorrow"));
		assertTrue(proxy.flushHost());
		assertEquals("-12", proxy.invoke("ls"));
		assertEquals(0, proxy.release());
	}

	@Test(expected = java.rmi.RemoteException.class)
	public void proxyFollowsItsEndpoint() throws Exception {
		// The first flushHost reaches the gateway. After setEndpoint moves to port 1, the next
		// call is expected to throw RemoteException, so the endpoint is read on each call.
		SMsgProxy proxy = new SMsgProxy("http://localhost:8088/axis/services/SMsg");
		assertTrue(proxy.flushHost());
		proxy.setEndpoint("http://localhost:1/axis/services/SMsg");
		proxy.flushHost();
	}

	@Test
	public void apiSingletonSendsAndReports() {
		SMsApiSingleton api = SMsApiSingleton.getInstance();
		assertEquals(0, api.sendSM("13800000000", "hi", 10L));
		assertEquals(0, api.sendSM(MOBILES, "hi", 10L, 88L));
		assertEquals(0, api.sendSM(MOBILES, "hi", 10L, "http://localhost/rpt"));
		assertEquals(0, api.sendSM("13800000000", "hi", 10L, "http://localhost/rpt"));
		assertEquals(0, api.sendSM(MOBILES, "hi", 10L, 88L, "http://localhost/rpt"));
		assertEquals(0, api.sendSM(MOBILES, "hi", "2099-01-01 08:00:00", 10L, 88L));
		assertEquals(0, api.sendSM(MOBILES, "hi", 10L, 88L, "", "2099-01-01 08:00:00"));
		assertEquals(0, api.sendSM(MOBILES, "hi", 11L));
		assertTrue(api.sendSM(new String[0], "hi", 11L) < 0);
		// Tag 11 had one successful two-number send, so there are two reports; the second read
		// finds none because each report is handed out once.
		RPTItem[] reports = api.receiveRPT(11L, 10);
		assertEquals(2, reports.length);
		assertArrayEquals(MOBILES, new String[] { reports[0].getMobile(), reports[1].getMobile() });
		assertEquals(0, api.receiveRPT(11L, 10).length);
		// The tag 10 sends above went to 1+2+2+1+2+2+2 numbers, giving 12 reports.
		assertEquals(12, api.receiveRPT(10L, 20).length);
		assertEquals(0, api.receiveSM(88L, 10).length);
		// Thread.interrupted both tests and clears the flag, so the check below also leaves the
		// thread uninterrupted for the next test.
		api.release();
		// release leaves the calling thread interrupted
		assertTrue(Thread.interrupted());
	}

	private static String repeat(String s, int n) {
		StringBuilder rs = new StringBuilder();
		for (int i = 0; i < n; i++)
			rs.append(s);
		return rs.toString();
	}
}
