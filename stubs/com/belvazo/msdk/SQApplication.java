package com.belvazo.msdk;

import android.app.Application;

/** Stand-in for the game SDK's Application class; it adds nothing of its own. */
public class SQApplication extends Application {
}
