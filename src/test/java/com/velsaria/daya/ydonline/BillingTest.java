package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yd.mbill.biz.ItemPurchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private Host host;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		controller = host.launch();
		main = controller.get();
		// Every test begins only after billing has logged a successful start-up with nothing left
		// to consume.
		assertEquals("MBill setOnInAppResultListener onInitResult : Success : Consumption target is not exist / 1",
				Host.awaitLogged("MBill setOnInAppResultListener onInitResult").get(0));
	}

	/** Runs until MainActivity has asked the Play Store for its purchase screen. */
	private void awaitPurchaseScreen() throws Exception {
		// Any activity started on the application counts, because the purchase screen is the only
		// one expected here.
		assertTrue(Host.idleUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null, 15000));
	}

	@Test
	public void unpaidPurchaseIsCancelledByTheStore() throws Exception {
		main.ItemPurchase("goh_gem_100");
		awaitPurchaseScreen();
		Host.returnPurchase(main, host.answerPurchase());
		// An unpaid answer reaches Unity as -110, and the failure is reported to the server.
		assertEquals("-110", Host.awaitSent("BillingMsgPopUp", 1).get(0));
		assertTrue(Host.serverState().getJSONArray("reports").toString().contains("itemPurchaseFailed"));
	}

	@Test
	public void paidPurchaseIsDeliveredWithTheServersOrder() throws Exception {
		host.store.setPaid(true);
		main.ItemPurchase("goh_gem_500");
		awaitPurchaseScreen();
		Host.returnPurchase(main, host.answerPurchase());
		// The fields are status, the server's order key, its orderId and the product id. Key [1]
		// finds the order on the server.
		String[] fields = Host.awaitSent("RecivePurchaseItem", 1).get(0).split(",");

		assertEquals("1", fields[0]);
		assertEquals("goh_gem_500", fields[3]);
		JSONObject order = Host.serverState().getJSONObject("orders").getJSONObject(fields[1]);
		assertEquals(fields[2], order.getString("orderId"));
		assertTrue(order.getBoolean("delivered"));
	}

	@Test
	public void purchaseLeftFromAnEarlierRunIsConsumedAtStartUp() throws Exception {
		host.store.setPaid(true);
		main.ItemPurchase("goh_gem_100");
		awaitPurchaseScreen();
		host.answerPurchase(); // paid, but the game goes away before the answer comes back
		// The activity is destroyed before the paid answer is handed back, so the purchase stays
		// open.
		controller.pause().stop().destroy();

		// The next launch finds the open purchase, delivers it and sends it with status "2"
		// instead of "1".
		host.launch();
		String[] fields = Host.awaitSent("AddDontConsumeInfo", 1).get(0).split(",");
		assertEquals("2", fields[0]);
		assertEquals("goh_gem_100", fields[3]);
		assertTrue(Host.serverState().getJSONObject("orders").getJSONObject(fields[1]).getBoolean("delivered"));
	}

	@Test
	public void purchaseDataKeepsEveryFieldItCanHold() throws Exception {
		// restored without a price: time, state and keys still go to the server
		JSONObject restored = new ItemPurchase("{\"status\":1,\"orderId\":\"GOH1\",\"purchaseTime\":5,"
				+ "\"purchaseState\":\"0\",\"authKey\":\"k1\",\"storeOrderId\":\"s1\",\"storeCheckData\":\"c1\"}").toJSONObject();
		// The restored JSON has no price, so toJSONObject writes no productPrice key, while the
		// other fields still come through.
		assertFalse(restored.has("productPrice"));
		assertEquals(5, restored.getLong("purchaseTime"));
		assertEquals("k1", restored.getString("authKey"));
		assertEquals("c1", restored.getString("storeCheckData"));

		// the N store's payment time is in milliseconds
		String nstore = new JSONObject().put("originalJson",
				new JSONObject().put("paymentTime", 1700000000000L).toString()).toString();
		// paymentTime is read from originalJson and kept as milliseconds, unchanged.
		assertEquals(1700000000000L, new ItemPurchase("nstore", 1, "GOH2", nstore).getPurchaseTime());
	}

	@Test
	public void failuresReachUnityAsBillingCodes() throws Exception {
		// the payment server refuses an item the game does not sell
		main.ItemPurchase("goh_unknown_item");
		// No purchase screen opens here. The payment server refuses the item and Unity gets -102.
		assertEquals("-102", Host.awaitSent("BillingMsgPopUp", 1).get(0));

		// a second order for an item whose purchase is still open
		main.ItemPurchase("goh_gem_100");
		awaitPurchaseScreen();
		// The first purchase screen is still open, so the repeat order gives -109. The messages
		// accumulate, so it is the second one.
		main.ItemPurchase("goh_gem_100");
		assertEquals("-109", Host.awaitSent("BillingMsgPopUp", 2).get(1));

		// the store's answer comes back with a signature that does not hold
		host.store.setPaid(true);
		Intent answer = host.answerPurchase();
		// Only the first four characters change, so the signature keeps its length but no longer
		// verifies. Unity gets -105 and no item is delivered.
		answer.putExtra("INAPP_DATA_SIGNATURE", "AAAA" + answer.getStringExtra("INAPP_DATA_SIGNATURE").substring(4));
		Host.returnPurchase(main, answer);
		assertEquals("-105", Host.awaitSent("BillingMsgPopUp", 3).get(2));
		assertFalse(Host.sent("RecivePurchaseItem").iterator().hasNext());
	}
}
