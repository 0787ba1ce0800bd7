/*
 * Turns an alarm broadcast into a reminder notification that opens the splash screen. onReceive
 * compares MainApplication.todayKey() with the stored MainApplication.getToday(). Only when they
 * differ does it pick one of five fixed messages at random and post it with sound, vibration and
 * the app icon.
 */
package com.mironix.camera.selfie.candy.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mironix.camera.selfie.candy.MainApplication;
import com.mironix.camera.selfie.candy.R;
import com.mironix.camera.selfie.candy.SplashScreen;

import java.util.Random;

/**
 * Posts a reminder notification unless MainApplication.getToday() is today.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Id for the next notify; it is bumped after each post, so a second post from the same
	 * receiver instance does not replace the first.
	 */
	int notificationId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		int today = MainApplication.todayKey();


		int lastDate = MainApplication.getToday();


		if (lastDate == today) {

			DebugLogger.print(">>>>  noti ny ave...");

		} else {

			DebugLogger.print(">>>>  noti avse ...");

		

			String[] messages = { "Smile and Take selfie!",
					"Make your photo more creative!",
					"Edit your photo and Be an Artist!",
					"Be Professional Photographer!", "Blur photo and set Frame!" };

			// nextInt(5) yields 0 to 4, one index per message.
			int index = new Random().nextInt(messages.length);

			long when = System.currentTimeMillis();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent launchIntent = new Intent(context, SplashScreen.class);

			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across posts,
			// updating it rather than creating another.
			PendingIntent pending = PendingIntent.getActivity(context, 0,
					launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			Bitmap icon = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.appicon);

			DebugLogger.print(">>>>>>>....alarm received 2222222");

			// The vibration pattern alternates off and on: wait 500 ms, vibrate 200 ms, wait 500
			// ms, vibrate 200 ms; auto-cancel removes the notification once it is tapped.
			NotificationCompat.Builder notified = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.notiicon).setLargeIcon(icon).setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(messages[index])
					.setSound(uri).setAutoCancel(true).setWhen(when)
					.setContentIntent(pending)
					.setVibrate(new long[] { 500, 200, 500, 200 });
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				notified.setLargeIcon(icon).setSmallIcon(R.drawable.notiicon);
			}
			nm.notify(notificationId, notified.build());
			notificationId += 1;
		}

	}
}
