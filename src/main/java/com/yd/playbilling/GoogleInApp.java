/*
 * Runs in-app purchases through a helper store module and a billing server, reporting each outcome
 * to one registered OnInAppResultListener. A constructor fetches service info (or takes it
 * ready-made), and on success creates and sets up the helper, then queries inventory to finish any
 * owned items left unconsumed. A purchase goes through these steps in turn: server order, store
 * purchase flow, server bill, consume, and server purchase record. Server replies come back
 * through mHandler, whose message code picks the next callback. The steps share the
 * mResultCode/mResultMsg fields, the current and previous order ids, and local order rows kept in
 * ItemPurchaseDB.
 */
package com.yd.playbilling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.yd.mbill.biz.ItemPurchase;
import com.yd.mbill.biz.ItemPurchaseDB;
import com.yd.mbill.biz.ServerConnectBiz;
import com.yd.playbilling.util.IabHelper;
import com.yd.playbilling.util.IabResult;
import com.yd.playbilling.util.Inventory;
import com.yd.playbilling.util.Purchase;
import com.yd.playbilling.util.SkuDetails;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInApp {
	/**
	 * Sent as the versionCode string with BILL_VERSION_NAME in every request body this class
	 * builds, so the server can tell which billing build made the call.
	 */
	public final static int BILL_VERSION_CODE = 5;
	public final static String BILL_VERSION_NAME = "G.1.0.10";
	
	static final String TAG = "YD-GoogleInApp";
	/**
	 * Passed to launchPurchaseFlow and checked again in onActivityResult; the host activity must
	 * forward its results here for the purchase flow to complete.
	 */
	final static int RC_REQUEST = 10001; // request code for the purchase flow
	public final static String TYPE_MANAGED = "";
	public final static String TYPE_UNMANAGED = "";
	public final static String TYPE_SUBSCRIPT = "";

	/**
	 * Set from the service mode in setInAppInit and copied to ServerConnectBiz. It gates the log
	 * output and the helper's debug logging.
	 */
	private boolean isDebug = true;
	private Context mContext;
	private Activity mActivity;
	private String mGameCode = "";
	private int mSvcType = 0;
	private String mStore = "";
	private String mPublicKey = "";
	private String mUuId;
	private String mProductId = "";
	/**
	 * Order id from the latest successful order reply. It is cleared before each new order so a
	 * failure report made before the reply carries no stale id.
	 */
	private String mOrderId = "";
	/**
	 * Holds the previous mOrderId so a -109 result can put it back in onItemPurchaseFinished.
	 */
	private String mBefOrderId = "";
	/**
	 * Shared result fields. Every step writes them before reporting, and onInitResult and
	 * onItemPurchaseFinished pass these fields, not their arguments, to the listener.
	 */
	private int mResultCode = 0;
	private String mResultMsg = "";
	private ItemPurchase mItemPurchase;
	private ItemPurchaseDB mItemPurchaseDB;
	/**
	 * True from InApp_Init until ItemPurchaseRequest passes its checks; callBackItemPurchase uses
	 * it to choose buy codes (1/-1) or consume codes (2/-2).
	 */
	private boolean isInit = true;
	private String mLocale = "";

	String mServerDomain = "";
	/**
	 * Counts successful helper setups; InApp_Init refuses once it exceeds 3, so one instance gets
	 * at most four setups.
	 */
	int mInitCount = 0;
	// The helper object
	IabHelper mHelper;
	AsyncHttpClient asyncHttpClient;

	/**
	 * Mode 0 and 1 select non-live server domains with debug on; every other value selects the
	 * live domain, and only 3 keeps debug on there.
	 */
	public final static int SERVICE_MODE_ZERO = 0; 		// darkside 테스트
	public final static int SERVICE_MODE_DEV = 1; 		// 개발 테스트 (일반로그 출력)
	public final static int SERVICE_MODE_LIVE = 2; 		// 실제 서비스
	public final static int SERVICE_MODE_LIVE_DEBUG = 3; // 실제 서비스 디버깅
	
	//가맹점 서비스 상태
	public static final int SERVICE_TYPE_READY = 0; //서비스 준비 상태
	public static final int SERVICE_TYPE_START = 1; //서비스 시작 상태
	public static final int SERVICE_TYPE_STOP = 2; //서비스 중지
	public static final int SERVICE_TYPE_PAUSE = 3; //서비스 일시정지

	// Callback
	private OnInAppResultListener mInAppResultListener = null;

	/**
	 * 결과 값 인터페이스
	 * 
	 */
	public interface OnInAppResultListener {
		/**
		 * INIT Complete 결과 값
		 * 
		 * @param store
		 * @param resultCode
		 * @param resultMsg
		 */
		public void onInitResult(String store, int resultCode, String resultMsg);

		/**
		 * INAPP 구매요청 및 소비 결과 값
		 * 
		 * @param resultCode
		 *            : 결과 값에 따른 코드
		 * @param resultMsg
		 *            : 결과 값에 따른 메시지
		 * @param itemPurchase
		 *            : 소비처리된 데이터
		 */
		public void onItemPurchaseFinished(int resultCode, String resultMsg, ItemPurchase itemPurchase);
	}

	/**
	 * 
	 * @param context
	 *            : 컨텍스트
	 * @param activity
	 *            : 컨텍스트의 액티비티
	 * @param gameCode
	 *            : 게임 코드
	 * @param uuId
	 *            : UUID
	 * @param mode
	 *            : 서비스 모드
	 */
	public GoogleInApp(Context context, Activity activity, String gameCode, String uuId, int mode) {
		// Configures the instance, then asks the server for service info; code 1 matches case 1 in
		// mHandler, which routes the reply to callBackServiceInfo.
		setInAppInit(context, activity, gameCode, uuId, mode);

		RequestParams params = new RequestParams();
		params.put("gameCode", mGameCode);
		params.put("versionCode", Integer.toString(BILL_VERSION_CODE));
		params.put("versionName", BILL_VERSION_NAME);
		params.put("locale", mLocale);
		params.put("uuId", uuId);
		ServerConnectBiz.getServiceInfo(mHandler, 1, params);
	}
	
	/**
	 * 
	 * @param context
	 * @param activity
	 * @param gameCode
	 * @param uuId
	 * @param mode
	 * @param svcInfo : 서비스정보 원본 (API 호출 후 데이터)
	 */
	public GoogleInApp(Context context, Activity activity, String gameCode, String uuId, int mode, JSONObject svcInfo) {
		// Skips the network call and feeds svcInfo straight to callBackServiceInfo, so it must
		// have the same status/message/store/appKey/svcType keys as a server reply.
		setInAppInit(context, activity, gameCode, uuId, mode);

		callBackServiceInfo(svcInfo);
	}

	/**
	 * 결과 값 리스너 설정
	 * 
	 * @param listener
	 */
	public void setOnInAppResultListener(OnInAppResultListener listener) {
		// Results reach the caller only through this listener, since every report calls it
		// directly.
		this.mInAppResultListener = listener;
	}

	/**
	 * Stores the caller values, picks server domain and debug flag from mode, and opens the local
	 * purchase database used by every later step.
	 */
	private void setInAppInit(Context context, Activity activity, String gameCode, String uuId, int mode) {
		// Save context reference
		mContext = context;

		// Save activity reference
		mActivity = activity;

		// Save gameCode reference
		mGameCode = gameCode;

		mUuId = uuId;

		Log.i(TAG, "MBill SERVICE Ver. : " + BILL_VERSION_NAME);
		// Locale.toString gives a form such as "ko_KR"; ItemPurchaseRequest compares it again and
		// updates mLocale when the device locale has changed.
		Locale locale = Locale.getDefault();
		mLocale = locale.toString();
		// Example: mode 7 is neither 0 nor 1, so it falls into the live branch with isDebug false,
		// the same as mode 2.
		if (mode == 0) {
			mServerDomain = "http://dev-api.example";
			isDebug = true;
			Log.i(TAG, "MBill SERVICE MODE : ZERO");
		}else if (mode == SERVICE_MODE_DEV) {
			mServerDomain = "http://alpha-api.example";
			isDebug = true;
			Log.i(TAG, "MBill SERVICE MODE : DEV");
		} else {
			mServerDomain = "http://api.example";
			if (mode == SERVICE_MODE_LIVE_DEBUG) {
				isDebug = true;
			} else {
				isDebug = false;
			}
			Log.i(TAG, "MBill SERVICE MODE : LIVE");
		}

		// These are static fields on ServerConnectBiz, so the last instance to initialise sets
		// domain and debug for all instances.
		ServerConnectBiz.mServerDomain = mServerDomain;
		ServerConnectBiz.isDebug = isDebug;

		if (isDebug)
			Log.i(TAG, "MBill GameCode : " + gameCode);
		
		if (isDebug)
			Log.i(TAG, "MBill UUID : " + uuId);

		asyncHttpClient = new AsyncHttpClient();

		mItemPurchaseDB = new ItemPurchaseDB(context);
		// The database is opened here and used by ItemPurchaseRequest, the callbacks and
		// verifyDeveloperPayload.
		mItemPurchaseDB.open();

		if (mContext == null) {
			mResultCode = -2;
			mResultMsg = "Failed to Store Module Setting : Context is null!";
			if (isDebug)
				Log.d(TAG, mResultMsg);

			onInitResult(mResultCode, mResultMsg);
		}
	}

	public String getProductId() {
		return mProductId;
	}

	/**
	 * dispose
	 */
	public void dispose() {
		// Setting mHelper to null makes callbacks that arrive later report -9, and makes a later
		// ItemPurchaseRequest take the reinitialisation path.
		if (isDebug)
			Log.d(TAG, "MBill dispose");

		// very important:
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}

		if (mInAppResultListener != null) {
			mInAppResultListener = null;
		}
	}
	
	/**
	 * Status 200 stores store name, public key and service type, then starts the helper. Status
	 * 899 gives -899. Any other status gives -1, e.g. status 500 with message "x" becomes "Failed
	 * to ServiceInfo Check [500] : x". A missing key throws, and that goes only to setError with
	 * no listener call.
	 */
	private void callBackServiceInfo(JSONObject jsonData) {
		if (isDebug)
			Log.d(TAG, "MBill callBackServiceInfo");

		try {
			int status = jsonData.getInt("status");
			String retMsg = jsonData.getString("message");
			if (status == 200) {
				mStore = jsonData.getString("store");
				mPublicKey = jsonData.getString("appKey");
				mSvcType = jsonData.getInt("svcType");

				InApp_Init();
			}else if (status == 899) {
				mResultCode = -899;
				mResultMsg = "System Under Construction";
				onInitResult(mResultCode, mResultMsg);
			} else {
				mResultCode = -1;
				mResultMsg = "Failed to ServiceInfo Check [" + status + "] : " + retMsg;

				onInitResult(mResultCode, mResultMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			setError(Log.getStackTraceString(e));
		}
	}

	private void InApp_Init() {
		// Empty operation means no purchase is resumed after setup.
		InApp_Init("", "");
	}

	/**
	 * Store 초기화
	 */
	private void InApp_Init(final String operation, final String operationValue) {
		// Marks the path as initialisation, so consumptions finished from inventory report code 2
		// rather than 1.
		isInit = true;
		try {
			// Trace: the first call sees 0 and says nothing; calls seeing 1 to 3 send a reinit
			// report through setError and go on; once four setups have succeeded the count is 4,
			// and the next call fails with -2.
			if (mInitCount > 0 && mInitCount < 4) {
				setError("IAB helper ReInit !!! [" + mInitCount + "] : operation(" + operation + "), operationValue(" + operationValue + ")");
			} else if (mInitCount > 3) {
				mResultCode = -2;
				mResultMsg = "Failed to Store Module Setting : IAB helper Init() Count Error!";
				if (isDebug)
					Log.d(TAG, mResultMsg);

				onInitResult(mResultCode, mResultMsg);
				return;
			}

			if (isDebug)
				Log.d(TAG, "MBill Creating IAB helper.");
			
			// A fresh helper is built on each call with the public key from service info.
			mHelper = new IabHelper(mContext, mPublicKey);
			mHelper.enableDebugLogging(isDebug);
			if (isDebug)
				Log.d(TAG, "MBill Starting setup.");

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (isDebug)
						Log.d(TAG, "MBill Setup finished.");

					if (!result.isSuccess()) {
						mResultCode = -2;
						mResultMsg = "Failed to Store Module Setting : " + result.getMessage();

						if (isDebug)
							Log.d(TAG, "Failed to Store Module Setting : " + result);

						onInitResult(mResultCode, mResultMsg);
						return;
					}

					// The helper can be cleared by dispose while setup runs asynchronously, which
					// gives -9 here.
					if (mHelper == null) {
						mResultCode = -9;
						mResultMsg = "Store Module is null [01]";

						onInitResult(mResultCode, mResultMsg);
						return;
					} else {
						if (isDebug)
							Log.d(TAG, "MBill Setup successful. Querying inventory.");

						// Starts leftover consumption through mQueryInventoryFinishedListener.
						// When the reinit came from ItemPurchaseRequest, the purchase for
						// operationValue is retried next.
						mHelper.queryInventoryAsync(mQueryInventoryFinishedListener);
						
						if (operation == "purchase") {
							ItemPurchaseRequest(operationValue);
						}

						// Only a successful setup with a live helper adds to the count used by the
						// reinit limit.
						mInitCount++;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Failure to build or start the helper is both sent to the server and reported as an
			// init result -8.
			mResultCode = -8;
			mResultMsg = "Store Initialize Error";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onInitResult(mResultCode, mResultMsg);
		}
	}

	@SuppressLint("NewApi")
	public void ItemPurchaseRequest(String productId) {
		// No helper or unfinished setup starts InApp_Init with this product id, and setup then
		// calls back into this method.
		if (mHelper == null || !mHelper.getSetupDone()) {
			if (isDebug)
				Log.d(TAG, "MBill IAB helper ReInit(1) !!! : " + productId);

			InApp_Init("purchase", productId);
			return;
		}

		// A false getContextChecked also routes through reinitialisation with the same product id.
		if (!mHelper.getContextChecked()) {
			if (isDebug)
				Log.d(TAG, "MBill IAB helper ReInit(2) !!! : " + productId);

			InApp_Init("purchase", productId);
			return;
		}

		// Public key and store come from a status-200 service info reply; without them the request
		// ends as -800.
		if (mPublicKey == null || mStore == null || mPublicKey.isEmpty() || mStore.isEmpty()) {
			mResultCode = -800;
			mResultMsg = "Service not ready";

			onItemPurchaseFinished(mResultCode, mResultMsg, null);
			return;
		}

		// READY, STOP and PAUSE map to -801, -802 and -803 before the listener is told.
		if (mSvcType != SERVICE_TYPE_START) {
			switch (mSvcType) {
			case SERVICE_TYPE_READY:
				mResultCode = -801;
				mResultMsg = "Service Ready";
				break;
			case SERVICE_TYPE_STOP:
				mResultCode = -802;
				mResultMsg = "Service Stop";
				break;
			case SERVICE_TYPE_PAUSE:
				mResultCode = -803;
				mResultMsg = "Service Pause";
				break;
			default:
				break;
			}

			onItemPurchaseFinished(mResultCode, mResultMsg, null);
			return;
		}
		
		// From here on, consumption results count as a purchase (codes 1/-1) in
		// callBackItemPurchase.
		isInit = false;
		
		mProductId = productId;
		if (isDebug)
			Log.d(TAG, "MBill ItemPurchaseRequest : " + productId);

		// A row for this user and product with billFlag 0 means an earlier purchase is still
		// pending. mOrderId is moved to mBefOrderId and emptied, so onItemPurchaseFinished sends
		// no failure report for -109 and then restores the old id.
		if (mItemPurchaseDB.checkData(mGameCode, "uuId='" + mUuId + "' AND productId='" + productId + "' AND billFlag=0")) {
			mBefOrderId = mOrderId;
			mOrderId = "";
			mResultCode = -109;
			mResultMsg = "Buy item exists in progress[1]";

			onItemPurchaseFinished(mResultCode, mResultMsg, null);
			if (isDebug)
				Log.d(TAG, "MBill ItemPurchaseRequest (" + mResultMsg + ") : " + productId);
			return;
		}
		
		//새로운 주문을 위해  SQLite Data delete 
		mItemPurchaseDB.removeData(mGameCode, "uuId = '" + mUuId + "' AND productId='" + productId + "'");
		
		mOrderId = "";

		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("gameCode", mGameCode);
			jsonParams.put("uuId", mUuId);
			jsonParams.put("productId", productId);
			jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
			jsonParams.put("versionName", BILL_VERSION_NAME);
			// The current locale is sent with the order and refreshes mLocale if it changed after
			// construction.
			Locale locale = Locale.getDefault();
			String localeStr = locale.toString();
			jsonParams.put("locale", localeStr);
			
			if (!mLocale.equals(localeStr)) {
				mLocale = localeStr;
			}

			// Code 2 routes the reply to callBackItemOrder.
			ServerConnectBiz.setItemOrder(mContext, mHandler, 2, jsonParams);
		} catch (Exception e) {
			e.printStackTrace();
			mResultCode = -901;
			mResultMsg = "Unexpected error [01]";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onItemPurchaseFinished(mResultCode, mResultMsg, null);
		}
	}

	/**
	 * A Handler built with no arguments uses the looper of the thread that created this instance.
	 * Each message carries a "returnValue" JSON string and is routed by its what code 1 to 5;
	 * other codes are ignored. A parse failure goes only to setError.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDebug)
				Log.i(TAG, "MBill ServerConn Call handler");

			try {
				JSONObject jsonData = new JSONObject(msg.getData().getString("returnValue"));
				if (isDebug)
					Log.i(TAG, "MBill ServerConn Call handler : " + jsonData.toString());

				switch (msg.what) {
				case 1:
					callBackServiceInfo(jsonData);
					break;
				case 2:
					callBackItemOrder(jsonData);
					break;
				case 3:
					callBackItemPurchase(jsonData);
					break;
				case 4:
					callBackItemBillCheck(jsonData);
					break;
				case 5:
					callBackItemBill(jsonData);
					break;

				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				setError(Log.getStackTraceString(e));
			}
		};
	};

	/**
	 * On status 200 the server order id and auth key drive the store purchase flow; known refusal
	 * statuses 8xx map to negative codes, and anything else becomes -102.
	 */
	private void callBackItemOrder(JSONObject jsonData) {
		if (isDebug)
			Log.d(TAG, "MBill callBackItemOrder");  
		
		try {
			int status = jsonData.getInt("status");
			String retMsg = jsonData.getString("message");
			if (status == 200) {
				String orderId = jsonData.getString("orderId");
				String payload = jsonData.getString("authKey");
				String productId = jsonData.getString("productId");
				
				// The previous id is kept so a later -109 can restore it.
				mBefOrderId = mOrderId;
				mOrderId = orderId;

				// An existing local row with this order id is treated as a duplicate order (-101)
				// and no flow is launched.
				Object[] data = mItemPurchaseDB.selectData("orderId", orderId);
				if (data == null) {
					if (isDebug)
						Log.d(TAG, "MBill callBackItemOrder insertData");
					
					// The row holds game code, product id, auth key, order id and uuid;
					// verifyDeveloperPayload and the consume listener later find it by auth key.
					mItemPurchaseDB.insertData(new Object[] { mGameCode, productId, payload, orderId, mUuId });

					if (mInAppResultListener != null) {
						// The auth key becomes the purchase's developer payload, which
						// verifyDeveloperPayload later matches against this row.
						if (productId != null && payload != null) {
							mHelper.setContext(mContext);
							mHelper.launchPurchaseFlow(mActivity, productId, RC_REQUEST, mPurchaseFinishedListener, payload);
						} else if (productId == null) {
							mResultCode = -902;
							mResultMsg = "Unexpected error [02]";

							setError("Data is Null callBackItemOrder ProductID", mResultCode, mResultMsg);
							onItemPurchaseFinished(mResultCode, mResultMsg, null);

							mHelper.setFlagEndAsync();
						} else if (payload == null) {
							mResultCode = -902;
							mResultMsg = "Unexpected error [02]";

							setError("Data is Null callBackItemOrder Payload", mResultCode, mResultMsg);
							onItemPurchaseFinished(mResultCode, mResultMsg, null);

							mHelper.setFlagEndAsync();
						}

					}
				} else {
					if (isDebug)
						Log.d(TAG, "MBill callBackItemOrder insertData");
					
					mResultCode = -101;
					mResultMsg = "Duplicate Order";

					onItemPurchaseFinished(mResultCode, mResultMsg, null);
				}

			} else if (status == 899) {
				mResultCode = -899;
				mResultMsg = "System Under Construction";
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			} else {
				switch (status) {
				case 801:
					mResultCode = -801;
					mResultMsg = "Service Ready";
					break;
				case 802:
					mResultCode = -802;
					mResultMsg = "Service Stop";
					break;
				case 803:
					mResultCode = -803;
					mResultMsg = "Service Pause";
					break;
				case 811:
					mResultCode = -811;
					mResultMsg = "Item Purchase Ready";
					break;
				case 812:
					mResultCode = -812;
					mResultMsg = "Item Purchase Stop";
					break;
				case 813:
					mResultCode = -813;
					mResultMsg = "Item Purchase Pause";
					break;				
				default:
					mResultCode = -102;
					// Example: status 500 with message "x" gives "Failed to Item Order [500] : x".
					mResultMsg = "Failed to Item Order [" + status + "] : " + retMsg;
					
					break;
				}

				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		}catch (java.lang.IllegalStateException ie) {
			ie.printStackTrace();
			// Helper errors are told apart by message text: a busy purchase or consume gives -109;
			// an unset helper clears the async flag, reinitialises and gives -902; any other gives
			// -902 and clears the flag.
			if(ie.getMessage().indexOf("another async operation(launchPurchaseFlow)") > -1 
					|| ie.getMessage().indexOf("another async operation(consume)") > -1) {
				mResultCode = -109;
				mResultMsg = "Buy item exists in progress[2]";
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}else if(ie.getMessage().indexOf("IAB helper is not set up") > -1) {
				mHelper.setFlagEndAsync();
				InApp_Init();

				mResultCode = -902;
				mResultMsg = "Unexpected error [02]";

				setError(Log.getStackTraceString(ie) + "\n\n" + "IAB helper ReInit !!!", mResultCode, mResultMsg);
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}else {
				mResultCode = -902;
				mResultMsg = "Unexpected error [02]";

				setError(Log.getStackTraceString(ie), mResultCode, mResultMsg);
				onItemPurchaseFinished(mResultCode, mResultMsg, null);

				mHelper.setFlagEndAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultCode = -902;
			mResultMsg = "Unexpected error [02]";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onItemPurchaseFinished(mResultCode, mResultMsg, null);

			mHelper.setFlagEndAsync();
		}
	}

	/**
	 * Answers the server check that inventory made for an owned item with no local row. On 200 a
	 * local row is written for the returned order id before consuming, so the consume listener can
	 * find the order id by auth key.
	 */
	private void callBackItemBillCheck(JSONObject jsonData) {
		if (isDebug)
			Log.d(TAG, "MBill callBackItemBillCheck");
		
		try {
			int status = jsonData.getInt("status");
			String retMsg = jsonData.getString("message");
			if (status == 200) {
				String orderId = jsonData.getString("orderId");
				
				JSONObject json = (JSONObject) jsonData.get("purchase");
				// The Purchase is rebuilt from the three fields the inventory listener sent, as
				// the server echoes them under "purchase".
				Purchase purchase = new Purchase(json.getString("itemType"), json.getString("jsonPurchaseInfo"), json.getString("signature"));

				mItemPurchaseDB.insertData(new Object[] { mGameCode, purchase.getSku(), purchase.getDeveloperPayload(), orderId, mUuId });

				mHelper.setContext(mContext);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				if (isDebug)
					Log.d(TAG, "MBill Query inventory : No consumption target ");
				// Any non-200 status leaves the item unconsumed and reports -107.
				mResultCode = -107;
				mResultMsg = "Consumption target failed server checked [" + status + "] : " + retMsg;

				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultCode = -903;
			mResultMsg = "Unexpected error [03-1]";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onItemPurchaseFinished(mResultCode, mResultMsg, null);
		}
	}

	// Listener that's called when we finish querying the items and subscriptions
	// we own
	IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after each successful setup. It reports the init result, then consumes owned in-app
		// items: locally known ones directly after payload checks, unknown ones only after a
		// server check.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (isDebug)
				Log.d(TAG, "MBill Query inventory finished.");

			try {
				// dispose may have cleared the helper before this callback arrived.
				if (mHelper == null) {
					if (isDebug)
						Log.d(TAG, "MBill Query inventory finished mHelper : null");
					mResultCode = -9;
					mResultMsg = "Store Module is null [02]";

					onInitResult(mResultCode, mResultMsg);
					return;
				}

				if (result.isFailure()) {
					if (isDebug)
						Log.d(TAG, "MBill Query inventory finished isFailure : " + result);
					mResultCode = -3;
					mResultMsg = "Failed to query inventory : " + result;

					onInitResult(mResultCode, mResultMsg);
					return;
				}
				
				if (isDebug)
					Log.d(TAG, "MBill Query inventory was successful.");

				// LAUNCH ITEM : Buy Failed Item Consumption
				List<String> itemList = inventory.getAllOwnedSkus("inapp");
				
				// Init success code 1 is reported before any consumption starts, so the listener
				// sees the init result first. With nothing owned, the else branch deletes every
				// local row for this user, since no order can still be pending.
				if (!itemList.isEmpty()) {
					mResultCode = 1;
					mResultMsg = "Success : Consumption target exist";

					onInitResult(mResultCode, mResultMsg);
					
					for (String skuId : itemList) {
						if (isDebug)
							Log.d(TAG, "MBill Query inventory : Consumption targets exist");
						
						Purchase purchase = inventory.getPurchase(skuId);
						
						// A local row with this user and auth key means the order began on this
						// device, so it can be verified and consumed here.
						boolean isEqual = mItemPurchaseDB.checkData(mGameCode, "uuId='" + mUuId + "' AND authKey='" + purchase.getDeveloperPayload() + "'");
						
						if (isEqual) {
							if (skuId != null) {
								if (verifyDeveloperPayload(purchase)) {
									if (isDebug)
										Log.d(TAG, "MBill Consuming it : " + skuId);

									mHelper.setContext(mContext);
									mHelper.consumeAsync(purchase, mConsumeFinishedListener);
								}
							}
						} else {
							if (isDebug)
								Log.d(TAG, "MBill Consuming it else : " + skuId);

							if (skuId != null) {
								if (isDebug)
									Log.d(TAG, "MBill Consuming it : " + skuId);
								// 서버 결과 값 성공시 소비처리
								JSONObject jsonParams = new JSONObject();
								jsonParams.put("gameCode", mGameCode);
								jsonParams.put("uuId", mUuId);
								jsonParams.put("authKey", purchase.getDeveloperPayload());
								jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
								jsonParams.put("versionName", BILL_VERSION_NAME);

								JSONObject json = new JSONObject();
								json.put("itemType", purchase.getItemType());
								json.put("jsonPurchaseInfo", purchase.getOriginalJson());
								json.put("signature", purchase.getSignature());

								if (isDebug)
									Log.d(TAG, "MBill Consuming it jsonPurchase : " + json.toString());

								ServerConnectBiz.getItemBillCheck(mContext, mHandler, 4, jsonParams, json);
							}
						}

					}
				} else {
					//진행중인 결제가 없을테니 inventory db clear
					mItemPurchaseDB.removeData(mGameCode, "uuId = '" + mUuId + "'");
					if (isDebug)
						Log.d(TAG, "MBill Query inventory : No consumption target ");

					// 소비할 상품이 없음
					mResultCode = 1;
					mResultMsg = "Success : Consumption target is not exist";

					onInitResult(mResultCode, mResultMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Errors here are reported as purchase results (-903), not init results.
				mResultCode = -903;
				mResultMsg = "Unexpected error [03]";

				setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Failure results are sorted by message text into -108, -110 and -105. A payload that
		// fails local verification gives -103. Otherwise price and currency are worked out and the
		// purchase is billed on the server.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (isDebug)
				Log.d(TAG, "MBill Purchase finished: " + result + ", purchase: " + purchase);

			try {
				if (mHelper == null) {
					mResultCode = -9;
					mResultMsg = "Store Module is null [04]";

					onInitResult(mResultCode, mResultMsg);
					return;
				}

				if (result.isFailure()) {
					if (result.getMessage().indexOf("7:Item Already Owned") > -1) {
						mResultCode = -108;
						mResultMsg = "Item Already Owned";

						onItemPurchaseFinished(mResultCode, mResultMsg, null);
					}else if(result.getMessage().indexOf("-1005:User cancelled") > -1) {
						mResultCode = -110;
						mResultMsg = result.getMessage();

						onItemPurchaseFinished(mResultCode, mResultMsg, null);
					}else {
						mResultCode = -105;
						mResultMsg = "Failed to Item Buy Request : " + result.getMessage();

						onItemPurchaseFinished(mResultCode, mResultMsg, null);
					}

					return;
				} else if (!verifyDeveloperPayload(purchase)) {
					mResultCode = -103;
					mResultMsg = "verification failed";

					onItemPurchaseFinished(mResultCode, mResultMsg, null);
					return;
				}

				// Trace for "$1,200.50": the comma is dropped to "$1200.50", currency keeps the
				// non-number part "$", and stripping the symbol leaves "1200.50", parsed as
				// 1200.5. For "US$1.99", currency is "US$" and the leftover prefix "US" is removed
				// before parsing 1.99.
				double price = 0.0;
				String currency = "";
				try {
					mHelper.setContext(mContext); 
					SkuDetails skuDetail = mHelper.getSkuDetails("inapp", purchase.getSku());
					if(skuDetail != null) {
						String priceStr = skuDetail.getPrice();
						if (isDebug)
							Log.d(TAG, "MBill SKUDetail Price : " + priceStr);
						
						priceStr = priceStr.replaceAll("[,]", "");
						currency = priceStr.replaceAll("[0-9]*\\.?[0-9]*", "");

						if (isDebug)
							Log.d(TAG, "MBill SKUDetail Price Currency : " + currency);

						priceStr = priceStr.replaceAll("[\u20a9]", ""); // KRW
						priceStr = priceStr.replaceAll("[$]", ""); // USD
						priceStr = priceStr.replaceAll("[\u00a5]", ""); // JPY, CNY (yen)
						
						String prefix = priceStr.replaceAll("[0-9]*\\.?[0-9]*", "");
						priceStr = priceStr.replaceAll(prefix, "");

						price = Double.parseDouble(priceStr);

						if (isDebug)
							Log.d(TAG, "MBill SKUDetail Price : " + price);
					}
				} catch (Exception ex) {
					if (isDebug)
						Log.d(TAG, "MBill SKUDetail Price Exception");

					ex.printStackTrace();
					setError(Log.getStackTraceString(ex) + "\n\n" + "Method : OnIabPurchaseFinishedListener");
					price = 0.0;
				}

				// 결과 값을 서버에 전송한다
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("gameCode", mGameCode);
				jsonParams.put("uuId", mUuId);
				jsonParams.put("authKey", purchase.getDeveloperPayload());
				jsonParams.put("price", price);
				jsonParams.put("currency", currency);
				jsonParams.put("storeOrderId", purchase.getOrderId());
				jsonParams.put("purchaseTime", purchase.getPurchaseTime());
				jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
				jsonParams.put("versionName", BILL_VERSION_NAME);

				JSONObject jsonStoreCheck = new JSONObject();
				jsonStoreCheck.put("orderId", purchase.getOrderId()); // store order id
				jsonStoreCheck.put("originalJson", purchase.getOriginalJson()); // JSON origin
				jsonStoreCheck.put("signature", purchase.getSignature()); // signature origin

				// The store's raw order id, JSON and signature are nested as one string for
				// server-side checking.
				jsonParams.put("storeCheckData", jsonStoreCheck.toString());

				JSONObject json = new JSONObject();
				json.put("itemType", purchase.getItemType());
				json.put("jsonPurchaseInfo", purchase.getOriginalJson());
				json.put("signature", purchase.getSignature());

				// callBackItemBill rebuilds the Purchase from a reply "purchase" object with the
				// same three keys sent here.
				ServerConnectBiz.setItemBill(mContext, mHandler, 5, jsonParams, json);

				if (isDebug)
					Log.d(TAG, "MBill Purchase successful.");
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode = -906;
				mResultMsg = "Unexpected error [06]";

				setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		}
	};

	/**
	 * On 200 the local row is marked billed through setBillFlag before consuming, so a new
	 * ItemPurchaseRequest for the same product no longer sees it as pending. Otherwise -106.
	 */
	private void callBackItemBill(JSONObject jsonData) {
		if (isDebug)
			Log.d(TAG, "MBill callBackItemBill");

		try {
			int status = jsonData.getInt("status");
			String retMsg = jsonData.getString("message");
			if (status == 200) {
				JSONObject json = (JSONObject) jsonData.get("purchase");
				Purchase purchase = new Purchase(json.getString("itemType"), json.getString("jsonPurchaseInfo"), json.getString("signature"));

				mItemPurchaseDB.setBillFlag(mGameCode, mUuId, purchase.getSku(), purchase.getDeveloperPayload());

				mHelper.setContext(mContext);
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				mResultCode = -106;
				mResultMsg = "Failed to Item Bill [" + status + "] : " + retMsg;

				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultCode = -906;
			mResultMsg = "Unexpected error [06-1]";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onItemPurchaseFinished(mResultCode, mResultMsg, null);
		}
	}

	/** Verifies the developer payload of a purchase against the local order data. */
	boolean verifyDeveloperPayload(Purchase p) {
		if (isDebug)
			Log.d(TAG, "MBill verifyDeveloperPayload");

		String developerPayload = p.getDeveloperPayload();
		String productId = p.getSku();
		boolean verified = false;

		// Without local order data the purchase is rejected
		Object[] data = mItemPurchaseDB.selectData("authKey", developerPayload);
		if (data != null) {
			if (isDebug)
				Log.d(TAG, "MBill verifyDeveloperPayload SQLite [gameCode, productId, uuId]  : " + (String)data[1] + ", " + (String)data[2] + ", " + (String)data[6]);

			if (mGameCode.equals((String) data[1]) && productId.equals((String) data[2]) && mUuId.equals((String)data[6])) {
				verified = true;
			} else {
				verified = false;
			}
		} else {
			verified = false;
		}

		return verified;
	}

	// Callback for when a consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Consumption, whether it succeeded or failed, is recorded on the server. Success gives
		// the ItemPurchase code 1 and failure gives -1, and the server reply then reaches
		// callBackItemPurchase through code 3.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (isDebug)
				Log.d(TAG, "MBill Consumption finished. Purchase: " + purchase + ", result: " + result);
			try {
				if (mHelper == null) {
					mResultCode = -9;
					mResultMsg = "Store Module is null [03]";

					onInitResult(mResultCode, mResultMsg);
					return;
				}

				int code = -1;
				if (result.isSuccess()) {
					code = 1;
				}

				String payload = purchase.getDeveloperPayload();
				if (isDebug)
					Log.d(TAG, "MBill Consumption finished. payload: " + payload);
				
				Object[] data = mItemPurchaseDB.selectData("authKey", payload);
				if (data != null) {
					if (isDebug)
						Log.d(TAG, "MBill OnConsumeFinishedListener SQLite : " + (String) data[1] + ", " + (String) data[3]);

					// Index 4 of the row found by auth key is read as the order id.
					String orderId = (String) data[4];

					JSONObject json = new JSONObject();
					json.put("originalJson", purchase.getOriginalJson());
					json.put("signature", purchase.getSignature());

					// The ItemPurchase carries the store name, the consume code, the order id and
					// a JSON string of the store's original data and signature.
					ItemPurchase itemPurchase = new ItemPurchase(mStore, code, orderId, json.toString());
					
					// 해당 상품의 가격과 통화 단위 검수 앞에서 한번, 여기서 한번 더
					double price = 0.0;
					String currency = "";
					try {
						mHelper.setContext(mContext); 
						SkuDetails skuDetail = mHelper.getSkuDetails("inapp", purchase.getSku());
						if (skuDetail != null) {
							String priceStr = skuDetail.getPrice();
							if (isDebug)
								Log.d(TAG, "MBill SKUDetail Price : " + priceStr);
							priceStr = priceStr.replaceAll("[,]", "");
							currency = priceStr.replaceAll("[0-9]*\\.?[0-9]*", "");
		
							if (isDebug)
								Log.d(TAG, "MBill SKUDetail Price Currency : " + currency);
		
							priceStr = priceStr.replaceAll("[\u20a9]", ""); // KRW
							priceStr = priceStr.replaceAll("[$]", ""); // USD
							priceStr = priceStr.replaceAll("[\u00a5]", ""); // JPY, CNY (yen)

							String prefix = priceStr.replaceAll("[0-9]*\\.?[0-9]*", "");
							priceStr = priceStr.replaceAll(prefix, "");

							price = Double.parseDouble(priceStr);
		
							if (isDebug)
								Log.d(TAG, "MBill SKUDetail Price : " + price);
						}
					} catch (Exception ex) {
						if (isDebug)
							Log.d(TAG, "MBill SKUDetail Price Exception");

						ex.printStackTrace();
						setError(Log.getStackTraceString(ex) + "\n\n" + "Method : OnIabPurchaseFinishedListener");
						price = 0.0;
					}
		
					itemPurchase.setProductPrice(price);								
					
					JSONObject jsonParams = new JSONObject();
					jsonParams.put("gameCode", mGameCode);
					jsonParams.put("uuId", mUuId);
					jsonParams.put("purchaseData", itemPurchase.toJSONObject().toString());
					jsonParams.put("currency", currency);
					jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
					jsonParams.put("versionName", BILL_VERSION_NAME);
					
					// Code 3 routes the reply to callBackItemPurchase.
					ServerConnectBiz.setItemPurchase(mContext, mHandler, 3, jsonParams);
				} else {
					if (isDebug)
						Log.d(TAG, "MBill OnConsumeFinishedListener SQLite : Data Null");

					// Without a local row the order id cannot be recovered, so the result is -104
					// and nothing is sent.
					mResultCode = -104;
					mResultMsg = "Item Local Data is not exist";

					onItemPurchaseFinished(mResultCode, mResultMsg, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mResultCode = -904;
				mResultMsg = "Unexpected error [04]" + "\n\n" + "(" + result.getMessage() + ")";

				setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		}
	};

	/**
	 * Status and message are read outside the try, so a reply missing them throws to mHandler,
	 * which reports it only through setError. The finally block removes the local row by the
	 * parsed order id, or by mOrderId when parsing failed or status was not 200.
	 */
	private void callBackItemPurchase(JSONObject jsonData) throws JSONException {
		if (isDebug)
			Log.d(TAG, "MBill callBackItemPurchase");

		int status = jsonData.getInt("status");
		String retMsg = jsonData.getString("message");
		ItemPurchase itemPurchase = null;
		try {
			if (status == 200) {
				itemPurchase = new ItemPurchase(jsonData.getString("purchaseData"));
				
				// Example: a status-200 reply after ItemPurchaseRequest gives 1 "Item Buy OK"; one
				// from inventory consumption during init gives 2 "Item Consume OK".
				if (!isInit) {
					mResultCode = 1;
					mResultMsg = "Item Buy OK";
				} else {
					mResultCode = 2;
					mResultMsg = "Item Consume OK";
				}
				
				onItemPurchaseFinished(mResultCode, mResultMsg, itemPurchase);
			} else {
				
				if (!isInit) {
					mResultCode = -1;
					mResultMsg = "Failed to Item Buy [" + status + "] : " + retMsg;
				} else {
					mResultCode = -2;
					mResultMsg = "Failed to Item Consume [" + status + "] : " + retMsg;
				}
				onItemPurchaseFinished(mResultCode, mResultMsg, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mResultCode = -905;
			mResultMsg = "Unexpected error [05]";

			setError(Log.getStackTraceString(e), mResultCode, mResultMsg);
			onItemPurchaseFinished(mResultCode, mResultMsg, null);
		} finally {
			if(itemPurchase != null) {
				mItemPurchaseDB.removeData(itemPurchase.getOrderId());
			}else {
				mItemPurchaseDB.removeData(mOrderId);
			}
		}
	}

	/**
	 * Returns true only when the request code matches, a helper exists, and the helper handles the
	 * result. Other request codes return false untouched.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean result = false;
		if (isDebug)
			Log.d(TAG, "MBill onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

		if (requestCode == RC_REQUEST && mHelper != null) {
			// Report the raw store result to the server before the helper handles it
			if (requestCode == RC_REQUEST) {
				try {
					if (data != null) {
						// Before the helper sees the result, a purchased state is reported once to
						// the server without a handler. Any error in this step is swallowed so the
						// helper still gets the data.
						String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
						String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
						if (purchaseData != null && dataSignature != null) {
							if (isDebug)
								Log.d(TAG, "MBill onActivityResult Extra purchaseData : " + purchaseData);
							Purchase purchase = new Purchase("inapp", purchaseData, dataSignature);
							if(purchase.getPurchaseState() == 0) {   //PurchaseState - Purchase states (0:purchased, 1:canceled, 2:refunded)
								JSONObject jsonParams = new JSONObject();
								jsonParams.put("gameCode", mGameCode);
								jsonParams.put("uuId", mUuId);
								jsonParams.put("authKey", purchase.getDeveloperPayload());
								jsonParams.put("storeOrderId", purchase.getOrderId());
								jsonParams.put("purchaseTime", purchase.getPurchaseTime());
								jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
								jsonParams.put("versionName", BILL_VERSION_NAME);

								JSONObject jsonStoreCheck = new JSONObject();
								jsonStoreCheck.put("orderId", purchase.getOrderId()); // store order id
								jsonStoreCheck.put("originalJson", purchase.getOriginalJson()); // JSON origin
								jsonStoreCheck.put("signature", purchase.getSignature()); // signature origin
								jsonParams.put("storeCheckData", jsonStoreCheck.toString());  // String(Store Response Data) copy
	
								ServerConnectBiz.setStoreResult(mContext, jsonParams);
							}
						}
					}
				} catch (Exception e) {

				}
			}
			
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				result = false;
			} else {
				if (isDebug)
					Log.d(TAG, "MBill onActivityResult handled by IABUtil.");
				result = true;
			}
		}
		return result;
	}

	/**
	 * The arguments are not used; the current mStore, mResultCode and mResultMsg fields are what
	 * the listener receives.
	 */
	private void onInitResult(int resultCode, String resultMsg) {
		mInAppResultListener.onInitResult(mStore, mResultCode, mResultMsg);
	}

	/**
	 * Failure codes -103 to -110, -902, -904 and -906 fall through to one block that reports the
	 * failure for the current order id and removes its local row. All codes then reach the
	 * listener with the shared result fields.
	 */
	private void onItemPurchaseFinished(int resultCode, String resultMsg, ItemPurchase itemPurchase) {
		switch (resultCode) {
		case -103:
			// Item Developer Payload Failed Verification
		case -104:
			// Item SQLite Data Failed to Get
		case -105:
			// Item Purchase Request Failed[create launch flow]
		case -108:
			// Item Already Owned
		case -109:
			// Buy item exists in progress
		case -110:
		    //사용자가 결제를 취소함
		case -902:
			// Unexpected Error[launchPurchaseFlow()]
		case -904:
		case -906:
			try {
				String errMessage = "[" + resultCode + "] " + resultMsg;
				// The id is captured before a -109 restores mOrderId, so the report names the
				// order that was in effect at the moment of failure.
				String tmpOrderId = mOrderId;
				//Reset OrderId
				if(resultCode == -109) {
					mOrderId = mBefOrderId;
				}
				
				JSONObject jsonParams = new JSONObject();
				jsonParams.put("gameCode", mGameCode);
				jsonParams.put("uuId", mUuId);
				jsonParams.put("orderId", tmpOrderId);
				jsonParams.put("message", errMessage);
				jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
				jsonParams.put("versionName", BILL_VERSION_NAME);

				// With an empty order id (no order reply yet, or a cleared -109), nothing is sent
				// and no row is removed.
				if (!tmpOrderId.isEmpty()) {
					ServerConnectBiz.setItemPurchaseFailed(mContext, jsonParams);
					mItemPurchaseDB.removeData(mGameCode, "uuId = '" + mUuId + "' AND orderId='" + tmpOrderId + "'");
				}
			} catch (Exception e) {
				e.printStackTrace();
				setError(Log.getStackTraceString(e));
			}
		default:
			break;
		}

		mInAppResultListener.onItemPurchaseFinished(mResultCode, mResultMsg, itemPurchase);
	}

	/**
	 * Appends the shared result fields, not the arguments, to the message before sending.
	 */
	private void setError(String errMessage, int resultCode, String resultMsg) {
		setError(errMessage + "\n\n" + "RESULT : [" + mResultCode + "]" + mResultMsg);
	}

	/**
	 * Adds device model and OS release to the message and sends it to the server with game code
	 * and uuid; a JSON failure here is only printed.
	 */
	private void setError(String errMessage) {
		JSONObject jsonParams = new JSONObject();
		try {
			String tmpErrMessage = "\n";
			tmpErrMessage += "-------------------------------------------------\n";
			tmpErrMessage += "MODEL : " + Build.MODEL + ", VERSION : " + Build.VERSION.RELEASE + "\n";
			tmpErrMessage += "-------------------------------------------------";

			jsonParams.put("gameCode", mGameCode);
			jsonParams.put("uuId", mUuId);
			jsonParams.put("errMessage", errMessage + tmpErrMessage);
			jsonParams.put("versionCode", Integer.toString(BILL_VERSION_CODE));
			jsonParams.put("versionName", BILL_VERSION_NAME);

			ServerConnectBiz.setError(mContext, jsonParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
