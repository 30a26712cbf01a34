/*
 * Robolectric tests of BaseActivity's shared helpers. They cover messages on updateHandler that
 * show and hide the progress and buffering dialogs and toast a load error, string settings in the
 * "myPrefs" SharedPreferences file, and the screen-size, device-id and connectivity queries. Each
 * test starts with the static myPrefs set to null.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetPrefs() {
		// Static fields outlive a single test within one JVM, so this one is reset before each
		// test.
		BaseActivity.myPrefs = null;
	}

	private void send(BaseActivity activity, int what, Object obj) {
		// sendToTarget only queues the message; idling the main looper makes the handler act
		// before the assertions run.
		activity.updateHandler.obtainMessage(what, obj).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateHandlerShowsAndDismissesDialogsAndToastsLoadErrors() {
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		// Both dialogs are built before any message that shows or hides them.
		activity.buildProgressDialog(R.string.app_name);
		activity.buildBufferingDialog(R.string.app_name);

		send(activity, BaseActivity.ONDIALOG_STARTED, null);
		assertTrue(activity.getProcessDialogVisiblity());
		// Message 101 carries text that replaces the message of the progress dialog.
		send(activity, 101, "Saving");
		assertEquals("Saving", shadowOf(activity.mProgressDialog).getMessage().toString());
		send(activity, BaseActivity.ONDIALOG_COMPLETED, null);
		assertFalse(activity.getProcessDialogVisiblity());

		send(activity, BaseActivity.ONLOAD_STARTED, null);
		assertTrue(activity.getBufferingDialogVisiblity());
		send(activity, BaseActivity.ONLOAD_COMPLETED, null);
		assertFalse(activity.getBufferingDialogVisiblity());

		// An error while buffering must both hide the buffering dialog and toast the network
		// message.
		send(activity, BaseActivity.ONLOAD_STARTED, null);
		send(activity, BaseActivity.ONLOAD_ERROR, null);
		assertFalse(activity.getBufferingDialogVisiblity());
		assertEquals("Network Error.Please Check your internet connection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsAreStringsInMyPrefs() {
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		// The static setter writes straight into the "myPrefs" file, which the raw read on the
		// next line confirms.
		BaseActivity.putPreferenceStringValue(app, "header", "SPECIALS");
		assertEquals("SPECIALS", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("header", ""));
		assertEquals("SPECIALS", activity.getPreferenceValue("header", ""));
		// A key that was never stored gives the default passed in.
		assertEquals("NO", activity.getPreferenceValue("ParseUpdated", "NO"));
	}

	@Test
	public void screenAndDeviceFacts() {
		// 360x640 dp at xxhdpi (3x) is 1080x1920 px, and the diagonal sqrt(1080² + 1920²) ≈ 2203
		// px divided by 480 dpi ≈ 4.59, which matches the expected tabletSize.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		assertEquals(4.59, activity.tabletSize(activity), 0.01);
		assertEquals(200, activity.getScale(540));
		assertEquals("HybridMMD", activity.getStringResourceByName(activity, "app_name"));

		// The id comes from Robolectric's telephony shadow, and getDeviceId must return it
		// unchanged.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", BaseActivity.getDeviceId(app));

		// A fresh Robolectric environment reports an active network; removing it must turn
		// isOnline false.
		assertTrue(activity.isOnline(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.isOnline(app));
	}
}
