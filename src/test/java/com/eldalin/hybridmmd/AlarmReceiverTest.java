/*
 * Calls AlarmReceiver.onReceive twice on the Robolectric application. It checks that the call
 * toasts "Time's Up!" and leaves exactly one notification, with id 1, the "Parking Timer" title
 * and text, and a content intent that opens Splashscreen. Only one notification is left after two
 * calls, which shows that the second posting replaces the first under the same id rather than
 * adding another.
 */
package com.eldalin.hybridmmd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void alarmToastsAndPostsOneNotificationThatOpensSplashscreen() {
		Context app = RuntimeEnvironment.getApplication();
		new AlarmReceiver().onReceive(app, new Intent());
		new AlarmReceiver().onReceive(app, new Intent());

		// Only the latest toast is checked, so this holds whether one or both calls toasted.
		assertEquals("Time's Up!", ShadowToast.getTextOfLatestToast());
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.size());
		// getNotification looks a notification up by id, so the receiver must post under id 1.
		Notification notification = notifications.getNotification(1);
		assertEquals("Parking Timer", shadowOf(notification).getContentTitle());
		assertEquals("Time is Up..", shadowOf(notification).getContentText());
		assertEquals(Splashscreen.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
