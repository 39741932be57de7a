/*
 * Shows the update page inside the GOHBoard screen and decides what happens when a link on it is
 * followed. The page URL is built from the gameid and market extras and stored in the intent as
 * "URL" before super.onCreate runs. The web client is replaced after super.onCreate. For each link
 * it chooses between loading in the web view, handing off to another app, or ending the screen.
 */
package org.YD.AD.ydadview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 업데이트 안내 화면: GOHBoard 화면에 업데이트 페이지를 띄운다.
 * 스토어 링크 (market:// 또는 play.google.com) 를 누르면 스토어를 열고 1006 으로, 닫으면 1004 로 끝난다.
 */
public class UpdateBanner extends GOHBoard {

	static final String UPDATE_URL = "https://mpromotion.gamesite.example/update/index/gameid/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle Bun = getIntent().getExtras();
		// For example, gameid "g1" and market "m2" give the base URL followed by "g1/market/m2"; a
		// missing extra appears as "null".
		getIntent().putExtra("URL", UPDATE_URL + Bun.getString("gameid") + "/market/" + Bun.getString("market"));
		super.onCreate(savedInstanceState);

		gohWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A store link opens the store if any app handles it. The screen ends with result
				// 1006 whether or not the store opened.
				if (url.startsWith("market://") || url.indexOf("play.google.com") >= 0) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					setResult(1006);
					finish();
					return true;
				}
				// Mail and phone links go to another app while the page stays open; if no app
				// handles them, nothing happens.
				if (url.startsWith("mailto:") || url.startsWith("tel:")) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}
				// Any other URL loads in the web view itself.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Shows the progress bar when a page starts loading and hides it in
				// onPageFinished.
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}
}
