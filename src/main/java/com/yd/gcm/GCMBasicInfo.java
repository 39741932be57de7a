package com.yd.gcm;

/**
 * 푸쉬 공통 설정
 */
public class GCMBasicInfo {

	/** true 이면 푸쉬 처리 로그를 남긴다. */
	public static boolean isDebug = false;
}
