package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

/**
 * 给借款人发信: 收信人来自 extra "receiverName", 经站内信发送(OPT 80)
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
	private EditText title, content;
	private String receiverName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_message);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.send_message_title, true, 0, R.string.tv_back, 0);
		receiverName = getIntent().getStringExtra("receiverName");
		((TextView) findViewById(R.id.send_message_receiver)).setText(receiverName);
		title = (EditText) findViewById(R.id.send_message_subject);
		content = (EditText) findViewById(R.id.send_message_content);
		findViewById(R.id.send_message_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(title.getText()) || TextUtils.isEmpty(content.getText())) {
			ToastManager.showShort(this, "请填写标题和内容");
			return;
		}
		ComAsk.sendInnerMail(null, new String[] { receiverName, title.getText().toString(),
				content.getText().toString() }, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ToastManager.showShort(SendMessageActivity.this, "发送成功");
				finish();
			}
		});
	}
}
