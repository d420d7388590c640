/*
 * Plain stand-in for the Jasson SMS platform client (com.jasson.im.api.APIClient, not served
 * anywhere). It keeps the platform in memory: init checks its arguments, every message sent is
 * recorded and gets a "delivered" status report per mobile, and no phone ever answers.
 */
package com.jasson.im.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class APIClient {

	/** Connection failed */
	public static final int CONNECT_ERROR = -1;

	/** Wrong parameters: no mobiles or no content */
	public static final int PARAM_ERROR = -6;

	/** apiID does not exist */
	public static final int API_ID_ERROR = -7;

	private final List<RPTItem> reports = new ArrayList<RPTItem>();

	public int init(String host, String name, String pwd, String apiId, String dbName) {
		if (host == null || host.trim().length() == 0) {
			return CONNECT_ERROR;
		}
		if (apiId == null || apiId.trim().length() == 0) {
			return API_ID_ERROR;
		}
		return 0;
	}

	public int sendSM(String mobile, String content, long smID) {
		return send(new String[] { mobile }, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID) {
		return send(mobiles, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID, long srcID) {
		return send(mobiles, content, smID);
	}

	public int sendSM(String mobile, String content, long smID, String url) {
		return send(new String[] { mobile }, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID, String url) {
		return send(mobiles, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID, long srcID, String url) {
		return send(mobiles, content, smID);
	}

	public int sendSM(String[] mobiles, String content, String sendTime, long smID, long srcID) {
		return send(mobiles, content, smID);
	}

	public int sendSM(String[] mobiles, String content, long smID, long srcID, String url, String sendTime) {
		return send(mobiles, content, smID);
	}

	/** The status reports of the messages sent under smID, each handed out once. */
	public synchronized RPTItem[] receiveRPT(long smID, int amount) {
		List<RPTItem> rs = new ArrayList<RPTItem>();
		for (Iterator<RPTItem> it = reports.iterator(); it.hasNext() && rs.size() < amount;) {
			RPTItem item = it.next();
			if (item.getSmID() == smID) {
				rs.add(item);
				it.remove();
			}
		}
		return rs.toArray(new RPTItem[rs.size()]);
	}

	/** The incoming messages for srcID; none arrive at a stand-in. */
	public MOItem[] receiveSM(long srcID, int amount) {
		return new MOItem[0];
	}

	public synchronized void release() {
		reports.clear();
	}

	private synchronized int send(String[] mobiles, String content, long smID) {
		if (mobiles == null || mobiles.length == 0 || content == null || content.length() == 0) {
			return PARAM_ERROR;
		}
		for (String mobile : mobiles) {
			if (mobile == null || mobile.trim().length() == 0) {
				return PARAM_ERROR;
			}
		}
		for (String mobile : mobiles) {
			reports.add(new RPTItem(smID, mobile));
		}
		return 0;
	}
}
