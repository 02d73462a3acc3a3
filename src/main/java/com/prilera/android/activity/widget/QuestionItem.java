/*
 * List row view for one BorrowQuestion. bindView casts the item and fills the title, content,
 * answered state and checkbox from it. showCheckBox shows or hides the checkbox for multi-select
 * mode.
 */
package com.prilera.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.BorrowQuestion;

/**
 * 借款人收到的提问列表的一行（布局 question_item 的根）：标题、内容、是否已回答，多选时带勾选框
 */
public class QuestionItem extends LinearLayout {

	public QuestionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showCheckBox(boolean show) {
		findViewById(R.id.question_check).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void bindView(Object item) {
		// The cast throws ClassCastException for any item that is not a BorrowQuestion.
		BorrowQuestion q = (BorrowQuestion) item;
		((TextView) findViewById(R.id.question_title)).setText(q.title);
		((TextView) findViewById(R.id.question_content)).setText(q.content);
		((TextView) findViewById(R.id.question_state)).setText(q.isAnswer ? "已回答" : "未回答");
		((CheckBox) findViewById(R.id.question_check)).setChecked(q.isInSelected());
	}
}
