package com.jalderio.mgame.util;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ToastUtil
{
	/**
	 * Callable from any thread: the toast is shown on the current activity's UI thread.
	 */
	public static void ShowToast(final String msg)
	{
		// The activity is read when this is called, so UnityPlayer.currentActivity must already be
		// set by then.
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
