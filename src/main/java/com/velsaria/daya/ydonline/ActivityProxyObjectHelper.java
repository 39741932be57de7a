/*
 * Forwards an activity's lifecycle callbacks to helper classes named in that activity's manifest
 * meta-data. The constructor reads the meta-data once and loads each class whose key ends with the
 * suffix. Each public callback then calls invoke, which looks up a public static method with the
 * same name and parameter types on every loaded class and calls it with a null receiver. A class
 * without that method is skipped silently, and a call that fails is logged without stopping the
 * rest.
 */
package com.velsaria.daya.ydonline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 플러그인 프록시 전달: 매니페스트에서 이 액티비티의 meta-data 중 이름이 "ActivityProxyClassName" 으로 끝나는 값이
 * 프록시 클래스 이름이다. 각 생명주기 호출을 그 클래스의 같은 이름의 static 메서드로 넘긴다. 없는 메서드는 건너뛴다.
 */
public class ActivityProxyObjectHelper {

	private static final String TAG = "ActivityProxyObjectHelper";
	private static final String PROXY_KEY_SUFFIX = "ActivityProxyClassName";

	/**
	 * Filled only by the constructor. It is empty when the activity has no meta-data or no
	 * matching key, and then every forwarded call does nothing.
	 */
	private final List<Class<?>> proxyClasses = new ArrayList<Class<?>>();

	public ActivityProxyObjectHelper(Activity activity) {
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return;
			}
			// A key such as "fooActivityProxyClassName" matches. Its value must be a fully
			// qualified class name; a class that cannot be found is logged at priority 5 and
			// skipped.
			for (String key : metaData.keySet()) {
				if (key.endsWith(PROXY_KEY_SUFFIX)) {
					try {
						proxyClasses.add(Class.forName(metaData.getString(key)));
					} catch (ClassNotFoundException e) {
						GohLog.Log("proxy class not found : " + metaData.getString(key), TAG, 5);
					}
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a PackageManager lookup error, ends the scan here;
			// classes added before it stay in the list.
			GohLog.Log("no proxy classes : " + e, TAG, 5);
		}
	}

	private void invoke(String methodName, Class<?>[] types, Object[] args) {
		for (Class<?> proxy : proxyClasses) {
			try {
				// getMethod finds only public methods, and the parameter types must match exactly,
				// so a proxy declaring onActivityResult(Integer, Integer, Intent) would not match
				// the int.class lookup.
				Method method = proxy.getMethod(methodName, types);
				// The null receiver means only static methods can run; an instance method throws
				// here and is logged at priority 6.
				method.invoke(null, args);
			} catch (NoSuchMethodException e) {
				// 이 프록시는 해당 호출을 받지 않는다
			} catch (Exception e) {
				GohLog.Log(proxy.getName() + "." + methodName + " failed : " + e, TAG, 6);
			}
		}
	}

	/**
	 * For callbacks with no arguments; for example, invokeZeroParameterMethod("onResume") calls
	 * each proxy's static onResume().
	 */
	public void invokeZeroParameterMethod(String methodName) {
		invoke(methodName, new Class<?>[0], new Object[0]);
	}

	public void onCreate(Bundle savedInstanceState) {
		invoke("onCreate", new Class<?>[] { Bundle.class }, new Object[] { savedInstanceState });
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		invoke("onRestoreInstanceState", new Class<?>[] { Bundle.class }, new Object[] { savedInstanceState });
	}

	public void onSaveInstanceState(Bundle outState) {
		invoke("onSaveInstanceState", new Class<?>[] { Bundle.class }, new Object[] { outState });
	}

	public void onConfigurationChanged(Configuration newConfig) {
		invoke("onConfigurationChanged", new Class<?>[] { Configuration.class }, new Object[] { newConfig });
	}

	public void onNewIntent(Intent intent) {
		invoke("onNewIntent", new Class<?>[] { Intent.class }, new Object[] { intent });
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The int arguments are boxed into the Object array, and reflection unboxes them to match
		// the int.class parameters.
		invoke("onActivityResult", new Class<?>[] { int.class, int.class, Intent.class },
				new Object[] { requestCode, resultCode, data });
	}
}
