/*
 * Stand-in for the XG push SDK's manager (not served by any registry): it keeps the context it
 * was handed; no token arrives by itself: whoever plays the push cloud calls the receiver.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static Context registeredContext;

	public static void registerPush(Context context) {
		registeredContext = context;
	}
}
