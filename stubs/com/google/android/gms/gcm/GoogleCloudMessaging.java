/*
 * Stand-in for Google Cloud Messaging (a Google push service, not rebuilt): register hands out a
 * new registration id for the sender.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance = null;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("MISSING_SENDER");
		}
		return "APA91" + senderIds[0].hashCode() + "-" + UUID.randomUUID().toString().replace("-", "");
	}
}
