package com.prilera.android.pagerindicator;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 自动轮播的 ViewPager：startAutoScroll() 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停。
 */
public class AutoLoopViewPager extends ViewPager {

	private static final int DEFAULT_INTERVAL = 1500;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mInterval = DEFAULT_INTERVAL;
	private boolean mAutoScroll;
	private boolean mBoundaryCaching;
	private FactorScroller mScroller;
	private double mAutoScrollFactor = 1.0;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			if (mAutoScroll) {
				mHandler.postDelayed(this, mInterval);
			}
		}
	};

	public AutoLoopViewPager(Context context) {
		super(context);
		setScroller(context);
	}

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller(context);
	}

	/** 换上可以放慢翻页动画的 Scroller（support-v4 的 ViewPager 没有公开的设置方法） */
	private void setScroller(Context context) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			mScroller = new FactorScroller(context, (Interpolator) interpolator.get(null));
			field.set(this, mScroller);
		} catch (Exception e) {
			mScroller = null;
		}
	}

	/** 自动翻页时动画时长的倍数 */
	public void setAutoScrollDurationFactor(double factor) {
		mAutoScrollFactor = factor;
	}

	/**
	 * 边界缓存：本控件不包装适配器、首尾页不重复创建，这里只记下设置。
	 */
	public void setBoundaryCaching(boolean flag) {
		mBoundaryCaching = flag;
	}

	public void setInterval(int interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, mInterval);
	}

	/** 翻到下一页，最后一页之后回到第一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = (getCurrentItem() + 1) % adapter.getCount();
		if (mScroller != null) {
			mScroller.factor = mAutoScrollFactor;
		}
		setCurrentItem(next, next != 0);
		if (mScroller != null) {
			mScroller.factor = 1.0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoScroll) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mNext);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mNext);
				mHandler.postDelayed(mNext, mInterval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			mHandler.removeCallbacks(mNext);
			mHandler.postDelayed(mNext, mInterval);
		}
	}

	/** 动画时长乘以 factor 的 Scroller */
	private static class FactorScroller extends Scroller {
		double factor = 1.0;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
