/*
 * Holds purchases keyed by sku; IabHelper.queryPurchases fills it with verified entries.
 */
package com.yd.playbilling.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 사용자가 가지고 있는 (아직 소비하지 않은) 구매 목록.
 */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<String> getAllOwnedSkus(String itemType) {
		List<String> result = new ArrayList<String>();
		// Filters by the item type each Purchase was built with; the order follows the HashMap.
		for (Purchase p : mPurchaseMap.values()) {
			if (p.getItemType().equals(itemType)) result.add(p.getSku());
		}
		return result;
	}

	void addPurchase(Purchase p) {
		// A second purchase with the same sku replaces the first.
		mPurchaseMap.put(p.getSku(), p);
	}
}
