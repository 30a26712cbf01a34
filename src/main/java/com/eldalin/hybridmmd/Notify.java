/*
 * Reads the JSON in the "com.parse.Data" extra and toasts its "alert" at the centre of the screen.
 * JSON that fails to parse is logged instead, and in every case it moves on to Splashscreen.
 */
package com.eldalin.hybridmmd;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by a push: shows its alert text, if any, then opens the app at Splashscreen.
 */
public class Notify extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String data = getIntent().getStringExtra("com.parse.Data");
		if (data != null) {
			try {
				// optString gives no text for a missing "alert", so the length check then skips
				// the toast.
				String alert = new JSONObject(data).optString("alert");
				if (alert.length() > 0) {
					showToast(alert, "center");
				}
			} catch (JSONException e) {
				logger(data);
			}
		}

		startActivity(new Intent(this, Splashscreen.class));
		// finish drops Notify, so going back from Splashscreen does not return here.
		finish();
	}
}
