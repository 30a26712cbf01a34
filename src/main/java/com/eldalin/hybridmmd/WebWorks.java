/*
 * Shows the page stored under the urlCalled preference in a WebView, titled with the header
 * preference. Through myWebClient, links stay inside the view, each page load shows a loading
 * dialog, and start, finish and error messages are posted to updateHandler. Leaving by the
 * on-screen button or the back key stores LoadPrevURL as Yes when the header contains SPECIALS.
 */
package com.eldalin.hybridmmd;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class WebWorks extends BaseActivity {

	WebView web;
	public static final int LOAD_HOME = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allwebworksnew);

		Button backBtn = (Button) findViewById(R.id.webbackBtn);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both branches finish, but the SPECIALS case first writes LoadPrevURL so the
				// value is stored before the activity closes.
				if (getPreferenceValue("header", "").contains(
						"SPECIALS")) {
					BaseActivity.putPreferenceStringValue(getBaseContext(),
							"LoadPrevURL", "Yes");
					finish();
				} else {
					finish();
				}

			}
		});

		TextView header = (TextView) findViewById(R.id.header);

		header.setText(getPreferenceValue("header", ""));

		web = (WebView) findViewById(R.id.allWorksWebview);
		web.setBackgroundColor(Color.parseColor("#FFFFFF"));
		web.setWebViewClient(new myWebClient());
		// A wide viewport together with overview mode scales the page so its full width fits the
		// screen.
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setBuiltInZoomControls(true);

		logger(getPreferenceValue("urlCalled", ""));

		web.loadUrl(getPreferenceValue("urlCalled", ""));
		Log.d("Loading URL:",getPreferenceValue("urlCalled", ""));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both back branches leave the activity, so the WebView's page history is never stepped
		// through. Returning true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {

			if (getPreferenceValue("header", "").contains(
					"SPECIALS")) {
				BaseActivity.putPreferenceStringValue(getBaseContext(),
						"LoadPrevURL", "Yes");
				finish();
			} else {
				finish();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (getPreferenceValue("header", "").contains(
					"SPECIALS")) {
				BaseActivity.putPreferenceStringValue(getBaseContext(),
						"LoadPrevURL", "Yes");
				finish();
			} else {
				finish();
			}
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	public class myWebClient extends WebViewClient {

		/**
		 * One dialog serves every page load of this client: it is shown when a page starts and
		 * dismissed when it finishes.
		 */
		final ProgressDialog progressDialog = new ProgressDialog(WebWorks.this);

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loading the URL here and returning true keeps each followed link inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			updateHandler.obtainMessage(ONLOAD_STARTED).sendToTarget();
			progressDialog.show();
			progressDialog.setMessage("Loading...");

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			updateHandler.obtainMessage(ONLOAD_COMPLETED).sendToTarget();
			progressDialog.dismiss();

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Only logs the address that failed and posts ONLOAD_ERROR.
			Log.d("error : ", failingUrl);
			updateHandler.obtainMessage(ONLOAD_ERROR).sendToTarget();
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);

		}

	}

}
