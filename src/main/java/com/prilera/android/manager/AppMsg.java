/*
 * Builds a text banner at construction, then show() attaches it to a parent ViewGroup and
 * schedules its removal after the duration. The parent id, gravity and duration can be changed
 * before show(), and show() reads them at the time it is called. Calling show() again first
 * detaches the banner from wherever it sits.
 */
package com.prilera.android.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilera.android.R;

/**
 * 窗口内的提示条：加到 Activity 的某个父视图里（默认是内容区），显示 duration 毫秒后自动移除。
 */
public class AppMsg {

	/** 提示条样式：默认显示时长和背景色 */
	public static class Style {
		/**
		 * Duration is in milliseconds and background is a color resource id, resolved in the
		 * constructor.
		 */
		private final int duration;
		private final int background;

		public Style(int duration, int background) {
			this.duration = duration;
			this.background = background;
		}
	}

	/** 普通提示 */
	public static final Style STYLE_INFO = new Style(3000, R.color.lib_appmsg_info);

	private final Activity mActivity;
	private final TextView mView;
	private int mDuration;
	private int mParentId;
	private int mGravity = Gravity.TOP;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		mActivity = activity;
		mDuration = style.duration;
		mView = new TextView(activity);
		// Padding is 10dp converted to pixels, for example 20px at density 2.0.
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		mView.setPadding(pad, pad, pad, pad);
		mView.setGravity(Gravity.CENTER);
		mView.setTextColor(0xFFFFFFFF);
		mView.setBackgroundColor(activity.getResources().getColor(style.background));
		mView.setText(text);
	}

	public static AppMsg makeText(Activity context, CharSequence text, Style style) {
		return new AppMsg(context, text, style);
	}

	public static AppMsg makeText(Activity context, int resId, Style style) {
		return new AppMsg(context, context.getText(resId), style);
	}

	/** 放进 id 为 parentId 的 ViewGroup；找不到时放进内容区 */
	public void setParent(int parentId) {
		mParentId = parentId;
	}

	/** Gravity.TOP 或 Gravity.BOTTOM */
	public void setLayoutGravity(int gravity) {
		mGravity = gravity;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void show() {
		// A parent id of 0, or an id that does not resolve to a ViewGroup, falls back to the
		// content area.
		View found = mParentId != 0 ? mActivity.findViewById(mParentId) : null;
		ViewGroup parent = found instanceof ViewGroup ? (ViewGroup) found
				: (ViewGroup) mActivity.findViewById(android.R.id.content);
		// A view can have only one parent, so it is detached before it is added again.
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		// Only the vertical bits count, so BOTTOM combined with CENTER_HORIZONTAL still places the
		// banner at the bottom.
		boolean bottom = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
		if (parent instanceof FrameLayout) {
			parent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
		} else {
			// For a parent that is not a FrameLayout, the gravity becomes the insert position: -1
			// appends at the end for bottom, and 0 places the banner first for anything else.
			parent.addView(mView, bottom ? -1 : 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The banner may already be detached by then, so removal happens only while it
				// still has a parent.
				if (mView.getParent() != null) {
					((ViewGroup) mView.getParent()).removeView(mView);
				}
			}
		}, mDuration);
	}
}
