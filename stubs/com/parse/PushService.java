// Stand-in for the Parse SDK's push service (see Parse): no push network can be had, so it keeps
// the activity and icon that a push would open and show.
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

	static Class<? extends Activity> defaultPushCallback;
	static int icon;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls, int icon) {
		defaultPushCallback = cls;
		PushService.icon = icon;
	}
}
