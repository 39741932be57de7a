package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.YD.AD.ydadview.CSCenter;
import org.YD.AD.ydadview.UpdateBanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Host host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		main = host.launch().get();
	}

	@Test
	public void csCenterPageCarriesTheCallersFields() throws Exception {
		main.ShowCSCenter("goh,1,u100,kim@mail.example,Kim Lee,SM-G960N 10,GP,asia,Kim");
		CSCenter cs = Host.open(main, CSCenter.class).get();
		Uri page = Uri.parse(shadowOf(cs.gohWeb).getLastLoadedUrl());
		assertEquals("https://cs.gamesite.example/cscenter/index", page.buildUpon().clearQuery().build().toString());
		assertEquals("Kim Lee", page.getQueryParameter("user_name"));
		assertEquals("kim@mail.example", page.getQueryParameter("user_mail"));
		assertEquals("asia", page.getQueryParameter("server"));
		assertEquals("", page.getQueryParameter("opt5"));
		assertEquals(null, page.getQueryParameter("seqno"));

		main.WebViewInfoPage("goh,1,u100,kim@mail.example,Kim,SM-G960N,GP,asia,Kim,42");
		cs = Host.open(main, CSCenter.class).get();
		assertEquals("42", Uri.parse(shadowOf(cs.gohWeb).getLastLoadedUrl()).getQueryParameter("seqno"));
		cs.exBtn.performClick();
		assertEquals(MainActivity.YD_SDK_ACTICITY_CLOSE, shadowOf(cs).getResultCode());
	}

	@Test
	public void updaterSendsTheUserToTheStore() throws Exception {
		main.ShowYDUpDater("goh,GP");
		UpdateBanner updater = Host.open(main, UpdateBanner.class).get();
		assertEquals("https://mpromotion.gamesite.example/update/index/gameid/goh/market/GP",
				shadowOf(updater.gohWeb).getLastLoadedUrl());

		// an ordinary link stays in the page; the store link opens the store
		assertEquals(false, shadowOf(updater.gohWeb).getWebViewClient()
				.shouldOverrideUrlLoading(updater.gohWeb, "https://mpromotion.gamesite.example/update/notes"));
		shadowOf(updater.gohWeb).getWebViewClient()
				.shouldOverrideUrlLoading(updater.gohWeb, "market://details?id=com.velsaria.daya.ydonline");
		Intent store = shadowOf(updater).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velsaria.daya.ydonline", store.getDataString());
		assertTrue(updater.isFinishing());
		assertEquals(MainActivity.YD_SDK_MOVE_UPDATE_BTN, shadowOf(updater).getResultCode());

		Host.returnResult(main, updater);
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));
	}
}
