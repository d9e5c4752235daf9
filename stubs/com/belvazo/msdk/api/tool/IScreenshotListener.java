package com.belvazo.msdk.api.tool;

import android.graphics.Bitmap;

/** Stand-in for the game SDK's screenshot listener type. */
public interface IScreenshotListener {
	Bitmap createScreenshot();
}
