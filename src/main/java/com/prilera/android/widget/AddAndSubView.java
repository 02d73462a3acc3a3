/*
 * Builds a horizontal row of a minus button, a numeric edit field and a plus button. Both buttons
 * read the field through getNum, step the value by one and write it back through setNum, so the
 * field text is the only state. The minus step is clamped so a press never goes below 0, though
 * typing can still put any digits in the field.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 数量加减器：“-”、数字输入框、“+”，数量不小于 0。
 */
public class AddAndSubView extends LinearLayout {

	private final EditText mNum;

	public AddAndSubView(Context context) {
		this(context, null);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Button sub = new Button(context);
		sub.setText("-");
		mNum = new EditText(context);
		mNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		mNum.setGravity(Gravity.CENTER);
		mNum.setText("0");
		Button add = new Button(context);
		add.setText("+");
		sub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From 0 a press stays at 0, since max(0, 0 - 1) is 0.
				setNum(Math.max(0, getNum() - 1));
			}
		});
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setNum(getNum() + 1);
			}
		});
		addView(sub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Zero width with weight 1 makes the field take all the width the two buttons leave.
		addView(mNum, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(add, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 当前数量，没填或不是数字时为 0 */
	public int getNum() {
		try {
			// trim lets " 7 " parse as 7. Empty text, or digits outside int range, throw and give
			// 0.
			return Integer.parseInt(mNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setNum(int num) {
		mNum.setText(String.valueOf(num));
		// Moves the cursor to the end, so further typing appends after the new number.
		mNum.setSelection(mNum.getText().length());
	}
}
