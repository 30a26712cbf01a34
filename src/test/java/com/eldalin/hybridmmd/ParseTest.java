/*
 * Checks that ParseStarterProjectActivity stores "ParseUpdated" = "YES", counts one "appOpened" in
 * the installation file and starts HomeScreen as a new, cleared task. Also checks that
 * sendUsageActivity adds one to the counter named by its argument on every call.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Parse launch step and usage counter, through the app's ParseApplication. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {

	/**
	 * The installation keeps its counters in this SharedPreferences file, so the tests read them
	 * straight from it.
	 */
	private final SharedPreferences installation = RuntimeEnvironment.getApplication()
			.getSharedPreferences("parse_installation", Context.MODE_PRIVATE);

	@Before
	public void forgetPrefs() {
		BaseActivity.myPrefs = null;
	}

	@Test
	public void launchStepRecordsYesSavesTheInstallationAndReturnsToHomeScreen() {
		ParseStarterProjectActivity step = Robolectric.setupActivity(ParseStarterProjectActivity.class);
		assertEquals("YES", step.getPreferenceValue("ParseUpdated", "NO"));
		// A single setup must count exactly one app open.
		assertEquals(1, installation.getLong("appOpened", 0));
		Intent home = shadowOf(step).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		// Both flags together clear the task, so HomeScreen becomes its only activity.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
	}

	@Test
	public void usageActivityAddsOneToItsCounter() {
		BaseActivity.sendUsageActivity("Specials");
		BaseActivity.sendUsageActivity("Specials");
		// Two calls giving 2 shows that each call reloads the stored count before adding to it.
		assertEquals(2, installation.getLong("Specials", 0));
	}
}
