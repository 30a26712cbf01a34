/*
 * Shared activity base that wraps progress and buffering dialogs, toasts, preference access and a
 * few device queries. Subclasses build a dialog first, then post the ONDIALOG_* or ONLOAD_* codes
 * to updateHandler, which shows or dismisses it on the handler's thread. A load error chains into
 * a second message that toasts the text kept in crouton_message. Preferences go through one static
 * myPrefs shared by every instance.
 */
package com.eldalin.hybridmmd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.parse.ParseInstallation;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Activity {
	protected ProgressDialog mProgressDialog;
	protected ProgressDialog mBufferingDialog;
	public final int PROGRESS_DIALOG = 0;
	public final int BUFFERING_DIALOG = 1;
	private static boolean log_Enable = true;
	public static final int ONDIALOG_STARTED = 13, ONDIALOG_COMPLETED = 14, ONLOAD_COMPLETED = 15, ONLOAD_STARTED = 16, ONLOAD_ERROR = 17, ONSHOW_MSG = 18;
	/**
	 * Static and filled lazily, either by the writer below or on the first read.
	 */
	public static SharedPreferences myPrefs;
	String crouton_message;
	String crouton_dialogstyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void logger(String key) {
		if (log_Enable) {
		}
	}

	public boolean isOnline(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network yields null, which is reported as offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void putPreferenceStringValue(Context cxt, String key,
			String value) {
		myPrefs = cxt.getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		// commit writes synchronously, so a read that follows right after sees the new value.
		prefsEditor.commit();
	}

	public String getPreferenceValue(String key, String defaultValue) {
		if (myPrefs == null) {
			myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		}
		return myPrefs.getString(key, defaultValue);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG:
			dialog = mProgressDialog;
			break;
		case BUFFERING_DIALOG:
			dialog = mBufferingDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public void changeProgressMessage(String message) {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.setMessage(message);
			}
		}
	}

	public boolean getProcessDialogVisiblity() {
		if (mProgressDialog != null) {
			return mProgressDialog.isShowing();
		} else {
			return false;
		}
	}

	public void buildProgressDialog(int messageId) {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getText(messageId));
	}

	public void buildBufferingDialog(int messageId) {
		mBufferingDialog = new ProgressDialog(this);
		mBufferingDialog.setIndeterminate(true);
		mBufferingDialog.setCancelable(false);
		mBufferingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mBufferingDialog.setMessage(getText(messageId));
	}

	public boolean getBufferingDialogVisiblity() {
		if (mBufferingDialog != null) {
			return mBufferingDialog.isShowing();
		} else {
			return false;
		}
	}

	public void showToast(String message, String pos) {
		// Any pos other than "bottom" or "center" shows nothing.
		if (pos.equals("bottom")) {
			Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_LONG).show();
		} else if (pos.equals("center")) {
			Toast toast = Toast
					.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void setCroutonStyle(String message, String dialog_style) {
		this.crouton_message = message;
		this.crouton_dialogstyle = dialog_style;
	}

	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that
	 * constructs the activity.
	 */
	public Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ONDIALOG_STARTED:
				showDialog(PROGRESS_DIALOG);
				break;
			case ONDIALOG_COMPLETED:
				if (getProcessDialogVisiblity()) {
					dismissDialog(PROGRESS_DIALOG);
				}
				break;
			case ONLOAD_COMPLETED:
				if (getBufferingDialogVisiblity()) {
					dismissDialog(BUFFERING_DIALOG);
				}
				break;
			case ONLOAD_STARTED:
				if (!getBufferingDialogVisiblity()) {
					showDialog(BUFFERING_DIALOG);
				}
				break;
			case ONLOAD_ERROR:
				if (getBufferingDialogVisiblity()) {
					dismissDialog(BUFFERING_DIALOG);
				}
				// The message text has to be stored before ONSHOW_MSG is posted, because that case
				// reads crouton_message when the queue reaches it.
				setCroutonStyle(
						"Network Error.Please Check your internet connection.",
						"alert");
				updateHandler.obtainMessage(ONSHOW_MSG).sendToTarget();
				break;
			case ONSHOW_MSG:
				showToast(crouton_message, "bottom");
				break;
			// msg.obj must be non-null here, since toString is called on it.
			case 101:
				// Updates the text of the visible progress dialog
				changeProgressMessage(msg.obj.toString());
				break;

			}
		}
	};

	public String getStringResourceByName(Context cxt, String aString) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		int resId = cxt.getResources().getIdentifier(aString, "string",
				getPackageName());
		return getString(resId);
	}

	public double tabletSize(Context context) {
		double size = 0;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			// Physical diagonal in inches: 1080 px at 400 xdpi and 1920 px at 400 ydpi give 2.7
			// and 4.8 inches, so sqrt(7.29 + 23.04) is about 5.51. Any failure leaves the result
			// at 0.
			size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
		} catch (Throwable t) {
		}
		return size;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static void sendUsageActivity(String usage) {
		ParseInstallation install = ParseInstallation.getCurrentInstallation();
		// Increments a counter named by usage on this installation, and saveEventually queues the
		// save until it can reach the server.
		install.increment(usage);
		install.saveEventually();
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps dialog show or dismiss calls from running after the
		// activity is gone.
		updateHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	// Percentage by which a picture of the given width must be scaled to fill the screen width
	public int getScale(int PIC_WIDTH) {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();

		// For a 1080 px screen and PIC_WIDTH 720, 1.5 times 100 gives 150. A PIC_WIDTH of 0 gives
		// Infinity, which intValue turns into Integer.MAX_VALUE.
		Double val = (double) width / PIC_WIDTH;
		val = val * 100d;
		return val.intValue();
	}
}
