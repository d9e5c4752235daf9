/*
 * Stand-in for the Unity engine's player (not served by any registry): it holds the current
 * activity and, in place of the engine's scripts, prints and keeps every message sent to Unity.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent, in order, as "gameObject.method(message)". */
	public static final List<String> sentMessages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		synchronized (sentMessages) {
			sentMessages.add(line);
		}
	}
}
