package com.velsaria.daya.ydonline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import com.android.vending.billing.PlayStore;
import com.unity3d.player.UnityPlayer;
import com.yd.playbilling.util.IabHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.YD.AD.ydadview.WebviewStorage;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The host's part, as Android and the Play Store would do it: stand-in servers up, READ_PHONE_STATE
 * granted, the Play billing stand-in bound to the billing intent, screens opened and their results
 * handed back to MainActivity.
 */
public class Host {

	public final Application app = RuntimeEnvironment.getApplication();
	public final PlayStore store = new PlayStore(app);

	public Host() throws Exception {
		StubServer.ensureRunning();
		// Cleared so sent() sees only this test's messages.
		UnityPlayer.messages.clear();
		// the banner DB helper is a process-wide singleton; each Robolectric test is a new process
		java.lang.reflect.Field instance = WebviewStorage.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A stale helper would still hold an earlier test's application; clearing it makes
		// getInstance build a new one.
		instance.set(null, null);
		// getUUID reads the device id, which needs this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// on a device, creating a WebView is what allows CookieSyncManager.getInstance()
		CookieSyncManager.createInstance(app);
		Intent bind = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.STORE_PACKAGE);
		// bindService with the billing intent then connects to this store object.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(IabHelper.STORE_PACKAGE, PlayStore.class.getName()), store);
	}

	/**
	 * Android creates, starts and resumes MainActivity. Its log (GohLog, off in onCreate) is turned on
	 * right after onCreate, so the tests can read what the start-up's callbacks logged.
	 */
	public ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// Enabled between create and start, so onCreate's own switch-off does not undo it.
		GohLog.Enable(true);
		return controller.start().postCreate(null).resume().visible();
	}

	/** What the stand-in servers hold now (orders, reports, push registrations and clicks). */
	public static JSONObject serverState() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.example/stubs/state").openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** The messages MainActivity logged that start with the prefix. */
	public static List<String> logged(String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GOH")) {
			if (item.msg.startsWith(prefix)) found.add(item.msg);
		}
		return found;
	}

	public static List<String> awaitLogged(final String prefix) throws Exception {
		// On timeout the list is returned empty, and a caller's get(0) throws.
		idleUntil(() -> !logged(prefix).isEmpty(), 15000);
		return logged(prefix);
	}

	/** Runs the main looper until the condition holds (or the time is up); returns the condition. */
	public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The condition is checked after each idle, so it is tried at least once even with no
			// time left.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return true;
			if (System.currentTimeMillis() > end) return false;
			// The pause lets background work such as the preload task move on between idles.
			Thread.sleep(20);
		}
	}

	/** The texts Unity got for a method, in order. */
	public static List<String> sent(String method) {
		List<String> texts = new ArrayList<String>();
		String prefix = "UnitySendMessage PlugInManager " + method + " ";
		// The list is read under its own lock.
		synchronized (UnityPlayer.messages) {
			for (String line : UnityPlayer.messages) {
				if (line.startsWith(prefix)) texts.add(line.substring(prefix.length()));
			}
		}
		return texts;
	}

	public static List<String> awaitSent(final String method, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// At least count messages. More are allowed, and the whole list is returned even
				// on timeout.
				return sent(method).size() >= count;
			}
		}, 15000);
		return sent(method);
	}

	/** Android opens the screen MainActivity asked for last. */
	public static <T extends Activity> ActivityController<T> open(Activity caller, Class<T> screen) {
		// This takes the intent off the queue, so each started screen can be opened only once.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		if (started == null || started.intent.getComponent() == null
				|| !started.intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("not started: " + screen.getName());
		}
		// setup() runs create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(screen, started.intent).setup();
	}

	/** Android hands the finished screen's result back to the activity that started it. */
	public static void returnResult(Activity caller, Activity screen) {
		// The screen's own intent stands in as the request that was answered.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** The Play Store opens its purchase screen for MainActivity's buy intent and gives its answer. */
	public Intent answerPurchase() {
		Intent screen = shadowOf(app).getNextStartedActivity();
		if (screen == null || !PlayStore.ACTION_PURCHASE.equals(screen.getAction())) {
			throw new AssertionError("no purchase screen: " + screen);
		}
		return store.answerPurchase(screen);
	}

	/** The purchase screen's answer goes back to the activity that asked for it. */
	public static void returnPurchase(Activity caller, Intent data) {
		// A missing RESPONSE_CODE counts as 6, and anything but 0 becomes RESULT_CANCELED.
		int code = data.getIntExtra("RESPONSE_CODE", 6) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		shadowOf(caller).callOnActivityResult(shadowOf(caller).getLastIntentSenderRequest().requestCode, code, data);
	}
}
