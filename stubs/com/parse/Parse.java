// Stand-in for the Parse SDK, whose backend and push network can't be had here and whose served
// versions lack PushService.setDefaultPushCallback: only the members the app calls, keeping the
// installation in one private SharedPreferences file of the app.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

public class Parse {

	private static Context context;

	public static void initialize(Context cxt) {
		context = cxt.getApplicationContext();
	}

	static SharedPreferences store() {
		return context.getSharedPreferences("parse_installation", Context.MODE_PRIVATE);
	}
}
