package com.velsaria.daya.ydonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.vending.billing.PlayStore;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the program as its user would, with Robolectric as the Android host. It brings the
 * stand-in servers up, creates MainActivity, makes the Unity calls given in -Dcalls (separated by ";",
 * "Method:args"; ShowCharacterInfo takes its four arguments separated by "|"), runs the main looper
 * after each, and prints the Unity messages and the screens MainActivity asked to open.
 * Not a test: mvn test leaves it out; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final Set<Object> seen = new HashSet<Object>();

	@Test
	public void run() throws Exception {
		Host host = new Host();
		MainActivity main = host.launch().get();
		System.out.println("== MainActivity started");
		settle();

		String calls = System.getProperty("calls", "");
		for (String call : calls.split(";")) {
			if (call.trim().isEmpty()) continue;
			int colon = call.indexOf(':');
			String name = colon < 0 ? call.trim() : call.substring(0, colon).trim();
			String args = colon < 0 ? "" : call.substring(colon + 1);
			System.out.println("== Unity calls " + name + "(" + args + ")");
			invoke(main, name, args);
			settle();
			report(host, main);
		}
		System.out.println("== stand-in servers hold: " + Host.serverState());
	}

	private static void invoke(MainActivity main, String name, String args) throws Exception {
		if (name.equals("ShowCharacterInfo")) {
			String[] a = args.split("\\|", -1);
			main.ShowCharacterInfo(a[0], a[1], a[2], a[3]);
			return;
		}
		for (Method m : MainActivity.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
				m.invoke(main, args);
				return;
			}
			if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
				Object result = m.invoke(m.getDeclaringClass().isInstance(main) ? main : null);
				if (result != null) System.out.println("   returns " + result);
				return;
			}
		}
		throw new IllegalArgumentException("MainActivity has no Unity call " + name);
	}

	private static int logsShown = 0;

	/** Runs the main looper for a few seconds, as the device would while the servers answer; prints MainActivity's new log lines. */
	private static void settle() throws Exception {
		Host.idleUntil(() -> false, 3000);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GOH");
		for (; logsShown < logs.size(); logsShown++) {
			System.out.println("   log " + logs.get(logsShown).msg);
		}
	}

	/** What the host was asked to do: screens to open, the purchase screen, alarms to set. */
	private static void report(Host host, MainActivity main) throws Exception {
		ShadowActivity.IntentForResult screen;
		while ((screen = shadowOf(main).getNextStartedActivityForResult()) != null) {
			if (screen.intent.getComponent() == null) continue; // the purchase screen, below
			System.out.println("   screen " + screen.intent.getComponent().getClassName() + " " + screen.intent.getExtras());
			Activity shown = Robolectric.buildActivity(
					Class.forName(screen.intent.getComponent().getClassName()).asSubclass(Activity.class), screen.intent)
					.setup().get();
			describe(shown.getWindow().getDecorView());
			if (shown.isFinishing()) System.out.println("   it closed at once with result " + shadowOf(shown).getResultCode());
		}
		Intent store = shadowOf(host.app).peekNextStartedActivity();
		if (store != null && PlayStore.ACTION_PURCHASE.equals(store.getAction())) {
			System.out.println("   Play Store purchase screen for " + store.getStringExtra("sku"));
			Host.returnPurchase(main, host.answerPurchase());
			settle();
		}
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (!seen.add(alarm)) continue;
			System.out.println("   alarm at " + new java.util.Date(alarm.triggerAtTime) + " " + shadowOf(alarm.operation).getSavedIntent().getExtras());
			alarm.operation.send(); // the host fires it now instead of waiting
			settle();
		}
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (!seen.add(n)) continue;
			System.out.println("   notification " + n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
		}
	}

	private static void describe(View view) {
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
			System.out.println("   page " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ImageView && view.getVisibility() == View.VISIBLE) {
			Drawable d = ((ImageView) view).getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && view.getWidth() >= 0) {
				System.out.println("   image " + ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
