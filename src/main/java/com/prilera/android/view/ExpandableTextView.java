package com.prilera.android.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilera.android.R;

/**
 * 可展开的文本：超过 3 行时先收起，只显示 3 行，下面的“展开/收起”切换显示全文。
 */
public class ExpandableTextView extends LinearLayout {

	private static final int MAX_COLLAPSED_LINES = 3;

	private final TextView mText;
	private final TextView mToggle;
	private boolean mCollapsed = true;
	private boolean mRelayout;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mText = new TextView(context);
		mToggle = new TextView(context);
		mToggle.setGravity(Gravity.RIGHT);
		mToggle.setTextColor(getResources().getColor(R.color.ss_ff9500));
		mToggle.setVisibility(GONE);
		mToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCollapsed = !mCollapsed;
				mText.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
				mToggle.setText(mCollapsed ? R.string.lib_expand : R.string.lib_collapse);
			}
		});
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text) {
		setContent(text);
	}

	public void setHtmlText(Spanned text) {
		setContent(text);
	}

	private void setContent(CharSequence text) {
		mRelayout = true;
		mText.setText(text);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mRelayout) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// 先按全文测量，超过 3 行才显示切换按钮
		mToggle.setVisibility(GONE);
		mText.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mText.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mText.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mToggle.setText(mCollapsed ? R.string.lib_expand : R.string.lib_collapse);
		mToggle.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
