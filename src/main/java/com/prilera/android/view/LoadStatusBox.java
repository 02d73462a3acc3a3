package com.prilera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilera.android.R;

/**
 * 联网加载的占位框：loading() 显示进度并触发本框的点击监听（调用方在监听里发请求），
 * failed() 显示“加载失败，点击重试”，点击后重新 loading()；success() 隐藏本框。
 */
public class LoadStatusBox extends LinearLayout {

	private final ProgressBar mProgress;
	private final TextView mText;
	private OnClickListener mListener;
	private boolean mFailed;

	public LoadStatusBox(Context context) {
		this(context, null);
	}

	public LoadStatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有失败状态可以点击重试，加载中的点击不重复请求
				if (mFailed) {
					loading();
				}
			}
		});
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mListener = l;
	}

	/** 显示加载中，并通知点击监听去加载 */
	public void loading() {
		mFailed = false;
		setVisibility(VISIBLE);
		mProgress.setVisibility(VISIBLE);
		mText.setText(R.string.lib_loading);
		if (mListener != null) {
			mListener.onClick(this);
		}
	}

	/** 加载失败，等待点击重试 */
	public void failed() {
		mFailed = true;
		setVisibility(VISIBLE);
		mProgress.setVisibility(GONE);
		mText.setText(R.string.lib_load_failed);
	}

	/** 加载成功，隐藏本框 */
	public void success() {
		mFailed = false;
		setVisibility(GONE);
	}
}
