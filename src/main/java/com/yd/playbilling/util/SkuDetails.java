/*
 * Wraps one product-details JSON string, reading only the price and keeping the rest as raw text.
 */
package com.yd.playbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상품 정보 (getSkuDetails 의 DETAILS_LIST 한 줄).
 */
public class SkuDetails {
	String mItemType;
	String mPrice;
	String mJson;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		mItemType = itemType;
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		// Gives "" when the price field is absent.
		mPrice = o.optString("price");
	}

	public String getPrice() { return mPrice; }

	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
