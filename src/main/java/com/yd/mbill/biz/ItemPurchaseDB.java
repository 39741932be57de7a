/*
 * Keeps a local SQLite record of in-app purchases in one table. Each row holds a game code,
 * product id, auth key, order id, uuId, a billing flag and a creation time. open must be called
 * before any other method, since every query goes through the database it opens, and close
 * releases it. Rows are added with insertData and marked billed with setBillFlag. They are found
 * with checkData, selectData or selectAll, and deleted by id, by order id, by game code plus a
 * condition, or all at once.
 */
package com.yd.mbill.biz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class ItemPurchaseDB {

	private static final String TABLE_NAME = "ProductPurchase";

	private Context mContext;
    private SQLiteDatabase mDB;
    private OpenHelper mOpenHelper;

    /**
     * Set by open and cleared by close; nothing else updates it, so it reflects only those two
     * calls.
     */
    public boolean isOpen = false;

    private static final String DATABASE_NAME = "MBill.db";
    public static final int DATABASE_VERSION = 1;

    public ItemPurchaseDB(Context context) {
        this.mContext = context;
    }

    // 데이터베이스 열기
    public void open() {
        // The helper creates MBill.db and the table on first use; onUpgrade is only reached once
        // DATABASE_VERSION is raised above the stored version.
        mOpenHelper = new OpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        mDB = mOpenHelper.getWritableDatabase();
        isOpen = true;
    }

    // 데이터베이스 닫기
    public void close() {
        mOpenHelper.close();
        isOpen = false;
    }

    // 데이터 넣기
    public void insertData(Object[] product_data) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("INSERT INTO ").append(TABLE_NAME).append(" ( ");
        sbSql.append("gameCode, productId, authKey, orderId, uuId");
        sbSql.append(" ) VALUES ( ?, ?, ?, ?, ? );");
        // product_data must hold five values in the column order gameCode, productId, authKey,
        // orderId, uuId; id, billFlag and reg_date come from the table defaults.
        mDB.execSQL(sbSql.toString(), product_data);
    }

    // 데이터 수정
    public void updateData(int index, Object[] product_data) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("UPDATE ").append(TABLE_NAME).append(" SET ");
        sbSql.append("gameCode=?, productId=?, authKey=?, orderId=? ");
        sbSql.append("WHERE id=").append(index).append(";");
        // product_data supplies four values for gameCode, productId, authKey and orderId in that
        // order; uuId and billFlag keep their values, and the row is chosen by its id, appended as
        // a number.
        mDB.execSQL(sbSql.toString(), product_data);
    }

    // 결제 승인 표시
    public void setBillFlag(String gameCode, String uuId, String productId, String authKey) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("UPDATE ").append(TABLE_NAME).append(" SET ");
        sbSql.append("billFlag=1 ");
        sbSql.append("WHERE gameCode=?");
        sbSql.append(" AND uuId=?");
        sbSql.append(" AND productId=?");
        sbSql.append(" AND authKey=?");
        sbSql.append(";");
        // Every row matching all four values gets billFlag 1. String.valueOf turns a null argument
        // into the text "null", so a null matches only a stored "null" string, not a SQL NULL
        // column.
        mDB.execSQL(sbSql.toString(), new Object[] {String.valueOf(gameCode), String.valueOf(uuId),
                String.valueOf(productId), String.valueOf(authKey)});
    }

    // 데이터 삭제 (인덱스로)
    public void removeData(int index) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("DELETE FROM ").append(TABLE_NAME).append(" ");
        sbSql.append("WHERE id=").append(index).append(";");
        mDB.execSQL(sbSql.toString());
    }

    // 데이터 삭제 (orderId로)
    public void removeData(String orderId) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("DELETE FROM ").append(TABLE_NAME).append(" ");
        sbSql.append("WHERE orderId=?;");
        mDB.execSQL(sbSql.toString(), new Object[] {String.valueOf(orderId)});
    }

    // 데이터 삭제 (gameCode로)
    public void removeData(String gameCode, String where) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("DELETE FROM ").append(TABLE_NAME).append(" ");
        sbSql.append("WHERE gameCode=?");
        // where is appended as raw SQL after the game code test, so it must be a complete
        // condition; for example "billFlag=1" deletes the billed rows of that game.
        sbSql.append(" AND ").append(where).append(";");
        mDB.execSQL(sbSql.toString(), new Object[] {String.valueOf(gameCode)});
    }

    // 데이터 모두 삭제
    public void removeAll() {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("DELETE FROM ").append(TABLE_NAME).append(";");
        mDB.execSQL(sbSql.toString());
    }

    // 데이터 있는지 확인
    public boolean checkData(String gameCode, String where) {
    	boolean isResult = false;
        StringBuffer sbSql = new StringBuffer();
        // Counts rows for the game code that also satisfy the raw where condition; the result is
        // true only when the count is above zero.
        sbSql.append("SELECT count(*) as cnt FROM ").append(TABLE_NAME).append(" ");
        sbSql.append("WHERE gameCode=?");
        sbSql.append(" AND ").append(where).append(";");
        Cursor result = mDB.rawQuery(sbSql.toString(), new String[] {String.valueOf(gameCode)});

        // count(*) always yields exactly one row, so this branch runs even when nothing matches,
        // and the count is then 0.
        if (result.moveToFirst()) {
        	Object[] data = new Object[] {
        			result.getInt(0)									// cnt (int)
            };
        	result.close();

        	if(((Integer)data[0]).intValue() > 0) isResult = true;
        }
        return isResult;
    }

    // 하나의 데이터 가져오기
    public Object[] selectData(String column, String value) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT id, gameCode, productId, authKey, orderId, reg_date, uuId ");
        sbSql.append("FROM ").append(TABLE_NAME).append(" ");
        // column is inserted as a column name while value is bound; only the first matching row is
        // read, and null is returned when none matches.
        sbSql.append("WHERE ").append(column).append("=?;");
        Object[] returnData = null;
        Cursor result = mDB.rawQuery(sbSql.toString(), new String[] {value});

        if (result.moveToFirst()) {
            // Array positions follow the SELECT list: 0 id, 1 gameCode, 2 productId, 3 authKey, 4
            // orderId, 5 reg_date, 6 uuId; billFlag is not returned.
            returnData = new Object[] {
            	result.getInt(0),									// id (int)
            	result.getString(1),								// gameCode (String)
            	result.getString(2),								// productId (String)
            	result.getString(3),								// authKey (String)
                result.getString(4),								// orderId (String)
                result.getString(5),								// reg_date (String)
                result.getString(6)									// uuId (String)
            };
            result.close();
        } else {
        	// 데이터가 없습니다.
        	result.close();
        }
        return returnData;
    }

    // 전체 데이터 가져오기
    public ArrayList<Object[]> selectAll() {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("SELECT id, gameCode, productId, authKey, orderId, reg_date, uuId ");
        sbSql.append("FROM ").append(TABLE_NAME).append(" ");
        // Newest rows come first, since AUTOINCREMENT gives each insert a larger id.
        sbSql.append("ORDER BY id DESC;");
        Cursor result = mDB.rawQuery(sbSql.toString(), null);

        if (result.moveToFirst()) {
        	ArrayList<Object[]> returnDataList = new ArrayList<Object[]>();
            while (!result.isAfterLast()) {
            	Object[] data = new Object[] {
            			result.getInt(0),								// id (int)
            			result.getString(1),							// gameCode (String)
            			result.getString(2),							// productId (String)
            			result.getString(3),							// authKey (String)
            			result.getString(4),							// orderId (String)
            			result.getString(5),							// reg_date (String)
            			result.getString(6)								// uuId (String)
                };
            	returnDataList.add(data);
                result.moveToNext();
            }
            result.close();
            return returnDataList;
        } else {
        	// 데이터가 없습니다.
        	result.close();
        	// No rows gives null rather than an empty list, so callers must check for null before
        	// iterating.
        	return null;
        }
    }

    // OpenHelper 클래스
    private class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sbSql = new StringBuffer();
            sbSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ");
            sbSql.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sbSql.append("gameCode TEXT, productId TEXT, ");
            sbSql.append("authKey TEXT, orderId TEXT, ");
            sbSql.append("uuId TEXT, ");
            sbSql.append("billFlag INTEGER DEFAULT 0, ");
            // billFlag starts at 0, and reg_date takes SQLite's CURRENT_TIMESTAMP, which is UTC
            // text in the form YYYY-MM-DD HH:MM:SS.
            sbSql.append("reg_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
            db.execSQL(sbSql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

}
