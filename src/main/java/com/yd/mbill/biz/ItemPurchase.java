package com.yd.mbill.biz;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결제 아이템에 대한 내용 저장
 *
 */
public class ItemPurchase {

	String TAG = "ItemPurchase";

	int mStatus;
	String mOrderId;
	String mStorePurchaseData;
	String mStoreCheckData;

	String mProductId;
	double mProductPrice;
	long mPurchaseTime;
	String mPurchaseState;

	String mAuthKey;
	String mStoreOrderId;

	/**
	 * 결제한 내용 (JSON) 형태
	 * @param jsonItemPurchaseData
	 * @throws JSONException
	 */
	public ItemPurchase(String jsonItemPurchaseData) throws JSONException {
		// Rebuilds an item from the flat JSON that toJSONObject produces. Missing keys fall back
		// to the opt defaults: 0, "" or NaN for the price. purchaseState is kept as its text,
		// "0" when missing.
		JSONObject o = new JSONObject(jsonItemPurchaseData);

        mStatus = o.optInt("status");
        mOrderId = o.optString("orderId");

        mProductId = o.optString("productId");
        mProductPrice = o.optDouble("productPrice");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optString("purchaseState", "0");

        mAuthKey = o.optString("authKey");
        mStoreOrderId = o.optString("storeOrderId");
        mStoreCheckData = o.optString("storeCheckData");
	}

	/**
	 * 상커 별 결제 정보 저장
	 * @param store
	 * @param status
	 * @param orderId
	 * @param storePurchaseJsonData
	 * @throws JSONException
	 */
	public ItemPurchase(String store, int status, String orderId, String storePurchaseJsonData) throws JSONException {
		// A store name other than google, tstore or nstore leaves every field except orderId and
		// status at its default. store must not be null, because equals is called on it.
		mOrderId = orderId;
		mStatus = status;

		if(store.equals("google")) GoogleStore(storePurchaseJsonData);
		else if (store.equals("tstore")) TStore(storePurchaseJsonData, "");
		else if (store.equals("nstore")) NStore(storePurchaseJsonData);
    }

	/**
	 * 상커 별 결제 정보 저장
	 * @param store
	 * @param status
	 * @param orderId
	 * @param storePurchaseJsonData
	 * @param authKey
	 * @throws JSONException
	 */
	public ItemPurchase(String store, int status, String orderId, String storePurchaseJsonData, String authKey) throws JSONException {
		// authKey is used only for tstore. For google and nstore the key is read from
		// developerPayload in the purchase data instead.
		mOrderId = orderId;
		mStatus = status;

		if(store.equals("google")) GoogleStore(storePurchaseJsonData);
		else if (store.equals("tstore")) TStore(storePurchaseJsonData, authKey);
		else if (store.equals("nstore")) NStore(storePurchaseJsonData);
    }

	/**
	 * 구글 결제 정보
	 * @param jsonPurchaseInfo
	 * @throws JSONException
	 */
	private void GoogleStore(String jsonPurchaseInfo) throws JSONException {
		// The input must contain "originalJson" and "signature", or getString throws
		// JSONException. The purchase data carries no price, so the price stays 0 until
		// setProductPrice is called.
		JSONObject jsonData = new JSONObject(jsonPurchaseInfo);
		mStorePurchaseData = jsonData.getString("originalJson");
		String signature = jsonData.getString("signature");
		JSONObject purchaseJson = new JSONObject(mStorePurchaseData);

        mProductId = purchaseJson.optString("productId");
        mProductPrice = 0;
        mPurchaseTime = purchaseJson.optLong("purchaseTime");
        mPurchaseState = Integer.toString(purchaseJson.optInt("purchaseState"));

        mAuthKey = purchaseJson.optString("developerPayload");
        mStoreOrderId = purchaseJson.optString("orderId");

    	// The check data bundles the order id, the raw purchase JSON string and the signature.
    	// This lets the server check the signature against exactly the string that was received.
    	JSONObject json = new JSONObject();
    	json.put("orderId", mStoreOrderId);
    	json.put("originalJson", mStorePurchaseData);
    	json.put("signature", signature);

    	mStoreCheckData = json.toString();

	}

	/**
	 * 티스토어 결제 정보
	 * @param jsonPurchaseInfo
	 * @throws JSONException
	 */
	private void TStore(String jsonPurchaseInfo, String authKey) throws JSONException {
		mStorePurchaseData = jsonPurchaseInfo;
		// count defaults to 0 when absent, and then no product is read. Each pass overwrites the
		// same fields, so with several products the values of the last one remain.
		int count = 0;

		JSONObject storeJson = new JSONObject(mStorePurchaseData);
		if(storeJson.has("count")) count = storeJson.getInt("count");
		JSONArray products;

		Log.d(TAG, "MBill mStorePurchaseData : " + storeJson.toString());
		// "product" is required. getJSONArray throws if it is missing, even when count is 0.
		products = storeJson.getJSONArray("product");

		for(int i=0; i < count; i++) {

			JSONObject product = products.getJSONObject(i);
			Log.d(TAG, "MBill product : " + product.toString());

			mProductId = product.optString("id");
	        mProductPrice = product.optDouble("price");
	        mPurchaseTime = 0;
	        mPurchaseState = storeJson.optString("code");

	        mAuthKey = authKey;
	        mStoreOrderId = storeJson.optString("txid");

	    	JSONObject json = new JSONObject();
	    	json.put("txid", mStoreOrderId);
	    	json.put("receipt", storeJson.optString("receipt"));
	    	mStoreCheckData = json.toString();

		}
	}

	/**
	 * N스토어 결제 정보
	 * @param jsonPurchaseInfo
	 * @throws JSONException
	 */
	private void NStore(String jsonPurchaseInfo) throws JSONException {
		// As with google, the purchase data carries no price, so mProductPrice is 0 until
		// setProductPrice is called.
		JSONObject jsonData = new JSONObject(jsonPurchaseInfo);
		mStorePurchaseData = jsonData.getString("originalJson");
		JSONObject purchaseJson = new JSONObject(mStorePurchaseData);

        Log.d(TAG, "MBill product : " + purchaseJson.toString());

        mProductId = purchaseJson.optString("productCode");
        mProductPrice = 0;
        mPurchaseTime = purchaseJson.optLong("paymentTime");
        mPurchaseState = purchaseJson.optString("purchaseType");

        mAuthKey = purchaseJson.optString("developerPayload");
        mStoreOrderId = purchaseJson.optString("paymentSeq");

    	JSONObject json = new JSONObject();
    	json.put("paymentSeq", mStoreOrderId);
    	json.put("nonce", purchaseJson.optString("nonce"));
    	mStoreCheckData = json.toString();

	}

	/**
	 * parameter로 들어오는 내용을 JSON형태로 변환
	 * @return
	 */
    public JSONObject toJSONObject() {
    	JSONObject json = new JSONObject();
    	try {
    		// A status of 0 or below is sent as -1. Empty strings become null, and org.json's put
    		// with a null value removes the key, so those keys are left out of the result, as is a
    		// price that JSON cannot hold (NaN when none was read).
    		int send_status = mStatus > 0 ? mStatus : -1;
    		String send_orderId = TextUtils.isEmpty(mOrderId) ? null : mOrderId;
    		String send_productId = TextUtils.isEmpty(mProductId) ? null : mProductId;
    		String send_authKey = TextUtils.isEmpty(mAuthKey) ? null : mAuthKey;
    		String send_storeOrderId = TextUtils.isEmpty(mStoreOrderId) ? null : mStoreOrderId;
    		String send_storeCheckData = TextUtils.isEmpty(mStoreCheckData) ? null : mStoreCheckData;

    		json.put("status", send_status);
        	json.put("orderId", send_orderId);
        	json.put("productId", send_productId);
        	if (!Double.isNaN(mProductPrice) && !Double.isInfinite(mProductPrice)) json.put("productPrice", mProductPrice);
        	json.put("purchaseTime", mPurchaseTime);
        	json.put("purchaseState", mPurchaseState);

        	json.put("authKey", send_authKey);
        	json.put("storeOrderId", send_storeOrderId);
        	json.put("storeCheckData", send_storeCheckData);
    	} catch (Exception ex) {
    		Log.i(TAG, "Error converting ItemPurchase to JSONObject : " + ex.toString());
    		return json;
    	}
    	return json;
    }

    public int getStatus() {
    	return mStatus;
    }

    public String getOrderId() {
    	return mOrderId;
    }

    public String getProductId() {
    	return mProductId;
    }

    public double getProductPrice() {
    	return mProductPrice;
    }

    public long getPurchaseTime() {
    	return mPurchaseTime;
    }

    public String getPurchaseState() {
    	return mPurchaseState;
    }

    public String getAuthKey() {
    	return mAuthKey;
    }

    public String getStoreOrderId() {
    	return mStoreOrderId;
    }

    public void setProductPrice(double price) {
    	mProductPrice = price;
    }

    /**
     * JSONObject를 String으로 반환
     */
    @Override
    public String toString() {
    	return toJSONObject().toString();
    }
}
