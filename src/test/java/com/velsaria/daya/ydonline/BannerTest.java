/*
 * Robolectric tests for MainActivity's banner, exit popup and character board entry points, run
 * against stub servers. Each test builds a new Host and launches MainActivity. Screens the
 * activity asks for are opened with Host.open, and their results go back through
 * Host.returnResult. The tests then check what was stored in preferences, the banner table and
 * files, which URL each WebView loaded, and which message reached Unity.
 */
package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.webkit.JsResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.YD.AD.ydadview.CloseBannerLauncher;
import org.YD.AD.ydadview.GOHBoard;
import org.YD.AD.ydadview.WebviewLauncher;
import org.YD.AD.ydadview.WebviewStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private Host host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		main = host.launch().get();
	}

	private SharedPreferences prefs(String name) {
		return host.app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Runs until the preload has stored what the promotion server answered. */
	private void awaitPreload(String prefsName, String key) throws Exception {
		// The preload writes its preferences last, so waiting for a key is waiting for the whole
		// save to finish.
		assertTrue(Host.idleUntil(() -> prefs(prefsName).contains(key), 15000));
	}

	private void awaitPreload() throws Exception {
		// The close save and the banner save are separate, so both keys are awaited.
		awaitPreload("close_banner", "maincolor");
		awaitPreload("color", "firstgradientcolor");
	}

	/**
	 * ORDER BY _idx sorts text. With the keys "0" and "1" used here, that matches numeric order.
	 */
	private String[][] storedBanners() {
		Cursor c = WebviewStorage.getInstance(host.app).getReadableDatabase()
				.rawQuery("SELECT _idx, _imgurl, _link, _date FROM webview_storage_table ORDER BY _idx", null);
		// The array is sized from getCount. Each moveToNext then fills one slot, in order.
		String[][] rows = new String[c.getCount()][];
		for (int i = 0; c.moveToNext(); i++) {
			rows[i] = new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
		}
		c.close();
		return rows;
	}

	@Test
	public void preloadStoresBannersColoursAndTheCloseBanner() throws Exception {
		main.DownYdWebViewImg();
		awaitPreload();

		assertEquals("#2b3a67", prefs("color").getString("firstgradientcolor", ""));
		assertEquals("#1f2a44", prefs("close_banner").getString("maincolor", ""));
		assertTrue(new File(host.app.getFilesDir(), "closeBanner.jpg").length() > 0);
		String[][] rows = storedBanners();
		assertEquals(2, rows.length);
		// Column 1 holds the image file name and column 2 the link as the JSON gave it. Column 3
		// holds the default date, because this row is new.
		assertEquals("goh_banner1_v1.jpg", rows[1][1]);
		assertEquals("https%3A%2F%2Fgoh.gamesite.example%2Fevent%2F2%3Fmarket%3DGP", rows[1][2]);
		assertEquals("0000-00-00", rows[1][3]);
		assertTrue(new File(host.app.getFilesDir(), rows[1][1]).length() > 0);

		// the promotion server does not know this game: what was stored stays
		prefs("close_banner").edit().putString("type", "kept").commit();
		main.ShowExitPopUp("GP,nogame");
		// The condition is never true, so this just runs the looper for 2 s, giving the failing
		// preload time to finish.
		Host.idleUntil(() -> false, 2000);
		assertEquals("kept", prefs("close_banner").getString("type", ""));
		assertTrue(new File(host.app.getFilesDir(), "closeBanner.jpg").length() > 0);
	}

	@Test
	public void exitPopUpShowsTheStoredBannerAndEndsTheGame() throws Exception {
		main.ShowExitPopUp("GP,goh");
		awaitPreload("close_banner", "maincolor");
		CloseBannerLauncher popUp = Host.open(main, CloseBannerLauncher.class).get();
		assertNotNull(((BitmapDrawable) popUp.closeBannerWeb.getDrawable()).getBitmap());
		// a tap on a banner with no link stored opens nothing (no app takes an empty link)
		prefs("close_banner").edit().putString("bannerlink", "").commit();
		// With checkActivities on, a startActivity that nothing resolves would throw, so the click
		// below passing shows that no intent was started.
		shadowOf(host.app).checkActivities(true);
		popUp.closeBannerWeb.performClick();

		popUp.quitbtnFrame.performClick();
		// The quit button returns the cancel code, and no close event reaches Unity.
		assertEquals(MainActivity.YD_SDK_EXIT_POP_CANCLE, shadowOf(popUp).getResultCode());
		Host.returnResult(main, popUp);
		assertTrue(Host.sent("OnCloseEvent").isEmpty());

		main.ShowExitPopUp("GP,goh");
		popUp = Host.open(main, CloseBannerLauncher.class).get();
		// The end button finishes MainActivity and sends "close!" to Unity.
		popUp.endBtn.performClick();
		Host.returnResult(main, popUp);
		assertTrue(main.isFinishing());
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));
	}

	@Test
	public void typeOneBannerLoadsThePromotionPageOfTheGameAndCloses() throws Exception {
		main.ShowYDBanner("goh,type1,GP");
		WebviewLauncher banner = Host.open(main, WebviewLauncher.class).get();
		assertEquals("https://mpromotion.ads.example/type1/index/gameid/goh/market/GP",
				shadowOf(banner.YdBanner).getLastLoadedUrl());
		// Back closes the banner with result code 1004, which MainActivity turns into a close
		// event.
		banner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1004, shadowOf(banner).getResultCode());
		Host.returnResult(main, banner);
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));

		// the page's AppEvent.bannerClose() ends the web-only layout too
		main.ShowYDBanner("goh,type2,GP");
		WebviewLauncher page = Host.open(main, WebviewLauncher.class).get();
		page.bannerClose();
		// bannerClose does not finish the screen at once, so the looper is run until it does.
		assertTrue(Host.idleUntil(page::isFinishing, 2000));
	}

	@Test
	public void fullSizeBannerLoadsTheFullViewPage() throws Exception {
		main.ShowYDBannerFullSize("goh,type2,GP");
		WebviewLauncher banner = Host.open(main, WebviewLauncher.class).get();
		assertEquals("https://mpromotion.ads.example/type2/index/gameid/goh/market/GP/fullview/y",
				shadowOf(banner.YdBanner).getLastLoadedUrl());
		// The close button on the full-size layout also ends in a close event.
		banner.exBtn.performClick();
		Host.returnResult(main, banner);
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));
	}

	@Test
	public void typeThreeBannerShowsStoredImagesAndKeepsDontShowToday() throws Exception {
		main.DownYdWebViewImg();
		awaitPreload();

		main.ShowYDBanner("goh,type3,GP");
		WebviewLauncher banner = Host.open(main, WebviewLauncher.class).get();
		assertNotNull(((BitmapDrawable) banner.YdBanner3.getDrawable()).getBitmap());
		banner.ncucuLogo.setChecked(true); // don't show the first banner again today
		banner.closeBtn.performClick();
		// Closing with the box checked moves imgNow on to the second stored image.
		assertEquals(1, banner.checkprefimg.getInt("imgNow", -1));
		banner.ncucuLogo.setChecked(true);
		banner.closeBtn.performClick();
		// Once both images are dismissed, nothing is left to show and the screen closes with 1004.
		assertEquals(1004, shadowOf(banner).getResultCode());
		Host.returnResult(main, banner);
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));

		// the same images come again: their dates stay, so there is nothing left to show today
		prefs("color").edit().clear().commit();
		main.DownYdWebViewImg();
		awaitPreload("color", "firstgradientcolor");
		// The stored date has the form yyyy-MM-dd, so today's date is formatted the same way for
		// the comparison.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
		assertEquals(today, storedBanners()[0][3]);
		assertEquals(today, storedBanners()[1][3]);
		main.ShowYDBanner("goh,type3,GP");
		// Every row is dated today, so the type3 screen finishes without showing anything.
		assertTrue(Host.open(main, WebviewLauncher.class).get().isFinishing());
	}

	@Test
	public void typeFourBannerOpensOutsideLinksInTheBrowser() throws Exception {
		main.DownYdWebViewImg();
		awaitPreload();

		main.ShowYDBanner("goh,type4,GP");
		WebviewLauncher banner = Host.open(main, WebviewLauncher.class).get();
		// The client claims the outside URL by returning true, sends it to the browser as
		// ACTION_VIEW, and leaves the WebView without a load.
		assertTrue(shadowOf(banner.YdBanner).getWebViewClient()
				.shouldOverrideUrlLoading(banner.YdBanner, "https://outside.example/page"));
		Intent browser = shadowOf(banner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://outside.example/page", browser.getDataString());
		assertEquals(null, shadowOf(banner.YdBanner).getLastLoadedUrl());
	}

	@Test
	public void characterBoardLoadsTheBoardPage() throws Exception {
		main.ShowCharacterInfo("Kim", "10", "3", "kim");
		GOHBoard board = Host.open(main, GOHBoard.class).get();
		// Each argument fills its own path segment: "Kim" goes to charactername, "kim" to name,
		// "3" to sprite_index and "10" to character_index.
		assertEquals("http://board.goh.gamesite.example/replyboard/index/charactername/Kim/name/kim/"
				+ "sprite_index/3/character_index/10/server/singapore/pluscon/0/", shadowOf(board.gohWeb).getLastLoadedUrl());
		// the page asks to confirm; Back on the dialog answers it as 취소
		JsResult result = new JsResult(r -> { });
		shadowOf(board.gohWeb).getWebChromeClient().onJsConfirm(board.gohWeb, "", "Delete?", result);
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		// The cancel may be delivered through the looper, so the test waits for it.
		assertTrue(Host.idleUntil(() -> shadowOf(result).wasCancelled(), 2000));

		board.exBtn.performClick();
		Host.returnResult(main, board);
		assertEquals("close!", Host.sent("OnCloseEvent").get(0));
	}
}
