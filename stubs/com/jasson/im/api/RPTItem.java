/*
 * Stand-in for the Jasson SMS platform's status report (the platform client is not served
 * anywhere): one report per mobile of a message that was sent.
 */
package com.jasson.im.api;

public class RPTItem {

	private final long smID;

	private final String mobile;

	public RPTItem(long smID, String mobile) {
		this.smID = smID;
		this.mobile = mobile;
	}

	public long getSmID() {
		return smID;
	}

	public String getMobile() {
		return mobile;
	}
}
