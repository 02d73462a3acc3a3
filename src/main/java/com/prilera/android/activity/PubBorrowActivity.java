/*
 * Form for publishing a loan request against a product chosen on an earlier screen. onCreate shows
 * extra limitRange as the allowed amount and wires the commit button. onClick checks the fields
 * and sends request opt 20 with the user id, extra productId and the five inputs, then toasts the
 * server msg and closes.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 发布借款：按所选借款产品填写标题、金额、年利率、期限和用途后提交
 */
public class PubBorrowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Purpose is submitted but not required; the other four fields must be non-empty before
	 * anything is sent.
	 */
	private EditText title, amount, apr, period, purpose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pub_borrow);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.publish_borrow, true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.pub_limit_range)).setText("借款额度：￥"
				+ getIntent().getStringExtra("limitRange") + "元");
		title = (EditText) findViewById(R.id.pub_title);
		amount = (EditText) findViewById(R.id.pub_amount);
		apr = (EditText) findViewById(R.id.pub_apr);
		period = (EditText) findViewById(R.id.pub_period);
		purpose = (EditText) findViewById(R.id.pub_purpose);
		findViewById(R.id.pub_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked here. Amount, rate and period go out exactly as typed, so
		// number and range checks are left to the server.
		if (TextUtils.isEmpty(title.getText()) || TextUtils.isEmpty(amount.getText())
				|| TextUtils.isEmpty(apr.getText()) || TextUtils.isEmpty(period.getText())) {
			ToastManager.showShort(this, "请填写完整的借款信息");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters(this, "20");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		mp.put("productId", getIntent().getStringExtra("productId"));
		mp.put("title", title.getText().toString());
		mp.put("amount", amount.getText().toString());
		mp.put("apr", apr.getText().toString());
		mp.put("period", period.getText().toString());
		mp.put("purpose", purpose.getText().toString());
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// finish runs on every message this handler receives, so the form closes after any
				// reply delivered to it, and the toast carries the server's own text.
				ToastManager.showShort(PubBorrowActivity.this, ((JSONObject) msg.obj).optString("msg"));
				finish();
			}
		}, true);
	}
}
