/*
 * Pairs a billing response code with a readable message; only code 0 counts as success.
 */
package com.yd.playbilling.util;

/**
 * 인앱 결제 처리 결과: 응답 코드와 메시지. 메시지 끝에 "(response: 코드:설명)" 이 붙는다.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// A null or blank message becomes just the description; for example, IabResult(-1005, " ")
		// gives "-1005:User cancelled". Otherwise IabResult(7, "Unable to buy item") gives "Unable
		// to buy item (response: 7:Item Already Owned)".
		if (message == null || message.trim().length() == 0) {
			mMessage = IabHelper.getResponseDesc(response);
		} else {
			mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
