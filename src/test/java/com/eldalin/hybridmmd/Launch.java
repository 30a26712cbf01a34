/*
 * Starts the package's launcher activity and sets each screen up with the intent that started it.
 * It then runs the main looper's queued tasks so delayed starts happen, and follows the next
 * activity that was started. The walk repeats until a screen starts nothing.
 */
package com.eldalin.hybridmmd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would and prints each screen it reaches: README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The walk ends only when no screen was started, so a screen that keeps starting others
		// keeps the loop going.
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Robolectric.buildActivity(screen, intent).setup();
			System.out.println("Screen: " + screen.getSimpleName());
			// runToEndOfTasks also advances the looper clock past delayed posts, so a splash delay
			// elapses here.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			// Reading from the application catches starts made by any activity, and each read
			// consumes the intent it returns.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}
}
