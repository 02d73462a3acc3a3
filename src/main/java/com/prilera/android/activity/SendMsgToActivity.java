/*
 * Compose screen for an in-site message. The receiver field may be prefilled from extra
 * receiverName. Send trims the three fields, refuses if any is empty and passes them as one array
 * to ComAsk.sendInnerMail, whose handler toasts success and closes the screen.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

/**
 * 写站内信：收件人用户名、标题、内容，经 ComAsk.sendInnerMail (OPT 80) 发出
 */
public class SendMsgToActivity extends BaseActivity {

	private EditText mEtReceiver, mEtTitle, mEtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_send_msg_to);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_write_mail, true, 0, R.string.tv_back, 0);
		mEtReceiver = (EditText) findViewById(R.id.send_msg_et_receiver);
		// 从标的详情给借款人发信时，收件人已填好
		mEtReceiver.setText(getIntent().getStringExtra("receiverName"));
		mEtTitle = (EditText) findViewById(R.id.send_msg_et_title);
		mEtContent = (EditText) findViewById(R.id.send_msg_et_content);
		findViewById(R.id.send_msg_tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The array order is receiver, title, content. Because of the trim, a field of
				// only spaces counts as empty.
				String[] param = { mEtReceiver.getText().toString().trim(), mEtTitle.getText().toString().trim(),
						mEtContent.getText().toString().trim() };
				if (param[0].length() == 0 || param[1].length() == 0 || param[2].length() == 0) {
					ToastManager.showShort(SendMsgToActivity.this, "请填写收件人、标题和内容");
					return;
				}
				ComAsk.sendInnerMail(null, param, SendMsgToActivity.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ToastManager.showShort(SendMsgToActivity.this, "发送成功");
						finish();
					}
				});
			}
		});
	}
}
