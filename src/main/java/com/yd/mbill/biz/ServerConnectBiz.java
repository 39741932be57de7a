/*
 * Runs a payment flow against a server, using one shared asynchronous HTTP client and a base
 * address held in a static field. Service info is fetched by GET; the order, purchase, bill check
 * and bill steps each POST a JSON body. Each reply is reduced to a flat JSON object and posted
 * back to the caller's Handler through methodInvoke. Its status is the server's own on success,
 * 996 when the body is not a JSON object, 997 when reading fields throws, and 998 on a transport
 * failure. Three report methods only log the reply. mServerDomain must be set before any call, and
 * isDebug gates every log line.
 */
package com.yd.mbill.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static state and static methods, so every caller shares one client, one base address
 * and one debug switch.
 */
public class ServerConnectBiz {
	
	private static final String TAG = "ServerConnectBiz";	
	
	/**
	 * A single client instance serves every request made by the methods below.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	
	/**
	 * Read at call time and prefixed to each path, so a change affects only requests started
	 * afterwards. While it is empty, URLs are bare paths such as "/payment/service/".
	 */
	public static String mServerDomain = "";
    
    /**
     * Only controls Log output. No request or result depends on it.
     */
    public static boolean isDebug = false;
    
    /**
     * Candidate message codes for callers to pass as handleMessage. The methods here never read
     * these constants; each one copies whatever int it is given into message.what.
     */
    public static final int HANDLER_MESSAGE_SERVICEINFO = 1;
    public static final int HANDLER_MESSAGE_ITEMORDER = 2;
    public static final int HANDLER_MESSAGE_ITEMPURCHASE = 3;
    public static final int HANDLER_MESSAGE_ITEMBILLCHECK = 4;
    public static final int HANDLER_MESSAGE_ITEMBILL = 5;	
	
	
	/**
	 * Serializes the result to a string under the key "returnValue" and sends it through the given
	 * Handler. The receiver must rebuild it with new JSONObject(bundle.getString("returnValue")).
	 * Delivery happens on the Handler's looper thread, not the HTTP callback thread. A null
	 * returnValue would throw here, but every caller in this class builds a non-null object.
	 */
	public static void methodInvoke(Handler handler, int handleMessage, JSONObject	returnValue) {
		Message message = handler.obtainMessage();
        message.what = handleMessage;
        Bundle  bundle = new Bundle();
        bundle.putString("returnValue", returnValue.toString());                    
        message.setData(bundle);
        handler.sendMessage(message);
	}
	
	//  0. Service Info. 을 요청한다.
	public static void getServiceInfo(final Handler handler, final int handleMessage, RequestParams rparam) {	
    	// Step 0: the GET request carries rparam as its query string. Exactly one message reaches
    	// the handler, whether the reply is a transport failure, a non-object body, a parse error
    	// or a success.
    	if(isDebug) Log.d(TAG, "MBill getServiceInfo");
    	
    	String url = mServerDomain + "/payment/service/";
    	
    	if(isDebug) Log.d(TAG, "MBill getServiceInfo Request : " + rparam.toString());
    
    	asyncHttpClient.get(url, rparam, new AsyncHttpResponseHandler() {
			
    		@Override
			public void onFailure(Throwable error, String response) {
    			if(isDebug) Log.i(TAG, "MBill " + "onFailure" + " response="+response);		
    			
    			JSONObject returnValue = new JSONObject();
				try {
					// 998 marks a transport failure. Only status and message are set, so receivers
					// must not expect svcType, store or appKey in this case.
					returnValue.put("status", 998);
					returnValue.put("message", "ServiceInfo Failure");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				methodInvoke(handler, handleMessage, returnValue);
			}
			
			@Override
			public void onSuccess(String response) {
				// A null body is replaced with "succ" so that logging and the tokenizer get a
				// string. The tokenizer reads it as a bare literal rather than an object, so a
				// null body ends in the 996 branch.
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill " + "onSuccess" + " response="+response);
				
				try {
					// The tokenizer is used only to test the top-level type, and the body is
					// parsed again below. An array or bare value falls to the else branch, and
					// malformed text throws into the 997 path.
					Object json = new JSONTokener(response).nextValue();
					JSONObject returnValue = new JSONObject();
					
					if (json instanceof JSONObject) {
						
						JSONObject jsonObj = new JSONObject(response);
						
						// getInt, getString and getJSONObject throw when a key is missing or of
						// the wrong type. That moves control to the catch, which discards any
						// fields already put.
						int status = jsonObj.getInt("status");
						String retMsg = jsonObj.getString("message");
						JSONObject jsonResult = jsonObj.getJSONObject("result");
						String store = jsonResult.getString("store");
						int svcType = jsonResult.getInt("svcType");
						String publicKey = jsonResult.getString("appKey"); 
						
						returnValue.put("status", status);
						returnValue.put("message", retMsg);
						returnValue.put("svcType", svcType);
						returnValue.put("store", store);
						returnValue.put("appKey", publicKey);
					} else {
						// 996 fills every success key with a neutral value, so a receiver can read
						// svcType, store and appKey without checking for them first.
						returnValue.put("status", 996);
						returnValue.put("message", "Not JSON Object");
						returnValue.put("svcType", 0);
						returnValue.put("store", "");
						returnValue.put("appKey", "");
					}
				
					methodInvoke(handler, handleMessage, returnValue);
				
				} catch (Exception e) {
					if(isDebug) Log.e(TAG, "Exception when getting data", e);
					
					// A fresh object is built so that nothing half-filled from the try block
					// reaches the handler.
					JSONObject returnValue = new JSONObject();
					try {
						returnValue.put("status", 997);
						returnValue.put("message", "ServiceInfo Exception");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
					methodInvoke(handler, handleMessage, returnValue);
				}		
			}
		});
    }
	
	//  1. 결제 주문을 요청한다.
	public static void setItemOrder(Context context, final Handler handler, final int handleMessage, JSONObject js) {
		// Step 1: POSTs the order JSON. On success it expects a nested "result" object holding
		// orderId, authKey and productId.
		if(isDebug) Log.d(TAG, "MBill setItemOrder");	
		
		String url = mServerDomain + "/payment/itemOrder/";
		
		if(isDebug) Log.d(TAG, "MBill setItemOrder Request : " + js.toString());
		
		// UTF-8 is a charset every Java platform must support, so the catch below is not expected
		// to run.
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		// The body is sent with content type application/json. The anonymous handler captures the
		// final handler and handleMessage for use in its callbacks.
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
						
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill " + "onFailure" + " response="+response);		
				
				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("status", 998);
					returnValue.put("message", "ItemOrder Failure");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				methodInvoke(handler, handleMessage, returnValue);
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill " + "onSuccess" + " response="+response);
				
				try {
					Object json = new JSONTokener(response).nextValue();
					JSONObject returnValue = new JSONObject();
					
					if (json instanceof JSONObject) {
						JSONObject jsonObj = new JSONObject(response);
						
						int status = jsonObj.getInt("status");
						String retMsg = jsonObj.getString("message");
						
						// Unlike the bill check step, this step reads its identifiers from inside
						// "result". Its absence throws and yields 997.
						JSONObject jsonResult = jsonObj.getJSONObject("result");
						String orderId = jsonResult.getString("orderId");
						String authKey = jsonResult.getString("authKey");
						String productId = jsonResult.getString("productId");

						returnValue.put("status", status);
						returnValue.put("message", retMsg);
						returnValue.put("orderId", orderId);
						returnValue.put("authKey", authKey);
						returnValue.put("productId", productId);
					
					} else {
						returnValue.put("status", 996);
						returnValue.put("message", "Not JSON Object");
						returnValue.put("orderId", "");
						returnValue.put("authKey", "");
						returnValue.put("productId", "");
					}
				
					methodInvoke(handler, handleMessage, returnValue);
				
				} catch (Exception e) {
					if(isDebug) Log.e(TAG, "Exception when getting data", e);
					
					JSONObject returnValue = new JSONObject();
					try {
						returnValue.put("status", 997);
						returnValue.put("message", "ItemOrder Exception");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
					methodInvoke(handler, handleMessage, returnValue);
				}		
			}
			
		});	
	}

	//  2. IAP의 결과 값을 요청한다.
	public static void setItemPurchase(Context context, final Handler handler, final int handleMessage, JSONObject js) {
		
		// Step 2: POSTs purchase data. In every outcome the result carries a purchaseData key,
		// holding an empty string when there is nothing from the server.
		if(isDebug) Log.d(TAG, "MBill setItemPurchase");	
		
		String url = mServerDomain + "/payment/itemPurchase/";
		
		if(isDebug) Log.d(TAG, "MBill setItemPurchase Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
						
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill response=" + response);
				
				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("status", 998);
					returnValue.put("message", "ItemPurchase Failure");
					// The failure object also includes purchaseData. That lets receivers of this
					// step read the key without first checking the status.
					returnValue.put("purchaseData", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				methodInvoke(handler, handleMessage, returnValue);
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill response=" + response);
				
				try {
					Object json = new JSONTokener(response).nextValue();
					JSONObject returnValue = new JSONObject();
					
					if (json instanceof JSONObject) {
						JSONObject jsonObj = new JSONObject(response);
						
						int status = jsonObj.getInt("status");
						String retMsg = jsonObj.getString("message");
						
						JSONObject jsonResult = jsonObj.getJSONObject("result");
						// purchaseData is read as a string from "result", and that string is
						// passed on unchanged.
						String purchaseData = jsonResult.getString("purchaseData");

						returnValue.put("status", status);
						returnValue.put("message", retMsg);
						returnValue.put("purchaseData", purchaseData);
					} else {
						returnValue.put("status", 996);
						returnValue.put("message", "Not JSON Object");
						returnValue.put("purchaseData", "");
					}
				
					methodInvoke(handler, handleMessage, returnValue);
				
				} catch (Exception e) {
					if(isDebug) Log.e(TAG, "Exception when getting data", e);
					
					JSONObject returnValue = new JSONObject();
					try {
						returnValue.put("status", 997);
						returnValue.put("message", "ItemPurchase Exception");
						returnValue.put("purchaseData", "");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					methodInvoke(handler, handleMessage, returnValue);	
				}	
			}
			
		});	
	}
	
	//  스토어 결제 결과를 서버에 전송한다.
	public static void setStoreResult(Context context, JSONObject js) {
		
		// Reports a store payment result without telling the caller anything. It takes no Handler,
		// so its outcome is visible only in debug logs.
		if(isDebug) Log.d(TAG, "MBill setStoreResult");	
		
		String url = mServerDomain + "/payment/storeResult/";
		
		if(isDebug) Log.d(TAG, "MBill setStoreResult Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String response) {
				// A transport failure here is only logged, and nothing is retried or reported.
				if(isDebug) Log.i(TAG, "MBill response=" + response);	
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill response=" + response);
			}
		});	
	}

	//  결제 실패 결과를 서버에 전송한다.
	public static void setItemPurchaseFailed(Context context, JSONObject js) {

		// Reports a failed purchase the same way setStoreResult does: the body is posted and the
		// reply is only logged.
		if(isDebug) Log.d(TAG, "MBill setItemPurchaseFailed");	
		
		String url = mServerDomain + "/payment/itemPurchaseFailed/";
		
		if(isDebug) Log.d(TAG, "MBill setItemPurchaseFailed Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
				
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill response=" + response);	
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill response=" + response);	
			}
		});			
	}
	
	//  에러 결과를 서버에 전송한다.
	public static void setError(Context context, JSONObject js) {
		
		// Sends an error report. Like the other report methods, its reply is only logged and no
		// message is posted.
		if(isDebug) Log.d(TAG, "MBill setError");	
		
		String url = mServerDomain + "/payment/error/";
		
		if(isDebug) Log.d(TAG, "MBill setError Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill response=" + response);	
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill response=" + response);	
			}
		});
	}
	
	//  3. 결제 정보 검증 요청을 한다.
	public static void getItemBillCheck(Context context, final Handler handler, final int handleMessage, JSONObject js, final JSONObject purchase) {
		
		// Step 3: POSTs the verification request. The caller's purchase object is carried into
		// every outcome under "purchase", so the receiver can continue with it even after a
		// failure.
		if(isDebug) Log.d(TAG, "MBill getItemBillCheck");	
		
		String url = mServerDomain + "/payment/itemBillCheck/";
		
		if(isDebug) Log.d(TAG, "MBill getItemBillCheck Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
						
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill " + "onFailure" + " response="+response);		
				
				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("status", 998);
					returnValue.put("message", "ItemBillCheck Failure");
					returnValue.put("orderId", "");
					returnValue.put("purchase", purchase);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				methodInvoke(handler, handleMessage, returnValue);
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill " + "onSuccess" + " response="+response);
				
				try {
					Object json = new JSONTokener(response).nextValue();
					JSONObject returnValue = new JSONObject();
					
					if (json instanceof JSONObject) {

						JSONObject jsonObj = new JSONObject(response);
						
						int status = jsonObj.getInt("status");
						String retMsg = jsonObj.getString("message");
						
						// orderId is read from the top level of the reply, not from a nested
						// "result" as in setItemOrder. If it is missing there, the result is 997.
						String orderId = jsonObj.getString("orderId");

						returnValue.put("status", status);
						returnValue.put("message", retMsg);				
						returnValue.put("orderId", orderId);	
						returnValue.put("purchase", purchase);	
					} else {
						// Even when the body is not a JSON object, the purchase object is still
						// passed back alongside an empty orderId.
						returnValue.put("status", 996);
						returnValue.put("message", "Not JSON Object");
						returnValue.put("orderId", "");
						returnValue.put("purchase", purchase);
					}
				
					methodInvoke(handler, handleMessage, returnValue);
				
				} catch (Exception e) {
					if(isDebug) Log.e(TAG, "Exception when getting data", e);

					JSONObject returnValue = new JSONObject();
					try {
						returnValue.put("status", 997);
						returnValue.put("message", "ItemBillCheck Exception");
						returnValue.put("orderId", "");
						returnValue.put("purchase", purchase);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
					methodInvoke(handler, handleMessage, returnValue);
				}			
			}
			
		});		
	}
	
	//  4. 결제 처리를 요청한다.
	public static void setItemBill(Context context, final Handler handler, final int handleMessage, JSONObject js, final JSONObject purchase) {
		
		// Step 4: POSTs the final bill request. Only the server's status and message are taken
		// from the reply, and the caller's purchase object is attached to every result.
		if(isDebug) Log.d(TAG, "MBill setItemBill");	
		
		String url = mServerDomain + "/payment/itemBill/";
		
		if(isDebug) Log.d(TAG, "MBill setItemBill Request : " + js.toString());
		
		StringEntity stEntity = null;
		try {
			stEntity = new StringEntity(js.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();	
		}
		
		asyncHttpClient.post(context, url, stEntity, "application/json",  new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable error, String response) {
				if(isDebug) Log.i(TAG, "MBill " + "onFailure" + " response="+response);		
				
				JSONObject returnValue = new JSONObject();
				try {
					returnValue.put("status", 998);
					returnValue.put("message", "ItemBill Failure");
					returnValue.put("purchase", purchase);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				methodInvoke(handler, handleMessage, returnValue);
			}
			
			@Override
			public void onSuccess(String response) {
				if(response == null) response = "succ";
				if(isDebug) Log.i(TAG, "MBill " + "onSuccess" + " response="+response);
				
				try {
					Object json = new JSONTokener(response).nextValue();
					JSONObject returnValue = new JSONObject();
					
					if (json instanceof JSONObject) {
						// No "result" object is read in this step, so a reply holding just status
						// and message is enough to succeed.
						JSONObject jsonObj = new JSONObject(response);
						
						int status = jsonObj.getInt("status");
						String retMsg = jsonObj.getString("message");
						
						returnValue.put("status", status);
						returnValue.put("message", retMsg);
						returnValue.put("purchase", purchase);				
					} else {
						returnValue.put("status", 996);
						returnValue.put("message", "Not JSON Object");
						returnValue.put("purchase", purchase);
					}
				
					methodInvoke(handler, handleMessage, returnValue);
				
				} catch (Exception e) {
					if(isDebug) Log.e(TAG, "Exception when getting data", e);

					JSONObject returnValue = new JSONObject();
					try {
						// 997 covers a body that looks like an object but lacks status or message,
						// or fails to parse after the type check.
						returnValue.put("status", 997);
						returnValue.put("message", "ItemBill Exception");
						returnValue.put("purchase", purchase);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
					methodInvoke(handler, handleMessage, returnValue);
				}
			}
			
		});
	}

}
