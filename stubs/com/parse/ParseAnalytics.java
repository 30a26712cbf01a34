// Stand-in for the Parse SDK's analytics (see Parse): app opens are counted in the installation.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {

	/**
	 * Counts locally, whereas the SDK reports to Parse.
	 */
	public static void trackAppOpened(Intent intent) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.increment("appOpened");
		installation.saveEventually();
	}
}
