/* Stand-in for the game SDK's Application class; it adds nothing of its own. */
package com.belvazo.msdk;

import android.app.Application;

public class SQApplication extends Application {
}
