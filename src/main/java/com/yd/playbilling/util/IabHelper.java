/*
 * Uses the bound billing service to check support, list owned in-app purchases, buy items and
 * consume them. startSetup binds the service and sets mSetupDone only after isBillingSupported
 * returns OK, and every other operation first calls checkSetupDone. flagStartAsync and
 * flagEndAsync allow one async operation at a time. The purchase flow opens that slot and
 * handleActivityResult closes it; inventory queries and consumes run on their own threads and
 * close it before posting the listener call to the main thread. dispose unbinds and clears state,
 * and results posted after that are dropped.
 */
package com.yd.playbilling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Play 인앱 결제 v3 (IInAppBillingService) 도우미.
 * 설정(startSetup) 후 재고 조회, 구매, 소비를 한다. 비동기 작업은 한 번에 하나만 하며, 결과는 메인 스레드로 돌려준다
 * (dispose 된 뒤에는 돌려주지 않는다).
 * 구매 데이터의 서명은 공개키(SHA1withRSA)로 검증한다.
 */
public class IabHelper {
	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * The service's own response codes are zero or positive, while this helper's codes are
	 * negative from -1001, so both kinds can share one IabResult response field.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	public static final String ITEM_TYPE_INAPP = "inapp";

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";

	/**
	 * The bind intent names both the action and the package, so only that package's service is
	 * bound.
	 */
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String STORE_PACKAGE = "com.android.vending";

	boolean mDebugLog = false;
	boolean mSetupDone = false;
	boolean mDisposed = false;
	/**
	 * Guarded by the synchronized flag methods. Starting a second operation while this is set
	 * throws IllegalStateException naming both operations.
	 */
	boolean mAsyncInProgress = false;
	String mAsyncOperation = "";

	Context mContext;
	String mPackageName;
	String mSignatureBase64;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	/**
	 * Kept from the last launchPurchaseFlow so handleActivityResult can tell its result apart from
	 * other activity results. It is 0 before any purchase, so a result with request code 0 is then
	 * treated as a purchase result.
	 */
	int mRequestCode;
	String mPurchasingItemType;
	OnIabPurchaseFinishedListener mPurchaseListener;

	final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** 처리 중 실패를 결과와 함께 넘기기 위한 예외 */
	static class IabException extends Exception {
		/**
		 * Carries the full result, so worker code can throw it and the caller can report it
		 * unchanged.
		 */
		final IabResult mResult;

		IabException(int response, String message) {
			super(message);
			mResult = new IabResult(response, message);
		}
	}

	/**
	 * The key is kept as given and decoded on each verifyPurchase call. The package name is taken
	 * from this first context and does not change with setContext.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mPackageName = ctx.getPackageName();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Replaces the context that startSetup and dispose use; dispose sets it to null, after which
	 * getContextChecked returns false.
	 */
	public void setContext(Context ctx) {
		mContext = ctx;
	}

	/** 결제 서비스에 쓸 컨텍스트가 있는지 */
	public boolean getContextChecked() {
		return mContext != null;
	}

	public boolean getSetupDone() {
		return mSetupDone;
	}

	/**
	 * 결제 서비스에 연결하고 인앱 결제 v3 지원 여부를 확인한다.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// After a successful setup, a second call throws.
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// If dispose came first, a late connection is ignored and the listener is never
				// called.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// Checks in-app support at API version 3. Any non-zero reply ends setup with
					// that code; for example, 3 means billing is unavailable.
					int response = mService.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				// Set before the listener runs, so the listener can start other operations at
				// once.
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only mService is cleared; mSetupDone is left unchanged.
				mService = null;
			}
		};

		Intent serviceIntent = new Intent(BIND_ACTION);
		serviceIntent.setPackage(STORE_PACKAGE);
		// bindService returns false when no matching service exists, and the listener then gets
		// code 3 at once on this thread. On success, the listener is called later from
		// onServiceConnected.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	public void dispose() {
		logDebug("Disposing.");
		// Cleared first, so checkSetupDone rejects every call from here on.
		mSetupDone = false;
		if (mServiceConn != null && mContext != null) {
			try {
				// unbindService throws IllegalArgumentException for a connection that was never
				// bound, for example when bindService returned false.
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				// 연결되지 않은 서비스
			}
		}
		// Once set, mDisposed is never cleared. It is what makes queued result posts skip their
		// listeners.
		mDisposed = true;
		mContext = null;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * 상품 구매 화면을 띄운다. 결과는 handleActivityResult 를 거쳐 listener 로 온다.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		checkSetupDone("launchPurchaseFlow");
		// Opens the async slot. Every early exit below closes it again; on success it stays open
		// until handleActivityResult or setFlagEndAsync.
		flagStartAsync("launchPurchaseFlow");
		try {
			// A synchronous service call on the caller's thread.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored only once the buy intent exists, so a failed launch leaves the previous
			// request code and listener in place.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			mPurchasingItemType = ITEM_TYPE_INAPP;
			// The result arrives in the activity's onActivityResult, which must pass it to
			// handleActivityResult with the same request code.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * 구매 화면의 결과를 처리한다. 구매 요청의 requestCode 가 아니면 false.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false without touching any state, so every activity result can be passed through
		// here.
		if (requestCode != mRequestCode) return false;

		// Throws if setup is not done or after dispose, even when the request code matches.
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		// Taken and cleared before any callback, so a listener that starts a new purchase does not
		// have its own listener cleared afterward.
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		if (data == null) {
			if (listener != null)
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}

		// A missing RESPONSE_CODE extra counts as 0, which is OK.
		int responseCode = getResponseCodeFromBundle(data.getExtras());
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		IabResult result;
		Purchase purchase = null;

		// Cases: RESULT_OK with code 0 goes on to verification; RESULT_OK with a non-zero code,
		// such as 7, reports that code; RESULT_CANCELED gives -1005; any other result code gives
		// -1006.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || dataSignature == null) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature");
			} else {
				try {
					// The Purchase is built before verification, so with -1003 the listener still
					// receives it along with the failure.
					purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
					if (verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
						result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
					} else {
						result = new IabResult(IABHELPER_VERIFICATION_FAILED,
								"Signature verification failed for sku " + purchase.getSku());
					}
				} catch (JSONException e) {
					// After a parse failure, purchase stays null.
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(responseCode, "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}

		if (listener != null) listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * 가지고 있는 구매 목록을 백그라운드에서 읽는다.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		// queryPurchases makes blocking calls and may loop over several pages, so it runs on a
		// separate thread.
		new Thread(new Runnable() {
			public void run() {
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inv = null;
				try {
					inv = queryPurchases();
				} catch (IabException e) {
					result = e.mResult;
				}
				// Cleared on the worker thread before posting, so a listener that starts a new
				// operation finds the slot free.
				flagEndAsync();
				final IabResult resultFinal = result;
				final Inventory invFinal = inv;
				mHandler.post(new Runnable() {
					public void run() {
						// Skipped after dispose; the slot has already been freed.
						if (!mDisposed) listener.onQueryInventoryFinished(resultFinal, invFinal);
					}
				});
			}
		}).start();
	}

	Inventory queryPurchases() throws IabException {
		Inventory inv = new Inventory();
		String continueToken = null;
		try {
			// Pages through owned items. Each reply may carry a continuation token, which is
			// passed back in the next call until it comes back empty or null.
			do {
				Bundle ownedItems = mService.getPurchases(API_VERSION, mPackageName, ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCodeFromBundle(ownedItems);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					throw new IabException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				if (purchaseDataList == null || signatureList == null) {
					throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
				}
				// Entries at the same index pair one purchase's data with its signature.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String purchaseData = purchaseDataList.get(i);
					String signature = signatureList.get(i);
					// One bad signature fails the whole query, and no partial inventory is
					// returned.
					if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
						throw new IabException(IABHELPER_VERIFICATION_FAILED, "Purchase signature verification failed.");
					}
					// addPurchase keys by sku, so a later entry with the same sku replaces an
					// earlier one.
					inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
				}
				continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return inv;
	}

	/**
	 * 구매를 백그라운드에서 소비한다.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				// The success result is prepared first and replaced only if consume throws.
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
				try {
					consume(purchase);
				} catch (IabException e) {
					result = e.mResult;
				}
				flagEndAsync();
				final IabResult resultFinal = result;
				mHandler.post(new Runnable() {
					public void run() {
						if (!mDisposed) listener.onConsumeFinished(purchase, resultFinal);
					}
				});
			}
		}).start();
	}

	void consume(Purchase purchase) throws IabException {
		String token = purchase.getToken();
		// A purchase without a token fails with -1007 before the service is called.
		if (TextUtils.isEmpty(token)) {
			throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
		}
		try {
			int response = mService.consumePurchase(API_VERSION, mPackageName, token);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				throw new IabException(response, "Error consuming sku " + purchase.getSku());
			}
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
		}
	}

	/**
	 * 상품 하나의 정보 (가격 등). 스토어에 없는 상품이면 null.
	 */
	public SkuDetails getSkuDetails(String itemType, String sku) throws RemoteException, JSONException {
		// Unlike the async methods, this does not take the async slot. It blocks on the caller's
		// thread, and remote and JSON errors are thrown to the caller.
		checkSetupDone("getSkuDetails");
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(sku);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
		Bundle skuDetails = mService.getSkuDetails(API_VERSION, mPackageName, itemType, querySkus);
		// A non-OK code, like an empty or missing details list, gives null rather than an error.
		if (getResponseCodeFromBundle(skuDetails) != BILLING_RESPONSE_RESULT_OK) return null;
		ArrayList<String> details = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
		if (details == null || details.isEmpty()) return null;
		// Only the first entry is read, since one sku was requested.
		return new SkuDetails(itemType, details.get(0));
	}

	/** 진행 중인 비동기 작업 표시를 지운다 (구매 화면이 결과 없이 끝났을 때). */
	public void setFlagEndAsync() {
		// Lets callers free the slot when the purchase screen ends without reaching
		// handleActivityResult; otherwise the next flagStartAsync throws.
		flagEndAsync();
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Synchronized because worker threads end operations while the main thread may be starting
	 * one.
	 */
	synchronized void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
	}

	synchronized void flagEndAsync() {
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	static int getResponseCodeFromBundle(Bundle b) {
		// A null bundle or a missing code counts as OK, 0. An Integer is returned as is, and a
		// Long is narrowed to int, so 7L gives 7. Any other type gives -1002.
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		if (o == null) return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer) return ((Integer) o).intValue();
		if (o instanceof Long) return (int) ((Long) o).longValue();
		return IABHELPER_BAD_RESPONSE;
	}

	/** "코드:설명" (예: "7:Item Already Owned", "-1005:User cancelled") */
	public static String getResponseDesc(int code) {
		// Codes 0 to 8 come from the service, and the negative codes are this helper's own. Any
		// other code, such as 12, gives "12:Unknown".
		switch (code) {
		case 0: return "0:OK";
		case 1: return "1:User Canceled";
		case 2: return "2:Service Unavailable";
		case 3: return "3:Billing Unavailable";
		case 4: return "4:Item Unavailable";
		case 5: return "5:Developer Error";
		case 6: return "6:Error";
		case 7: return "7:Item Already Owned";
		case 8: return "8:Item Not Owned";
		case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception";
		case IABHELPER_BAD_RESPONSE: return "-1002:Bad response";
		case IABHELPER_VERIFICATION_FAILED: return "-1003:Signature verification failed";
		case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
		case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
		case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
		case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
		default: return code + ":Unknown";
		}
	}

	/**
	 * 구매 데이터의 서명을 공개키(Base64 X.509)로 검증한다 (SHA1withRSA).
	 */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// If any argument is empty, verification fails without trying any cryptography.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is Base64 of an X.509 SubjectPublicKeyInfo and is rebuilt on every call.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the UTF-8 bytes of the exact string from the store, so that
			// string must be verified as received, without parsing and rebuilding it.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Bad Base64, a malformed key or an unsupported algorithm all count as a failed check
			// and are logged.
			Log.e(TAG, "Signature verification error: " + e);
			return false;
		}
	}

	void logDebug(String msg) {
		// Prints only after enableDebugLogging(true).
		if (mDebugLog) Log.d(TAG, msg);
	}
}
