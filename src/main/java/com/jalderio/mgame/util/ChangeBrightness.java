/*
 * Sets the Unity activity window's brightness from a 0-255 integer when run; set the field before
 * running.
 */
package com.jalderio.mgame.util;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class ChangeBrightness implements Runnable
{
	public int brightness;

	@Override
	public void run()
	{
		Activity mActivity = UnityPlayer.currentActivity;
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// Scales to the window's 0-1 range: 255 gives 1.0, 128 gives about 0.502.
		lp.screenBrightness = brightness * (1f / 255f);
		mActivity.getWindow().setAttributes(lp);
	}
}
