/*
 * Posts a JSON string to a URL through one shared AsyncHttpClient and reports the outcome to a
 * two-method listener.
 */
package com.yd.gcm;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;

/**
 * 푸쉬 서버 전송: JSON 문자열을 POST 한다. 전송은 백그라운드에서 하고, 결과는 호출한 스레드(메인)의 리스너로 돌려준다.
 */
public class AsyncToServer {

	/**
	 * Static, so every AsyncToServer instance sends through the same client.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public interface OnAsyncToServerListener {
		void onSuccess(String result);

		void onFailure(String result);
	}

	public void post(String url, String param, final OnAsyncToServerListener listener) {
		StringEntity entity;
		try {
			// An encoding failure is reported to the listener at once on the calling thread, and
			// no request is sent.
			entity = new StringEntity(param, "UTF-8");
		} catch (Exception e) {
			listener.onFailure(e.toString());
			return;
		}

		asyncHttpClient.post(null, url, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				listener.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error, String response) {
				// Passes on the response body when there is one; otherwise it passes the error's
				// text.
				listener.onFailure(response != null ? response : String.valueOf(error));
			}
		});
	}
}
