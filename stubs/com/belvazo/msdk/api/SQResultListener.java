package com.belvazo.msdk.api;

import android.os.Bundle;

/** Stand-in for the game SDK's result listener type. */
public interface SQResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
