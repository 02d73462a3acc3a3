/*
 * Shows one sent message, picked from a list passed in the intent, and lets the user delete it.
 * The list comes from extra beanSendMsg and the item from extra position, which defaults to 0.
 * Delete calls ComAsk.deleteSentMail with the id, and the handler returns RESULT_OK with
 * removedItem so the caller can drop that row.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.entity.SendedMail;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.Utils;

import java.util.ArrayList;

/**
 * 已发送的一封信：列表取 extra "beanSendMsg"，显示第 "position" 条；删除后把 id 作为 "removedItem" 返回
 */
public class SendMailDetail extends BaseActivity {

	private SendedMail mail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_mail_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "发件箱", true, 0, R.string.tv_back, 0);
		ArrayList<SendedMail> list = getIntent().getParcelableArrayListExtra("beanSendMsg");
		// Without the list there is nothing to show. The return stops the following lines from
		// dereferencing the null list while the activity closes.
		if (list == null) {
			ToastManager.showShort(this, "传参错误");
			finish();
			return;
		}
		mail = list.get(getIntent().getIntExtra("position", 0));
		((TextView) findViewById(R.id.title)).setText(mail.getTitle());
		((TextView) findViewById(R.id.receiver)).setText(getString(R.string.receiver_name, mail.getReceiver_name()));
		((TextView) findViewById(R.id.date)).setText(Utils.parseSendTime(mail.getTime().getTime()));
		((TextView) findViewById(R.id.content)).setText(Html.fromHtml(mail.getContent()));
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ComAsk.deleteSentMail(SendMailDetail.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Intent it = new Intent();
						// The id goes back as a string, so id 42 is returned as "42".
						it.putExtra("removedItem", mail.getId() + "");
						setResult(RESULT_OK, it);
						finish();
					}
				}, mail.getId() + "");
			}
		});
	}
}
