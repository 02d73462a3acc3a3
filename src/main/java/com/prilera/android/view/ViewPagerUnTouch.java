package com.prilera.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手势翻页的 ViewPager：setScanScroll(false) 后只能用 setCurrentItem 切换页面。
 */
public class ViewPagerUnTouch extends ViewPager {

	private boolean mScanScroll = true;

	public ViewPagerUnTouch(Context context) {
		super(context);
	}

	public ViewPagerUnTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置是否可以滑动翻页 */
	public void setScanScroll(boolean scanScroll) {
		mScanScroll = scanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScanScroll && super.onTouchEvent(ev);
	}
}
