/*
 * Shows a splash layout, then moves to HomeScreen after a delay chosen from the ParseUpdated
 * preference, or asks for a connection when offline. onResume schedules the move on the shared
 * handler and onPause cancels it. Leaving the screen early therefore stops the jump, and coming
 * back starts the full delay again.
 */
package com.eldalin.hybridmmd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class Splashscreen extends BaseActivity {

	// Holds the pending move to HomeScreen, which onPause cancels and onResume posts again.
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscrn);

		logger("Splash screen");

		logger(getPreferenceValue("ParseUpdated", "NO"));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// When offline nothing is scheduled, so the dialog is the only way forward.
		if (isOnline(Splashscreen.this)) {

			// NO waits 7099 ms, and NO is also the default when the key is unset. YES waits 2599
			// ms, and any other stored value schedules nothing.
			if (getPreferenceValue("ParseUpdated", "NO").equals(
					"NO")) {

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callingIntent();
					}
				}, 7099);

			}else if(getPreferenceValue("ParseUpdated", "NO").equals(
					"YES")){
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callingIntent();
					}
				}, 2599);
				
			}
		} else {
			connectionAlert();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	private void callingIntent() {
		Intent myIntent = new Intent(Splashscreen.this, HomeScreen.class);
		// Clearing the task and finishing means back from HomeScreen cannot reach the splash
		// again.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myIntent);
		finish();
	}

	private void connectionAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(Splashscreen.this)
				.create();
		alertDialog.setMessage("Internet connection required..");
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						networkSetting();
					}
				});
		alertDialog.show();

	}

	/**
	 * Opens the system settings screen; returning from it runs onResume, which checks the
	 * connection again.
	 */
	private void networkSetting() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.provider.Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

}
