/*
 * Turns each battery-changed broadcast into a percentage kept in a static field that other code
 * reads.
 */
package com.jalderio.mgame.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, from the battery-changed broadcasts.
 */
public class BatteryReceiver extends BroadcastReceiver {

	public static int curBattery = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (scale > 0) {
			// Integer division after scaling to percent: level 30 on scale 50 gives 3000 / 50 =
			// 60. A scale of zero or less leaves the last stored value unchanged.
			curBattery = level * 100 / scale;
		}
	}
}
