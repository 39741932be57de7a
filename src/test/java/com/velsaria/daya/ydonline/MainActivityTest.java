package com.velsaria.daya.ydonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@Test
	public void startUpReportsTheRefusedAntiCheatLicence() throws Exception {
		host.launch();
		assertEquals("9", Host.awaitSent("XignCodeHackLogin", 1).get(0));
	}
}
