/*
 * Gives the one shared handle to the banner database, which the preload task writes and readers
 * query, and creates the table on first use.
 */
package org.YD.AD.ydadview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 배너 저장 DB (webview_storage_table). 컬럼 순서: _idx (키 "0", "1", ...), _imgurl (저장된 이미지 파일명),
 * _link (배너 링크), _date (오늘 그만보기 한 날짜, 기본 "0000-00-00").
 */
public class WebviewStorage extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "webview_storage.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The helper is created lazily, once per process.
	 */
	private static WebviewStorage instance = null;

	/**
	 * synchronized stops two threads arriving at the same moment from building two helpers over
	 * the same database file.
	 */
	public static synchronized WebviewStorage getInstance(Context context) {
		if (instance == null) {
			instance = new WebviewStorage(context.getApplicationContext());
		}
		return instance;
	}

	private WebviewStorage(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Making _idx the key allows at most one row per banner position.
		db.execSQL("CREATE TABLE IF NOT EXISTS webview_storage_table (_idx TEXT PRIMARY KEY, _imgurl TEXT, _link TEXT, _date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored banner together with its "don't show today" date.
		db.execSQL("DROP TABLE IF EXISTS webview_storage_table");
		onCreate(db);
	}
}
