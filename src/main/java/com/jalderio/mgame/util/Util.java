package com.jalderio.mgame.util;

import android.content.Context;

public class Util
{
	/**
	 * Converts dp to pixels at the display's density, rounded; e.g. 10dp at density 2 gives 20px.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up for positive values, e.g. 1.5dp at density 3
		// gives 5px.
		return (int) (dpValue * scale + 0.5f);
	}
}
