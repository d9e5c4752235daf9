/*
 * A TextView whose height is replaced by an estimate. The text's single-line width is divided by
 * the usable screen width to get a line count. That count is multiplied by the font's line height
 * plus 2 px, and the vertical compound padding is added. The width from the normal measure pass is
 * kept.
 */
package com.jalderio.mgame.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextViewMeasure extends TextView {
	public TextViewMeasure(Context context) {
		super(context);
	}

	public TextViewMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressLint("FloatMath")
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Until a layout exists, the standard measured size stands.
		if (getLayout() != null) {
			float maxLineHeight = getMaxLineHeight(getText().toString());
			int maxHeight = getCompoundPaddingTop()
					+ getCompoundPaddingBottom();

			maxHeight += (int) maxLineHeight;
			int widthSize = getMeasuredWidth();
			setMeasuredDimension(widthSize, maxHeight);
		}
	}

	@SuppressWarnings("deprecation")
	private float getMaxLineHeight(String str) {
		float spacing = 2.0F;
		// The width comes from the whole screen, not this view's measure spec, and the context
		// must be an Activity or the cast throws.
		float screenW = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth();
		float left = 0.0F;
		float right = 0.0F;
		// Parent padding is subtracted only for RelativeLayout and LinearLayout parents.
		if (getParent() instanceof RelativeLayout) {
			left = ((RelativeLayout) getParent()).getPaddingLeft();
			right = ((RelativeLayout) getParent()).getPaddingRight();
		} else if (getParent() instanceof LinearLayout) {
			left = ((LinearLayout) getParent()).getPaddingLeft();
			right = ((LinearLayout) getParent()).getPaddingRight();
		}
		// Example: a 1080 px screen less 40 px of parent padding and 20 px of own padding leaves
		// 1020 px, so 900 px of text gives ceil(0.88) = 1 line and 1500 px gives 2. Empty text
		// gives 0 lines, leaving only the padding.
		int maxline = (int) Math.ceil(getPaint().measureText(str)
				/ (screenW - left - right - getCompoundPaddingLeft() - getCompoundPaddingRight()));

		// Ascent is negative, so with ascent -30 and descent 8 each line counts 8 + 30 + 2 = 40
		// px.
		float maxheight = (getPaint().getFontMetrics().descent
				- getPaint().getFontMetrics().ascent + spacing)
				* maxline;
		return maxheight;
	}

}
