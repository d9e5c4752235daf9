/*
 * Reports the current Wi-Fi signal as a level from 0 to 3, reusing a WifiManager fetched once from
 * the Unity activity.
 */
package com.jalderio.mgame.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

public class WifiSignalStrUtil
{
	private static WifiInfo wifiInfo = null; // 获得的Wifi信息
	private static WifiManager wifiManager;

	public static int GetWifiSignalStr()
	{
		if (wifiManager == null) {
			if (UnityPlayer.currentActivity == null) {
				// Before any activity exists this returns 0, the same value as the weakest signal
				// level.
				return 0;
			}
			wifiManager =
					(WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
		}
		wifiInfo = wifiManager.getConnectionInfo();
		return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
	}
}
