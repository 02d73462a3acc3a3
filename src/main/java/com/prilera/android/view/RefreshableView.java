package com.prilera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器：刷新时显示顶部的提示，finishRefresh() 后收起
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context) {
		super(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 刷新结束：收起顶部的提示（第一个子视图） */
	public void finishRefresh() {
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(GONE);
		}
	}
}
