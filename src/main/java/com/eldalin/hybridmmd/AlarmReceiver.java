/*
 * Reacts to a broadcast, presumably a parking alarm, by showing a long toast and posting a
 * status-bar notification that opens Splashscreen when tapped. The notification rings with the
 * default sound and is removed once the user taps it.
 */
package com.eldalin.hybridmmd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dm.zbar.android.scanner.R;

public class AlarmReceiver extends BroadcastReceiver {

	Notification myNotification;
	NotificationManager notificationManager;

	private static final int MY_NOTIFICATION_ID = 1;
	private final String myBlog = "http://blog.example/";

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Time's Up!", Toast.LENGTH_LONG).show();

		Intent myIntent = new Intent(context, Splashscreen.class);

		// Request code 0 with an explicit intent means each firing builds an equivalent
		// PendingIntent; FLAG_IMMUTABLE stops the receiving side from altering the wrapped intent.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, 0, myIntent,
						PendingIntent.FLAG_IMMUTABLE);

		myNotification = new NotificationCompat.Builder(context).setContentTitle("Parking Timer")
                .setContentText("Time is Up..")
                .setTicker("Parking Timer Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher).build();

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The constant id 1 makes a repeated alarm replace the earlier notification instead of
		// adding a second one.
		notificationManager.notify(MY_NOTIFICATION_ID, myNotification);

	}
}
