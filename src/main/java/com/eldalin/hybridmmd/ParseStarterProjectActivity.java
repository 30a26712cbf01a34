/*
 * Registers the device with Parse, sets its defaults and then hands off to HomeScreen. It routes
 * pushes to Notify, saves the installation, records the app open, enables anonymous automatic
 * users and makes new objects publicly readable by default. Last it stores ParseUpdated as YES,
 * which Splashscreen checks to choose its shorter delay.
 */
package com.eldalin.hybridmmd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.parse.ParseACL;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.PushService;

public class ParseStarterProjectActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Specify an Activity to handle all pushes by default.
		PushService.setDefaultPushCallback(this, Notify.class,
				R.drawable.ic_launcher);

		ParseInstallation.getCurrentInstallation().saveInBackground();

		ParseAnalytics.trackAppOpened(getIntent());

		ParseUser.enableAutomaticUser();

		ParseACL defaultACL = new ParseACL();

		defaultACL.setPublicReadAccess(true);

		ParseACL.setDefaultACL(defaultACL, true);

		BaseActivity
				.putPreferenceStringValue(getApplicationContext(),
						"ParseUpdated", "YES");

		logger("Parse Updated "
				+ getPreferenceValue("ParseUpdated", "NO"));

		Intent myIntent = new Intent(ParseStarterProjectActivity.this,
				HomeScreen.class);
		// Clearing the task leaves HomeScreen alone on the stack, so back from it cannot return
		// here.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myIntent);
	}
}
