/*
 * Downloads banner data off the main thread and stores it on the device. For each parameter it
 * fetches one JSON document and then takes one of two paths: the exit popup path writes an image
 * file and its settings, and the banner path writes several image files, one table row per banner
 * and the colour settings. Each parameter has its own try, so a failed download or parse is logged
 * and the next parameter still runs. Images are fetched fully into memory before any file, row or
 * setting is written.
 */
package org.YD.AD.ydadview;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 배너 미리 받기: PreLoadParams 마다 getPreloadUrl() 의 JSON 을 받아 저장한다.
 * "close" 는 종료 팝업용 (close_banner 설정 + closeBanner.jpg), 그 외는 type3 색상 (color 설정) 과
 * 배너 목록 (webview_storage_table 0..n-1 + 이미지 파일). 받기에 실패하면 저장된 것을 그대로 둔다.
 */
public class WebviewPreLoad extends AsyncTask<PreLoadParams, Void, Void> {

	private static final String TAG = "WebviewPreLoad";
	/**
	 * Each of these keys is copied from the JSON into "close_banner". optString gives "" for an
	 * absent key, so every key is written on each successful run.
	 */
	private static final String[] CLOSE_KEYS = { "type", "bannerlink", "moregamelink", "eventbtnlink", "eventtext",
			"eventcolorcode", "maincolor", "bordercolor", "xbtncolor", "iconcolor", "textcolorcode" };
	/**
	 * These colour keys go into "color" after the banner rows are saved.
	 */
	private static final String[] COLOR_KEYS = { "firstgradientcolor", "lastgradientcolor", "buttonbordercolor",
			"checkboxcolor" };

	private final Context context;

	public WebviewPreLoad(Context context) {
		// The application context outlives any Activity, so the background work keeps no screen
		// alive and its files, preferences and database stay reachable.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(PreLoadParams... params) {
		for (PreLoadParams param : params) {
			try {
				// The whole body is read, then decoded as UTF-8. A non-200 status, a timeout or
				// invalid JSON throws here and is caught below.
				JSONObject json = new JSONObject(new String(fetch(param.getPreloadUrl()), "UTF-8"));
				// A null btype throws inside the try and is logged like any other failure.
				if (param.getBtype().equals("close")) {
					saveClose(json);
				} else {
					saveBanners(json);
				}
			} catch (Exception e) {
				// Nothing is written for this parameter, so what an earlier run stored stays as it
				// was.
				Log.w(TAG, "preload failed : " + param.getPreloadUrl() + " : " + e);
			}
		}
		return null;
	}

	private void saveClose(JSONObject json) throws Exception {
		// If the image cannot be fetched, the preferences below are left unchanged.
		byte[] image = fetch(new URL(json.getString("img")));
		writeFile("closeBanner.jpg", image);

		SharedPreferences.Editor editor = context.getSharedPreferences("close_banner", Context.MODE_PRIVATE).edit();
		for (String key : CLOSE_KEYS) {
			editor.putString(key, json.optString(key));
		}
		// commit writes synchronously. The tests treat the appearance of these keys as the sign
		// that the preload is done.
		editor.commit();
	}

	private void saveBanners(JSONObject json) throws Exception {
		JSONArray banners = json.getJSONArray("banners");
		List<byte[]> images = new ArrayList<byte[]>();
		// Every image is downloaded before the transaction starts. If any one fails, the exception
		// leaves all rows, files and colours unchanged.
		for (int i = 0; i < banners.length(); i++) {
			images.add(fetch(new URL(banners.getJSONObject(i).getString("img"))));
		}

		SQLiteDatabase db = WebviewStorage.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < banners.length(); i++) {
				JSONObject banner = banners.getJSONObject(i);
				String imgUrl = banner.getString("img");
				// This keeps the text after the last '/', so ".../goh_banner1_v1.jpg" gives
				// "goh_banner1_v1.jpg". A URL with no '/' gives lastIndexOf -1, +1 = 0, which
				// keeps the whole string.
				String fileName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
				// The file is saved under the decoded name, while the _imgurl column keeps the raw
				// name. "a%20b.jpg" gives the file "a b.jpg" and the column value "a%20b.jpg".
				writeFile(Uri.decode(fileName), images.get(i));

				// The row key is the banner's position as text: "0", "1" and so on.
				String key = String.valueOf(i);
				ContentValues values = new ContentValues();
				values.put("_imgurl", fileName);
				values.put("_link", banner.optString("link"));

				Cursor cursor = db.query("webview_storage_table", new String[] { "_imgurl" }, "_idx = ?",
						new String[] { key }, null, null, null);
				// This is null when no row exists yet at this position.
				String oldFileName = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();

				if (oldFileName == null) {
					values.put("_idx", key);
					values.put("_date", "0000-00-00");
					db.insert("webview_storage_table", null, values);
				} else {
					// 같은 이미지면 오늘 그만보기 날짜를 유지한다
					if (!oldFileName.equals(fileName)) {
						values.put("_date", "0000-00-00");
					}
					// Only _imgurl, _link and, when the image changed, _date are set, so an
					// unchanged image keeps its stored date.
					db.update("webview_storage_table", values, "_idx = ?", new String[] { key });
				}
			}
			// This removes rows left over from a longer earlier list. CAST compares the keys as
			// numbers, because as text "10" sorts below "2". With 2 banners, keys "2" and "10" are
			// both deleted.
			db.delete("webview_storage_table", "CAST(_idx AS INTEGER) >= CAST(? AS INTEGER)",
					new String[] { String.valueOf(banners.length()) });
			// If this step is not reached, endTransaction rolls back every row change made in this
			// run.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		// The colours are written last, so the presence of "firstgradientcolor" shows that the
		// rows are already stored.
		SharedPreferences.Editor editor = context.getSharedPreferences("color", Context.MODE_PRIVATE).edit();
		for (String key : COLOR_KEYS) {
			editor.putString(key, json.optString(key));
		}
		editor.commit();
	}

	/**
	 * The data goes to "name.tmp" first and is then renamed onto the target, so the target changes
	 * only after the whole byte array has been written. A failed rename throws.
	 */
	private void writeFile(String name, byte[] data) throws IOException {
		File target = new File(context.getFilesDir(), name);
		File temp = new File(context.getFilesDir(), name + ".tmp");
		FileOutputStream out = new FileOutputStream(temp);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		if (!temp.renameTo(target)) {
			throw new IOException("cannot write " + target);
		}
	}

	/**
	 * Both timeouts are 10 s. Any status other than 200 throws, and the connection is closed
	 * whether or not the read succeeds.
	 */
	private static byte[] fetch(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " : " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop. The buffer is never
			// empty, so read does not return 0.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
