/*
 * Shows one system message at a time from the list passed in the intent, starting at the given
 * position, with previous, next and delete buttons. A ListIterator walks the list, and the forward
 * flag records which side of the shown item its cursor sits on. Deleting asks the server through
 * ComAsk, removes the item when the reply comes, then shows a neighbour or finishes. The ids of
 * all removed items go back to the caller as a comma-separated result.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.entity.SysMessage;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.util.ArrayList;
import java.util.ListIterator;

public class SysMsgDetail extends Activity implements View.OnClickListener {

	private TextView title;
	private TextView content;
	/**
	 * After a forward step the cursor sits just after the shown item; after a backward step it
	 * sits just before it.
	 */
	private ListIterator<SysMessage> iter;
	private StringBuilder removedItem;

	private boolean forward = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sys_msg_detail);

		TitleManager.showTitle(this, "系统消息", false);

		removedItem = new StringBuilder("");

		ArrayList<SysMessage> list = getIntent()
				.getParcelableArrayListExtra("beanSysMsg");
		// Must be between 0 and the list size, or listIterator throws.
		int curPos = getIntent().getIntExtra("position", 0);

		if (list == null) {
			ToastManager.showShort(this, "传参错误");
			finish();
			return;
		}

		iter = list.listIterator(curPos);

		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		for (int id : new int[] { R.id.previous, R.id.next, R.id.delete })
			findViewById(id).setOnClickListener(this);

		// The first next() shows the item at position, so position 1 in A, B, C shows B.
		updateView(true);
	}

	/**
	 * 显示下一条或上一条消息
	 * @param forward true 为下一条，false 为上一条
	 */
	private void updateView(boolean forward) {
		SysMessage sm;

		if (forward) {
			// Turning around needs an extra step past the shown item: with B shown after a forward
			// step, the first previous() returns B again and the second returns A.
			if (this.forward == false) {
				iter.next();
				this.forward = true;
			}
			if (iter.hasNext())
				sm = iter.next();
			else {
				Dialog dg = new AlertDialog.Builder(this).setMessage("已经是最后一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
		} else {
			if (this.forward == true) {
				iter.previous();
				this.forward = false;
			}
			if (iter.hasPrevious())
				sm = iter.previous();
			else {
				Dialog dg = new AlertDialog.Builder(this).setMessage("已经是第一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
		}

		title.setText(sm.getTitle());
		content.setText(Html.fromHtml(sm.getContent()));
	}

	/**
	 * 删除消息
	 */
	private void deleteItem() {
		// The restoring call returns the shown item again, so the cursor is left as it was.
		String ids;
		if (forward) {
			// With the cursor after the shown item, previous() returns that item.
			ids = iter.previous().getId() + "";
			iter.next();
		} else {
			ids = iter.next().getId() + "";
			iter.previous();
		}

		final String tpId = ids;

		ComAsk.deleteSysMail(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The user may have stepped on while the request was pending, so the deleted
				// message is found again by its id; a second reply for it finds nothing.
				boolean found = false;
				while (iter.hasPrevious())
					iter.previous();
				while (!found && iter.hasNext())
					found = tpId.equals(iter.next().getId() + "");
				if (!found)
					return;
				iter.remove();

				removedItem.append(tpId + ",");

				// After remove the cursor sits where the removed item was, so next() shows its
				// successor; forward is set first so updateView takes no extra step.
				if (iter.hasNext()) {
					forward = true;
					updateView(true);
				} else if (iter.hasPrevious()) {
					// The last item was removed, so with forward false updateView steps back to
					// the one before it.
					forward = false;
					updateView(false);
				} else {
					setMyResult();
					finish();
				}
			}
		}, ids);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			updateView(false);
			break;
		case R.id.next:
			updateView(true);
			break;
		case R.id.delete:
			deleteItem();
			break;
		}
	}

	/**
	 * 给返回设置数据
	 */
	private void setMyResult() {
		if (removedItem.length() > 0) {
			// Drops the trailing comma, so "3,7," becomes "3,7".
			removedItem.deleteCharAt(removedItem.length() - 1);
			Intent it = new Intent();
			it.putExtra("removedItem", removedItem.toString());
			this.setResult(RESULT_OK, it);
		} else {
			this.setResult(RESULT_CANCELED);
		}

	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity.
		setMyResult();
		super.onBackPressed();
	}

}
