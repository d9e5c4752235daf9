/*
 * Small replacement for the old WeChat SDK's helper (not served): it hands on to Android's own
 * bitmap decoder.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public class BackwardSupportUtil {
	public static class BitmapFactory {
		public static Bitmap decodeStream(InputStream stream) {
			return android.graphics.BitmapFactory.decodeStream(stream);
		}
	}
}
