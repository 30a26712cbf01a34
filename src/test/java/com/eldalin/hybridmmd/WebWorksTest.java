/*
 * Tests WebWorks, with "header" and "urlCalled" stored in the preferences before the activity is
 * created. It loads the URL and shows the header, and both its back button and the back key finish
 * it. Only a "SPECIALS" page stores "LoadPrevURL" = "Yes" on leaving. Starting a page shows a
 * "Loading..." dialog, and an error followed by the finish of the page hides that dialog and
 * toasts the network message.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebWorksTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetPrefs() {
		BaseActivity.myPrefs = null;
	}

	/**
	 * WebWorks reads both values on create, so they are written before setupActivity.
	 */
	private WebWorks open(String header) {
		BaseActivity.putPreferenceStringValue(app, "header", header);
		BaseActivity.putPreferenceStringValue(app, "urlCalled", "http://blog.example/");
		return Robolectric.setupActivity(WebWorks.class);
	}

	/**
	 * Reads the raw file, so an absent key gives null, which tells "never written" apart from any
	 * stored value.
	 */
	private String loadPrevURL() {
		return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("LoadPrevURL", null);
	}

	@Test
	public void loadsTheUrlUnderItsHeaderAndBackStoresLoadPrevUrlForSpecials() {
		WebWorks web = open("SPECIALS");
		// The WebView's shadow records the last URL that WebWorks gave to loadUrl.
		assertEquals("http://blog.example/", shadowOf(web.web).getLastLoadedUrl());
		assertEquals("SPECIALS", ((TextView) web.findViewById(R.id.header)).getText().toString());
		web.findViewById(R.id.webbackBtn).performClick();
		assertTrue(web.isFinishing());
		assertEquals("Yes", loadPrevURL());
	}

	@Test
	public void backKeyClosesOtherPagesWithoutLoadPrevUrl() {
		WebWorks web = open("BLOG");
		// true means WebWorks handled the back key itself, rather than leaving it to the default
		// behaviour.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(web.isFinishing());
		assertNull(loadPrevURL());
	}

	@Test
	public void showsLoadingWhileAPageLoadsAndToastsALoadError() {
		WebWorks web = open("BLOG");
		// Robolectric's WebView loads nothing, so the client that WebWorks installed is called by
		// hand to play a page load.
		WebViewClient client = shadowOf(web.web).getWebViewClient();
		client.onPageStarted(web.web, "http://blog.example/", null);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());

		client.onReceivedError(web.web, -2, "offline", "http://blog.example/");
		client.onPageFinished(web.web, "http://blog.example/");
		// The error comes before the finish, and idling runs any main-looper work they queued
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading.isShowing());
		assertEquals("Network Error.Please Check your internet connection.", ShadowToast.getTextOfLatestToast());
	}
}
