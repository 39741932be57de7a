package com.velsaria.daya.ydonline;

/**
 * 로그 출력: Enable(true) 일 때만 android.util.Log 로 남긴다. level 은 android.util.Log 의 priority (2 = VERBOSE).
 */
public class GohLog {

	/**
	 * Off by default. Callers pass 5 (WARN) and 6 (ERROR) as the level.
	 */
	private static boolean isEnable = false;

	public static void Enable(boolean enable) {
		isEnable = enable;
	}

	public static void Log(String msg, String tag, int level) {
		if (isEnable) {
			android.util.Log.println(level, tag, msg);
		}
	}
}
