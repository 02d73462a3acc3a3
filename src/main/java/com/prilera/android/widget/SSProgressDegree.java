/*
 * A horizontal determinate ProgressBar with a range of 0..100.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 投资进度条：水平的确定进度条（0~100），进度图可以用 setProgressDrawable 换成不同颜色。
 */
public class SSProgressDegree extends ProgressBar {

	public SSProgressDegree(Context context) {
		this(context, null);
	}

	public SSProgressDegree(Context context, AttributeSet attrs) {
		// The style is passed as the default style attribute, so attributes from XML still apply
		// on top of it.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		setMax(100);
	}
}
