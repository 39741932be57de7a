/*
 * Builds and shows one notification from the extras of the broadcast it receives; tapping the
 * notification opens MainActivity. The alarmId extra serves as both the notification id and the
 * PendingIntent request code. A later alarm with the same id therefore replaces the earlier
 * notification and its tap intent.
 */
package com.velsaria.daya.ydonline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * AddAlarm 이 등록한 알람을 받아 알림을 띄운다. 알림을 누르면 MainActivity 가 열린다.
 * extras: alarmId (알림 id), tickMsg (티커), titileMsg (제목), textMsg (내용)
 */
public class NotificationMessage extends BroadcastReceiver {

	private static final String TAG = "GOH";
	static final String CHANNEL_ID = "alarm";

	@Override
	public void onReceive(Context context, Intent intent) {
		String alarmId = intent.getStringExtra("alarmId");
		String tickMsg = intent.getStringExtra("tickMsg");
		// The extra key is read exactly as spelled, "titileMsg"; a sender using any other spelling
		// leaves the title null.
		String titleMsg = intent.getStringExtra("titileMsg");
		String textMsg = intent.getStringExtra("textMsg");
		GohLog.Log("NotificationMessage : " + alarmId + " / " + titleMsg + " / " + textMsg, TAG, 2);

		// alarmId must be a decimal integer string. For example, "42" gives notification id 42,
		// while a null or non-numeric value throws NumberFormatException and nothing is posted.
		int notifyId = Integer.parseInt(alarmId);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API 26 a notification needs a channel. Creating a channel again with an existing id
		// does not add a second one, so this runs on every alarm.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		Intent open = new Intent(context, MainActivity.class);
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same request code
		// instead of keeping the old one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setSmallIcon(R.drawable.notify_icon)
				.setTicker(tickMsg)
				.setContentTitle(titleMsg)
				.setContentText(textMsg)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis());

		manager.notify(notifyId, builder.build());
	}
}
