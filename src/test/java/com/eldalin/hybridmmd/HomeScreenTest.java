/*
 * Drives HomeScreen and Notify under Robolectric. A tap on the first section stores its title and
 * URL and starts WebWorks. A first launch with no "ParseUpdated" stored starts
 * ParseStarterProjectActivity. Notify toasts a push alert at the centre and then starts
 * Splashscreen, or starts Splashscreen straight away when there is no push data.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** HomeScreen's sections and the push that Notify opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void forgetPrefs() {
		BaseActivity.myPrefs = null;
	}

	@Test
	public void tapOnSpecialsStoresItsPageAndOpensWebWorks() {
		// Marking the launch step as done keeps HomeScreen from starting it, so the assertion
		// below sees that nothing started on create and the next start comes from the tap.
		BaseActivity.putPreferenceStringValue(RuntimeEnvironment.getApplication(), "ParseUpdated", "YES");
		HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
		assertNull(shadowOf(home).getNextStartedActivity());

		// Position 0 pairs the first title with the first URL.
		shadowOf((ListView) home.findViewById(R.id.sections)).performItemClick(0);
		assertEquals("SPECIALS", home.getPreferenceValue("header", ""));
		assertEquals("http://blog.example/specials", home.getPreferenceValue("urlCalled", ""));
		assertEquals(WebWorks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchRunsTheParseLaunchStep() {
		// Nothing is stored here, so "ParseUpdated" reads as "NO" and the launch step starts.
		HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
		assertEquals(ParseStarterProjectActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushAlertIsShownThenSplashscreenOpens() {
		// The extra holds the JSON text from which Notify takes "alert".
		Notify notify = Robolectric.buildActivity(Notify.class,
				new Intent().putExtra("com.parse.Data", "{\"alert\":\"Sale today\"}")).setup().get();
		assertEquals("Sale today", ShadowToast.getTextOfLatestToast());
		// The "center" passed to showToast must come out as Gravity.CENTER.
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertEquals(Splashscreen.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openingWithoutAPushGoesStraightToSplashscreen() {
		Notify notify = Robolectric.setupActivity(Notify.class);
		// Without the extra Notify skips parsing, so no toast appears at all.
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Splashscreen.class.getName(), shadowOf(notify).getNextStartedActivity().getComponent().getClassName());
	}
}
