/*
 * Tests Splashscreen's timed move to HomeScreen: the delay is 7099 ms on a first launch and 2599
 * ms once "ParseUpdated" is "YES". The move starts HomeScreen as a cleared new task and finishes
 * the splash. Pausing prevents the move, and after a resume the move comes within one full delay.
 * When offline, an alert's positive button opens system settings and its negative button finishes
 * the activity.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

	@Before
	public void forgetPrefs() {
		BaseActivity.myPrefs = null;
	}

	@Test
	public void opensHomeScreenAfterTheSplashDelay() {
		assertOpensHomeScreenAfter(7099);
		// The flag is set after the first splash, so the second instance reads "YES" and uses the
		// shorter delay.
		BaseActivity.putPreferenceStringValue(RuntimeEnvironment.getApplication(), "ParseUpdated", "YES");
		assertOpensHomeScreenAfter(2599);
	}

	private void assertOpensHomeScreenAfter(long millis) {
		Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).create().start().resume().get();
		// Nothing must start at millis - 1 and HomeScreen must start at millis, which pins the
		// delay to exactly millis.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 1));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingBeforeTheDelayStartsNoHomeScreen() {
		ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).create().start().resume();
		controller.pause();
		// 7099 ms is the full first-launch delay, so a start that was still pending during the
		// pause would have shown up here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7099));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.resume();
		// The whole delay is idled again, which passes whether resume restarts the full delay or
		// only the remainder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7099));
		assertEquals(HomeScreen.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineAlertOpensSettingsOrQuits() {
		// The network is removed before the splash is created, so its connection check already
		// sees no network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Splashscreen splash = Robolectric.setupActivity(Splashscreen.class);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Internet connection required..", shadowOf(alert).getMessage().toString());

		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		// The positive button opens settings but must leave the splash running.
		assertFalse(splash.isFinishing());

		// The same alert object is clicked again, and its negative button must finish the splash.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
