/*
 * Sets new text and starts a short animation that slides it up from one full view height below its
 * place.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 向上滚动的公告条：每次 setText 新文字从下方滚入。
 */
public class UpMarqueeTextView extends TextView {

	private static final int DURATION = 500;

	public UpMarqueeTextView(Context context) {
		super(context);
	}

	public UpMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 换成新文字并从下往上滚入 */
	public void setText(String text) {
		// Only this String overload animates; setText calls with other CharSequence types go
		// straight to TextView.
		super.setText(text);
		// y moves from 1 times the view's own height to 0, while x stays put.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(DURATION);
		startAnimation(in);
	}
}
