/*
 * Stand-in for the MobileAppTracker ad-measurement SDK (an ad service, not rebuilt): it records the calls only.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobileAppTracker {

	public final List<String> calls = new ArrayList<String>();

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		MobileAppTracker tracker = new MobileAppTracker();
		tracker.calls.add("init " + advertiserId);
		return tracker;
	}

	public void setReferralSources(Activity activity) {
		calls.add("setReferralSources " + activity.getClass().getSimpleName());
	}

	public void measureSession() {
		calls.add("measureSession");
	}
}
