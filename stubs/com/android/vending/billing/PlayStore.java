/*
 * Stand-in for the Google Play Store's billing service (the store is a host program, not rebuilt).
 * A small catalogue, owned purchases and consumption, held in memory. It answers unpaid: its purchase
 * screen gives the user-cancel answer, unless a test's own call to setPaid(true) makes it pay. A paid
 * purchase is signed (SHA1withRSA) with the stand-in key, the same key the payment server hands out.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	/** sku, price as the store shows it */
	private static final String[][] CATALOGUE = {
			{ "goh_gem_100", "\u20a91,100" },
			{ "goh_gem_500", "\u20a95,500" },
			{ "goh_gem_1200", "\u20a912,000" } };

	private final Context context;
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>(); // sku -> data, signature, token
	private boolean paid = false;
	private int orderSeq = 0;

	public PlayStore(Context context) {
		this.context = context;
	}

	/** Only a test calls this: from now on the purchase screen pays. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private static String priceOf(String sku) {
		for (String[] item : CATALOGUE) {
			if (item[0].equals(sku)) return item[1];
		}
		return null;
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		try {
			for (String sku : skus) {
				if (priceOf(sku) != null) {
					details.add(new JSONObject().put("productId", sku).put("type", type).put("price", priceOf(sku)).toString());
				}
			}
		} catch (JSONException e) {
			return response(6);
		}
		Bundle b = response(0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (priceOf(sku) == null) return response(4);
		if (owned.containsKey(sku)) return response(7);
		Intent screen = new Intent(ACTION_PURCHASE);
		screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		screen.putExtra("packageName", packageName);
		screen.putExtra("sku", sku);
		screen.putExtra("developerPayload", developerPayload);
		Bundle b = response(0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++orderSeq, screen, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/**
	 * The purchase screen: what it answers for the buy intent. Unpaid, the user cancels (RESPONSE_CODE 1);
	 * paid, the item is owned and the signed purchase data comes back (RESPONSE_CODE 0).
	 */
	public synchronized Intent answerPurchase(Intent screen) {
		Intent data = new Intent();
		String sku = screen.getStringExtra("sku");
		if (!paid) {
			data.putExtra("RESPONSE_CODE", 1);
			return data;
		}
		try {
			String token = UUID.randomUUID().toString();
			String purchaseData = new JSONObject()
					.put("orderId", "GPA.0000-" + System.currentTimeMillis() + "-" + orderSeq)
					.put("packageName", screen.getStringExtra("packageName"))
					.put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("developerPayload", screen.getStringExtra("developerPayload"))
					.put("purchaseToken", token).toString();
			String signature = sign(purchaseData);
			owned.put(sku, new String[] { purchaseData, signature, token });
			data.putExtra("RESPONSE_CODE", 0);
			data.putExtra("INAPP_PURCHASE_DATA", purchaseData);
			data.putExtra("INAPP_DATA_SIGNATURE", signature);
		} catch (Exception e) {
			data.putExtra("RESPONSE_CODE", 6);
		}
		return data;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			skus.add(e.getKey());
			data.add(e.getValue()[0]);
			signatures.add(e.getValue()[1]);
		}
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> e : owned.entrySet()) {
			if (e.getValue()[2].equals(purchaseToken)) {
				owned.remove(e.getKey());
				return 0;
			}
		}
		return 8;
	}

	/** Signs with the stand-in key (the keystore the build made, named by -Dstubs.keystore). */
	private static String sign(String data) throws Exception {
		char[] pass = System.getProperty("stubs.storepass", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("stubs.keystore"));
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		PrivateKey key = (PrivateKey) ks.getKey(ks.aliases().nextElement(), pass);
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(key);
		sig.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
	}
}
