package com.prilera.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索输入框：有文字且有焦点时右边显示清除图标，点它清空文字并回调 ClearAction.onClear()。
 */
public class SearchEditText extends EditText {

	/** 清空文字后的回调 */
	public interface ClearAction {
		void onClear();
	}

	private Drawable mClear;
	private ClearAction mClearAction;

	public SearchEditText(Context context) {
		super(context);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		mClear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	public void setOnClearListener(ClearAction action) {
		mClearAction = action;
	}

	private void updateClearIcon() {
		Drawable[] ds = getCompoundDrawables();
		boolean show = isFocused() && getText().length() > 0;
		setCompoundDrawables(ds[0], ds[1], show ? mClear : null, ds[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			setText("");
			if (mClearAction != null) {
				mClearAction.onClear();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
