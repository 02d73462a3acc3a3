/*
 * Loads and shows one financial bill's details. init builds the request parameters from
 * DataHandler with the bill id from the intent and the current user id, then sends a Volley JSON
 * request whose reply goes to initData. initData checks the error code, then fills the header text
 * views from the parsed data. Three entries open further screens for the same bill, and onDestroy
 * stops the request queue.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FinancialBillDetailData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FinancialBillDetailActivity extends BaseActivity implements View.OnClickListener {

	private FinancialBillDetailData mData;
	private RequestQueue requen;

	/**
	 * Runs on the main thread with the Volley reply and passes it on to initData.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_financia_bill_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.borrow_bill_detail_title), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// These three views are the only ones given this listener, and each one maps to a case in
		// onClick.
		findViewById(R.id.financia_bill_detail_cur_bill_detail).setOnClickListener(this);
		findViewById(R.id.financia_bill_detail_dueDate).setOnClickListener(this);
		findViewById(R.id.financia_bill_detail_cur_bill_history).setOnClickListener(this);
	}

	@Override
	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		// Starts from the base parameters DataHandler provides for the fixed code "36", then adds
		// the bill and user.
		Map<String, String> p = DataHandler.getParameters(this, "36");
		// getExtras() returns null when the intent carries no extras, so whatever launches this
		// screen must supply "billId".
		String billId = getIntent().getExtras().getString("billId");
		p.put("billId", billId);
		p.put("user_id", ((BaseApplication) getApplication()).getUser_2().getId());

		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(this));

		requen.add(request);

	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			// Stops the queue so no reply reaches this activity after it has been destroyed.
			requen.stop();
		}
		super.onDestroy();
	}

	/**
	 * 设置账单详情页面的数据
	 * 
	 * @param jobj
	 */
	private void initData(JSONObject jobj) {
		// An error code of -2 opens the login-expired dialog, any other code besides -1 shows the
		// server's message, and -1 means success.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			// fastjson maps the whole reply onto FinancialBillDetailData, and the text views are
			// filled from its getters.
			mData = JSON.parseObject(jobj.toString(), FinancialBillDetailData.class);
			((TextView) findViewById(R.id.financia_bill_detail_billTitle)).setText(mData.getBillTitle());
			((TextView) findViewById(R.id.financia_bill_detail_billNo)).setText(mData.getBillNo());
			((TextView) findViewById(R.id.financia_bill_detail_platformName)).setText(mData.getPlatformName());
			((TextView) findViewById(R.id.financia_bill_detail_hotline)).setText(mData.getHotline());
			
			((TextView) findViewById(R.id.financia_bill_detail_info))
					.setText("    感谢您使用" + mData.getPlatformName() + "借贷服务，我平台客服专线："
							+ mData.getHotline() + " 竭诚为您服务！");
			
			((TextView) findViewById(R.id.financia_bill_detail_userName)).setText("尊敬的" + mData.getUserName() + "用户");
			((TextView) findViewById(R.id.financia_bill_detail_cur_bill_billDate)).setText(mData.getBillDate());

		}
	}

	@Override
	public void onClick(View view) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Each target screen gets the same billId this screen was opened with.
		map.put("billId", getIntent().getExtras().getString("billId"));
		switch (view.getId()) {
		case R.id.financia_bill_detail_cur_bill_detail:
			UIManager.switcher(this, CurrentBillActivity.class,map);
			break;
		case R.id.financia_bill_detail_dueDate:
			UIManager.switcher(this, CurrentBorrowDetail.class,map);
			break;
		case R.id.financia_bill_detail_cur_bill_history:
			UIManager.switcher(this, HistoryRepaymentActivity.class,map);
			break;
		}
	}
}
