package org.YD.AD.ydadview;

import android.net.Uri;
import android.os.Bundle;

/**
 * 고객센터 화면: GOHBoard 화면에 고객센터 주소를 띄운다. 닫으면 1004.
 * MainActivity 가 넣은 값 (gameid ... opt5, WebViewInfoPage 는 seqno 도) 을 URL 파라미터로 붙인다.
 */
public class CSCenter extends GOHBoard {

	static final String CS_URL = "https://cs.gamesite.example/cscenter/index";
	static final String[] PARAMS = { "gameid", "type", "user_app_id", "user_mail", "user_name", "device_info",
			"market", "server", "nickname", "opt1", "opt2", "opt3", "opt4", "opt5" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are required; with none, getString below throws NullPointerException.
		Bundle Bun = getIntent().getExtras();
		Uri.Builder builder = Uri.parse(CS_URL).buildUpon();
		for (String name : PARAMS) {
			String value = Bun.getString(name);
			// Every name in PARAMS is always sent, and a missing value becomes an empty string.
			// appendQueryParameter encodes each value.
			builder.appendQueryParameter(name, value == null ? "" : value);
		}
		// seqno is sent only when present.
		if (Bun.getString("seqno") != null) {
			builder.appendQueryParameter("seqno", Bun.getString("seqno"));
		}
		// The URL extra is written before super.onCreate runs.
		getIntent().putExtra("URL", builder.build().toString());
		super.onCreate(savedInstanceState);
	}
}
