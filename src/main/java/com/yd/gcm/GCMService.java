/*
 * Gets a GCM registration id for the device and can also register that id with the push server.
 * setRegisterGCMDevice runs on a worker thread. It reuses the id saved in shared preferences or,
 * when none is saved, requests a new one and saves it, then hands the id to the main thread
 * through the handler. There, onResult runs first, followed by registToServer if
 * setSendToServer(true) was called; the server outcome comes back through onSendToServerResult.
 * The listener and the send flag are read at that moment, so they must be set before the worker
 * finishes.
 */
package com.yd.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

/**
 * GCM 등록 처리: 등록 아이디를 얻고 (저장된 것 또는 GCM 에서 새로 받은 것) 푸쉬 서버에 등록한다.
 * 결과는 메인 스레드에서 OnGCMRegistListener 로 알린다.
 */
public class GCMService {

	private static final String TAG = "DPush-GCMService";
	private static final String PREF_NAME = "dpush_gcm";
	private static final String PREF_REG_ID = "registration_id";
	private static final String SERVER_URL = "http://push.example/dpush/index";

	private final Context mContext;
	private final String mSenderId;
	/**
	 * Bound to the main looper, so the listener calls and the server post start on the main
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSendToServer = false;
	private OnGCMRegistListener mListener = null;

	public interface OnGCMRegistListener {
		/** 1: 푸쉬 서버 등록 성공, 0: 실패 */
		void onSendToServerResult(int result);

		/** directGcm: "Y" GCM 에서 새로 받은 아이디, "N" 저장된 아이디 */
		void onResult(String directGcm, String registrationId);
	}

	/**
	 * The activity argument is not kept; only the context and the sender id are stored.
	 */
	public GCMService(Activity activity, Context context, String senderId) {
		mContext = context;
		mSenderId = senderId;
	}

	/**
	 * Writes a static flag, so it switches logging for every class that reads
	 * GCMBasicInfo.isDebug, not just this instance.
	 */
	public void setDebug(boolean isDebug) {
		GCMBasicInfo.isDebug = isDebug;
	}

	public void setSendToServer(boolean sendToServer) {
		mSendToServer = sendToServer;
	}

	public void setOnGCMRegistListener(OnGCMRegistListener listener) {
		mListener = listener;
	}

	/**
	 * 백그라운드에서 등록 아이디를 구한 뒤, 메인 스레드에서 리스너에 알리고 서버에 등록한다.
	 */
	public void setRegisterGCMDevice(final String gameCode, final String deviceId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
				// An empty string means no id has been saved yet.
				String regId = prefs.getString(PREF_REG_ID, "");
				String directGcm = "N";
				if (regId.length() == 0) {
					try {
						// register makes a blocking network call, which is why this code runs on
						// the worker thread.
						regId = GoogleCloudMessaging.getInstance(mContext).register(mSenderId);
					} catch (Exception e) {
						if (GCMBasicInfo.isDebug) Log.d(TAG, "GCM register failed : " + e);
						// On failure the listener is not called at all: neither onResult nor
						// onSendToServerResult.
						return;
					}
					// The next call finds this saved id and reports directGcm "N".
					prefs.edit().putString(PREF_REG_ID, regId).commit();
					directGcm = "Y";
				}

				final String resultDirect = directGcm;
				final String resultRegId = regId;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onResult(resultDirect, resultRegId);
						}
						if (mSendToServer) {
							registToServer(gameCode, deviceId, resultRegId);
						}
					}
				});
			}
		}).start();
	}

	private void registToServer(String gameCode, String deviceId, String regId) {
		try {
			// Builds a body such as
			// {"cmd":"regist","data":{"gamecode":...,"deviceid":...,"regid":...}}.
			JSONObject data = new JSONObject();
			data.put("gamecode", gameCode);
			data.put("deviceid", deviceId);
			data.put("regid", regId);
			JSONObject json = new JSONObject();
			json.put("cmd", "regist");
			json.put("data", data);

			new AsyncToServer().post(SERVER_URL, json.toString(), new AsyncToServer.OnAsyncToServerListener() {
				@Override
				public void onSuccess(String result) {
					if (GCMBasicInfo.isDebug) Log.d(TAG, "regist onSuccess : " + result);
					if (mListener != null) mListener.onSendToServerResult(1);
				}

				@Override
				public void onFailure(String result) {
					if (GCMBasicInfo.isDebug) Log.d(TAG, "regist onFailure : " + result);
					if (mListener != null) mListener.onSendToServerResult(0);
				}
			});
		} catch (Exception e) {
			// An error while building the body is reported as failure, 0.
			if (mListener != null) mListener.onSendToServerResult(0);
		}
	}

	/**
	 * 푸쉬 알림을 눌러 들어온 인텐트면 (extra "msgno") 클릭을 서버에 알린다.
	 */
	public void onNewIntent(Intent intent) {
		// Only a non-empty "msgno" extra is reported as a click; a null intent or any other intent
		// is ignored.
		if (intent == null) return;
		String msgno = intent.getStringExtra("msgno");
		if (msgno != null && msgno.length() > 0) {
			ServerConnectBiz.clickToServer("click", msgno);
		}
	}
}
