/*
 * Callback for an asynchronous result: a Bundle on success, or a code and a message on failure.
 */
package com.ralrotia.core;

import android.os.Bundle;

public interface SQResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
