/*
 * Posts notifications that open the game when tapped, resolves resource ids by name, and turns
 * bracket color markup into HTML font tags. SendNotification looks up its icon through getIdByName
 * and gives each notification a new id from the static counter.
 */
package com.jalderio.mgame.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.m37.dtszj.a37.UnityTestActivity;

public class NotificationHelper
{
	// 已发送通知的计数，用于生成不同的通知ID
	static int curIndex = 0;

	public final static int NOTIFICATION_ID = 1200;

	public static void SendNotification(Context context, String title, String message)
	{
		try {
			Intent mIntent = new Intent(context, UnityTestActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent, refreshed on each call.
			PendingIntent mPendingIntent =
				PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Logger.d("title:" + title + "message" + message);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setContentTitle(title)
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(mPendingIntent)
				.setWhen(System.currentTimeMillis())
				.setTicker("有新消息")
				.setOngoing(false)
				.setSmallIcon(GetdrawableByName("app_icon", context));

			// Assigning defaults and flags below replaces the builder's values instead of adding
			// to them.
			Notification notify = mBuilder.build();
			// 使用系统默认的提示音
			notify.defaults = Notification.DEFAULT_SOUND;
			notify.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除

			NotificationManager mManager =
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Ids run 1200, 1201, 1202 and so on, so a new notification never replaces an earlier
			// one; if anything above throws, the counter is not advanced.
			mManager.notify(NOTIFICATION_ID + curIndex, notify);
			curIndex++;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int GetLayoutIdByName(String name, Context context)
	{
		return getIdByName(name, "layout", context);
	}

	public static int GetdrawableByName(String name, Context context)
	{
		return getIdByName(name, "drawable", context);
	}

	public static int GetIdByName(String name, Context context)
	{
		return getIdByName(name, "id", context);
	}

	static int getIdByName(String name, String type, Context context)
	{
		// getIdentifier returns 0 when no resource of that name and type exists in the app
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getDate(String str)
	{
		Logger.d("notification before:" + str);
		// String.replace is literal, not regex. The [-] closer must be replaced first or the next
		// step would turn it into an opening tag; e.g. [ff0000]Hi[-] becomes <font
		// color="#ff0000">Hi</font>.
		str = str.replace("[-]", "</font>");
		str = str.replace("[", "<font color=\"#");
		str = str.replace("]", "\">");
		Logger.d("notification after:" + str);
		return str;
	}

}
