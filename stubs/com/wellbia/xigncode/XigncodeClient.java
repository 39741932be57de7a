/*
 * Stand-in for the XignCode anti-cheat client. The product is licensed and its licence server
 * cannot be reached here, so initialize always refuses with a non-zero code.
 */
package com.wellbia.xigncode;

import android.app.Activity;

public class XigncodeClient {

	/** What initialize answers: the licence was refused. */
	public static final int E_LICENSE_REFUSED = 9;

	private static XigncodeClient instance = null;

	private String userInfo = null;

	public static synchronized XigncodeClient getInstance() {
		if (instance == null) {
			instance = new XigncodeClient();
		}
		return instance;
	}

	public int initialize(Activity activity, String license, String param, XigncodeClientSystem.Callback callback) {
		return E_LICENSE_REFUSED;
	}

	/** No session was set up, so there is no cookie. */
	public String getCookie() {
		return "";
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void cleanup() {
	}
}
