package com.jalderio.mgame.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the Getui push SDK runs in; it has nothing of its own.
 */
public class DemoPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so a client binding to this service gets no interface.
		return null;
	}
}
