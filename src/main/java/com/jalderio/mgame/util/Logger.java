/*
 * Writes debug lines to Logcat under one tag unless the public DEBUG flag is set false.
 */
package com.jalderio.mgame.util;

import android.util.Log;

/**
 * 日志打印工具
 */
public class Logger
{
	public static boolean DEBUG = true;
	private static final String TAG = "fatlin";

	public static void d(String s)
	{
		if (DEBUG)
			Log.d(TAG, s);
	}
}
