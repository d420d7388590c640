/*
 * Plain stand-in for the SMS gateway's SMsg web service, a remote server of the SMS operator.
 * SMsgGatewayServer deploys it as the Axis RPC service "SMsg". It has the operations that the
 * SMsg interface and SMSWsUtil call. It keeps in memory what it is sent
 * and answers with the gateway's codes: 0 success, -6 wrong parameters, -9 not initialised,
 * -12 other error. No phone ever answers a stand-in.
 */
package smsgateway;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SMsgGateway {

	private boolean inited = false;

	/** One status report line per mobile of each message kept: smID,mobile,0 */
	private final List<String> reports = new ArrayList<String>();

	public void main(String[] args) {
	}

	public synchronized Object invoke(String shell) {
		return "-12";
	}

	public synchronized int init(String dbIp, String dbName, String dbPort, String user, String pwd) {
		if (isBlank(dbIp) || isBlank(dbName) || isBlank(dbPort) || isBlank(user) || isBlank(pwd)) {
			return -6;
		}
		inited = true;
		return 0;
	}

	public synchronized int release() {
		inited = false;
		return 0;
	}

	/** The form SMSWsUtil calls, with the init arguments. */
	public int release(String dbIp, String dbName, String dbPort, String user, String pwd) {
		return release();
	}

	public boolean flushHost() {
		return true;
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, long smID) {
		return keep(mobiles, content, smID);
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, long smID, long srcID) {
		return keep(mobiles, content, smID);
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, long smID, String url) {
		return keep(mobiles, content, smID);
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, long smID, long srcID, String url) {
		return keep(mobiles, content, smID);
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, String sendTime, long smID, long srcID) {
		return keep(mobiles, content, smID);
	}

	public int sendSM(String apiCode, String loginName, String loginPwd, String[] mobiles, String content, long smID, long srcID, String url, String sendTime) {
		return keep(mobiles, content, smID);
	}

	public int sendPDU(String apiCode, String loginName, String loginPwd, String[] mobiles, byte[] content, long smID, int msgFmt, int tpPID, int tpUdhi, String feeTerminalID, String feeType, String feeCode, int feeUserType) {
		return keep(mobiles, content == null || content.length == 0 ? null : "pdu", smID);
	}

	public int sendPDU(String apiCode, String loginName, String loginPwd, String[] mobiles, byte[] content, long smID, long srcID, int msgFmt, int tpPID, int tpUdhi, String feeTerminalID, String feeType, String feeCode, int feeUserType) {
		return keep(mobiles, content == null || content.length == 0 ? null : "pdu", smID);
	}

	/** The form SMSWsUtil calls, with the send time of sendSM. */
	public int sendPDU(String apiCode, String loginName, String loginPwd, String[] mobiles, byte[] content, long smID, long srcID, String url, String sendTime) {
		return keep(mobiles, content == null || content.length == 0 ? null : "pdu", smID);
	}

	/** The status reports of the messages kept since the last call, one line each. */
	public synchronized String recvRPT(String apiCode, String loginName, String loginPwd) {
		if (!inited) {
			return "-9";
		}
		StringBuilder rs = new StringBuilder();
		for (String report : reports) {
			rs.append(report).append('\n');
		}
		reports.clear();
		return rs.toString();
	}

	public String recvMo(String apiCode, String loginName, String loginPwd) {
		return "";
	}

	/** Whether sendTime is a well-formed time (yyyy-MM-dd HH:mm:ss) in the future. */
	public boolean checkTime(String sendTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setLenient(false);
		try {
			return sendTime != null && format.parse(sendTime).after(new Date());
		} catch (ParseException ex) {
			return false;
		}
	}

	private synchronized int keep(String[] mobiles, String content, long smID) {
		if (!inited) {
			return -9;
		}
		if (mobiles == null || mobiles.length == 0 || isBlank(content)) {
			return -6;
		}
		for (String mobile : mobiles) {
			if (isBlank(mobile)) {
				return -6;
			}
		}
		for (String mobile : mobiles) {
			reports.add(smID + "," + mobile + ",0");
		}
		return 0;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
