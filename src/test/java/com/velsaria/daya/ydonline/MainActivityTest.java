/*
 * Robolectric tests of MainActivity's start-up, helper methods, alarms and lifecycle forwarding.
 * Each test builds a new Host and launches the activity itself, so a test can change the package
 * manager before MainActivity is created. The values the tests check come from Unity messages,
 * static helpers, Robolectric's alarm and notification shadows, and a proxy class that records
 * calls.
 */
package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.wellbia.xigncode.XigncodeClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@Test
	public void startUpReportsTheRefusedAntiCheatLicence() throws Exception {
		MainActivity main = host.launch().get();
		// At start-up the anti-cheat client's refusal code reaches Unity as text.
		assertEquals(String.valueOf(XigncodeClient.E_LICENSE_REFUSED), Host.awaitSent("XignCodeHackLogin", 1).get(0));

		main.SetUserXignCode("kim");
		assertEquals("kim", XigncodeClient.getInstance().getUserInfo());
	}

	@Test
	public void helpersAnswerAsTheirCommentsSay() throws Exception {
		MainActivity main = host.launch().get();
		// The default zone is process-wide, so it is restored in finally so that later tests are
		// not affected.
		TimeZone saved = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
			// The sign is the opposite of the UTC offset and only whole hours count. Seoul at +9
			// gives "-9", Honolulu at -10 gives "+10", and Kolkata at +5:30 gives "-5".
			assertEquals("-9", main.getCurrentTimezoneOffset());
			TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
			assertEquals("+10", main.getCurrentTimezoneOffset());
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			assertEquals("-5", main.getCurrentTimezoneOffset());
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("+0", main.getCurrentTimezoneOffset());
		} finally {
			TimeZone.setDefault(saved);
		}

		// A fixed device id and Android id make the UUID below predictable.
		shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35000011");
		Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// "<< 32" shifts by 0, so the low half is the two hashes OR-ed
		UUID expected = new UUID("a1b2".hashCode(), "35000011".hashCode() | "null".hashCode());
		assertEquals(expected.toString(), MainActivity.getUUID(host.app));

		// A single fixed signature makes the key hash predictable.
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		assertEquals("cDpVoMoSOo5lOXs9RNT4kaeN942=\n", MainActivity.getAppKeyHash());
		assertSame(main, MainActivity.GetActivity());
	}

	@Test
	public void alarmShowsItsNotificationAndClearAlarmCancelsIt() throws Exception {
		MainActivity main = host.launch().get();
		AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
		long before = System.currentTimeMillis();
		// The fields are the delay in seconds, the notification id, the text and the title.
		main.AddAlarm("5400,7,Your energy is full,GOH");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The trigger time is computed during the call, so it must fall between before + 5400 s
		// and now + 5400 s.
		assertTrue(alarm.getTriggerAtMs() >= before + 5400 * 1000L
				&& alarm.getTriggerAtMs() <= System.currentTimeMillis() + 5400 * 1000L);

		// Sending the PendingIntent does what AlarmManager would do when the alarm fires.
		alarm.operation.send();
		Host.idleUntil(() -> shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(7) != null, 5000);
		Notification shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(7);
		assertNotNull(shown);
		assertEquals("GOH", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Your energy is full", shown.tickerText.toString());
		// Tapping the notification reopens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		main.AddAlarm("60,8,Come back,GOH");
		// After ClearAlarm no scheduled alarm is left.
		main.ClearAlarm();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	/** A plug-in proxy as the manifest's meta-data would name it. */
	public static class RecordingProxy {
		/**
		 * The list is static and shared by every test, so it is cleared before the lifecycle test
		 * uses it.
		 */
		static final List<String> calls = new ArrayList<String>();

		public static void onCreate(Bundle savedInstanceState) {
			calls.add("onCreate");
		}

		public static void onPause() {
			calls.add("onPause");
		}

		public static void onNewIntent(Intent intent) {
			calls.add("onNewIntent " + intent.getStringExtra("msgno"));
		}

		public static void onActivityResult(int requestCode, int resultCode, Intent data) {
			calls.add("onActivityResult " + requestCode + "," + resultCode);
		}
	}

	@Test
	public void lifecycleGoesToTheProxiesAndInputToUnity() throws Exception {
		PackageManager pm = host.app.getPackageManager();
		ActivityInfo info = pm.getActivityInfo(new ComponentName(host.app, MainActivity.class), 0);
		info.metaData = new Bundle();
		// This meta-data key names the proxy class that MainActivity forwards its lifecycle calls
		// to.
		info.metaData.putString("unity.plugin.ActivityProxyClassName", RecordingProxy.class.getName());
		shadowOf(pm).addOrUpdateActivity(info);
		// Calls left over from an earlier test would break the exact comparison below.
		RecordingProxy.calls.clear();

		ActivityController<MainActivity> controller = host.launch();
		// RecordingProxy has no onResume method, so only onPause is recorded for this pause and
		// resume.
		controller.pause().resume();
		controller.newIntent(new Intent().putExtra("msgno", "m1"));
		// Request code 5 and result code 6 come through unchanged as "5,6".
		shadowOf(controller.get()).callOnActivityResult(5, 6, null);
		assertEquals("[onCreate, onPause, onNewIntent m1, onActivityResult 5,6]", RecordingProxy.calls.toString());

		// The ACTION_MULTIPLE key event with a repeat count of 2 is reported as handled.
		assertTrue(controller.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
	}
}
