/*
 * Broadcast receiver that reports Wi-Fi connectivity to Unity as the string true or false each
 * time it fires.
 */
package com.jalderio.mgame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalderio.mgame.plugin.PluginCallback;

public class ConnectListener extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the Wi-Fi network is checked, so mobile data is never reported; if the device
			// returns no Wi-Fi info, nothing is sent.
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				Logger.d(" wifi:" + networkInfo.isConnected());
				PluginCallback.Sendunity3dNetChange(networkInfo.isConnected() ? "true" : "false");
			}
		}
	}
}
