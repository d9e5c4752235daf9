/* Stand-in for the game SDK's screenshot listener type. */
package com.belvazo.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener {
	Bitmap createScreenshot();
}
