package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private Host host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		main = host.launch().get();
		// billing is set up and the inventory read: the buy request goes straight to the payment server
		Host.awaitLogged("MBill setOnInAppResultListener onInitResult");
		for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) System.out.println("LOG " + li.tag + " " + li.msg + " " + li.throwable);
	}

	@Test
	public void unpaidPurchaseIsCancelledByTheStore() throws Exception {
		main.ItemPurchase("goh_gem_100");
		Host.idleUntil(() -> host.store != null && org.robolectric.Shadows.shadowOf(host.app).peekNextStartedActivity() != null, 15000);
		Host.returnPurchase(main, host.answerPurchase());
		assertEquals("-110", Host.awaitSent("BillingMsgPopUp", 1).get(0));
	}

	@Test
	public void paidPurchaseIsDelivered() throws Exception {
		host.store.setPaid(true);
		main.ItemPurchase("goh_gem_500");
		Host.idleUntil(() -> org.robolectric.Shadows.shadowOf(host.app).peekNextStartedActivity() != null, 15000);
		Host.returnPurchase(main, host.answerPurchase());
		List<String> got = Host.awaitSent("RecivePurchaseItem", 1);
		System.out.println(got + " " + Host.sent("BillingMsgPopUp"));
		assertTrue(got.get(0).startsWith("1,"));
		assertTrue(got.get(0).endsWith(",goh_gem_500"));
	}
}
