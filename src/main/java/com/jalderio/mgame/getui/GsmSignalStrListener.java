/*
 * Keeps the latest GSM signal strength from the telephony callbacks in a static field that other
 * code reads directly.
 */
package com.jalderio.mgame.getui;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * 信号监听
 * 
 */
public class GsmSignalStrListener extends PhoneStateListener {

	/**
	 * Stays 0 until the first callback and is shared by all instances.
	 */
	public static int CurSignalStr = 0;

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);

		CurSignalStr = signalStrength.getGsmSignalStrength();
	}

}
