/*
 * Reports push-message events to the push server and hands JSON results to a Handler's thread.
 * clickToServer wraps a command and a message key into JSON and posts it through AsyncToServer.
 * The server's reply is only logged, and only when debug logging is on. methodInvoke separately
 * packs a JSONObject into a Message for whichever thread owns the handler.
 */
package com.yd.gcm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

/**
 * 도착, 클릭 서버 전송 처리
 */
public class ServerConnectBiz {

	private static final String TAG = "DPush-ServerConnectBiz";

	/**
	 * 핸들러 통해서 메시지 처리
	 * @param handler			핸들러 객체
	 * @param handleMessage		메시지 아이디
	 * @param returnValue		메시지 값
	 */
	public static void methodInvoke(Handler handler, int handleMessage, JSONObject returnValue) {
		Message msg = handler.obtainMessage();
		msg.what = handleMessage;
		Bundle bundle = new Bundle();
		// The JSON travels as text under the key "returnValue", so the receiving handler must read
		// that key and parse the text again.
		bundle.putString("returnValue", returnValue.toString());
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * APP 클릭시 발송 메시지
	 * @param cmd			명령어
	 * @param msgno			메시지 키값
	 */
	public static void clickToServer(String cmd, String msgno) {
		JSONObject json = new JSONObject();
        try {
        	JSONObject sub_json = new JSONObject();
        	sub_json.put("msgno", msgno);

    		// The posted body takes the shape {"cmd": cmd, "data": {"msgno": msgno}}, with the
    		// message key nested under "data".
    		json.put("cmd", cmd);
    		json.put("data", sub_json);

	        String url = "http://push.example/dpush/index";
	        String param = json.toString();
	        AsyncToServer clickSend = new AsyncToServer();
	        clickSend.post(url, param, new AsyncToServer.OnAsyncToServerListener() {
	            @Override
	            public void onSuccess(String result) {
	        		if(GCMBasicInfo.isDebug) {
	        			Log.d(TAG, "DPush-SCB ArrivalOrClickToServer onSuccess : " + result);
	        		}
	            }

	            @Override
	            public void onFailure(String result) {
	        		if(GCMBasicInfo.isDebug) {
	        			Log.d(TAG, "DPush-SCB ArrivalOrClickToServer onFailure : " + result);
	        		}
	            }
	        });
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
