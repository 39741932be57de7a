package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yd.gcm.GCMService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@Test
	public void startUpRegistersWithThePushServerAndReusesTheStoredId() throws Exception {
		ActivityController<MainActivity> first = host.launch();
		assertEquals("GCM Send : 1", Host.awaitLogged("GCM Send").get(0));
		String onResult = Host.logged("GCM OnResult").get(0);
		assertTrue(onResult, onResult.startsWith("GCM OnResult : Y / APA91"));
		String regId = onResult.substring("GCM OnResult : Y / ".length());
		String deviceId = MainActivity.getUUID(first.get());
		assertEquals(regId, Host.serverState().getJSONObject("registrations").getString(deviceId));

		first.pause().stop().destroy();
		host.launch();
		assertTrue(Host.idleUntil(() -> Host.logged("GCM OnResult").size() == 2, 15000));
		assertEquals("GCM OnResult : N / " + regId, Host.logged("GCM OnResult").get(1));
	}

	@Test
	public void pushClickIsReportedToThePushServer() throws Exception {
		ActivityController<MainActivity> main = host.launch();
		String msgno = "m" + System.nanoTime();
		main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("msgno", msgno));
		assertTrue(Host.idleUntil(() -> Host.serverState().getJSONArray("clicks").toString().contains(msgno), 15000));
	}

	@Test
	public void registrationThePushServerRefusesReportsZero() throws Exception {
		MainActivity main = host.launch().get();
		final List<Integer> results = new ArrayList<Integer>();
		GCMService gcm = new GCMService(main, host.app, "YOUR_GCM_SENDER_ID");
		gcm.setSendToServer(true);
		gcm.setRegisterGCMDevice("unknown_game", "device-1");
		gcm.setOnGCMRegistListener(new GCMService.OnGCMRegistListener() {
			public void onSendToServerResult(int result) {
				results.add(result);
			}

			public void onResult(String directGcm, String registrationId) {
			}
		});
		assertTrue(Host.idleUntil(() -> !results.isEmpty(), 15000));
		assertEquals(Integer.valueOf(0), results.get(0));
	}
}
