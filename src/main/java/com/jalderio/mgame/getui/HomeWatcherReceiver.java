/*
 * Registers itself for the close-system-dialogs broadcast and maps the broadcast's reason extra to
 * the listener: the home-key reason becomes a press and the recent-apps reason a long press. The
 * caller sets the listener, calls startWatch, and later calls stopWatch on the same object. Any
 * other reason, or a broadcast that arrives with no listener set, is ignored.
 */
package com.jalderio.mgame.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system dialogs being closed by the home key (press or long press) and tells its
 * listener.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context mContext;
	private OnHomePressedListener mListener;

	public HomeWatcherReceiver(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * The platform throws if this receiver is not registered on the context, so call this only
	 * after startWatch and only once.
	 */
	public void stopWatch() {
		mContext.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked again because onReceive can be reached with any intent, not only
		// through the filter set in startWatch.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
			mListener.onHomePressed();
		} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
			mListener.onHomeLongPressed();
		}
	}
}
