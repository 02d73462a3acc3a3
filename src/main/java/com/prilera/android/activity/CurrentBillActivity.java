/*
 * Shows the details of one bill. init builds a Volley request from DataHandler parameters plus the
 * bill id taken from the intent and the logged-in user's id, then queues it. initListen passes the
 * JSON reply to initData, which first checks the error code and then turns the reply into
 * CurrentBillData and renders it as a single HTML block in the cur_common_content TextView. The
 * queue is kept in a field so that onDestroy can stop it.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.prilera.android.entity.CurrentBillData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 当前账单
 */
public class CurrentBillActivity extends BaseActivity {

	private String TAG = "CurrentBillActivity";
	private TextView content;
	/**
	 * Kept as a field, not a local variable, because onDestroy needs to reach it to stop it.
	 */
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does during its own onCreate.
		setContentView(R.layout.activity_common_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.financia_bill_detail_dueDate, true, 0,R.string.tv_back,0);
	}
	@Override
	protected void init() {
		super.init();
		// The map comes from DataHandler with the fixed code "37". The bill id and user id are
		// added before the map is turned into the request URL.
		Map<String, String> paraMap = DataHandler.getNewParameters(this, "37");
		// Appending "" turns a missing billId extra, which is a null String, into the text "null"
		// instead of putting null into the map.
		paraMap.put("billId", getIntent().getExtras().getString("billId")+"");
		paraMap.put("user_id", ((BaseApplication) getApplication()).getUser_2()
				.getId() + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, initListen,
				DataHandler.getEor(this));
		// A new queue is created for each init call, and this field points to the latest one.
		requen = Volley.newRequestQueue(this);
		requen.add(request);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			// Stopping the queue halts its dispatchers, so requests still waiting in it are not
			// processed after the activity is gone.
			requen.stop();
		}
		super.onDestroy();
	}
	/**
	 * This field initialiser runs when the activity object is constructed, so the listener already
	 * exists when init passes it to the request.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<org.json.JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};
	private void initData(JSONObject jobj) {
		// Error code -2 opens the expired-login dialog, and -1 is the only code that leads to
		// rendering. Any other code shows the server message with the code appended; for example,
		// message "fail" with code 5 gives the toast "fail id:5".
		if(JSONManager.getError(jobj)==-2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}else if (JSONManager.getError(jobj)!=-1) {
			Toast.makeText(this, JSONManager.getMsg(jobj)+" id:"+JSONManager.getError(jobj), Toast.LENGTH_LONG).show();
		}else {
			content = (TextView) findViewById(R.id.cur_common_content);
			// fastjson fills CurrentBillData by matching the reply's property names to the
			// entity's fields.
			CurrentBillData mData = JSON.parseObject(jobj.toString(), CurrentBillData.class);
			String keyColor = getString(R.color.text_gray_dark);
			String valueColor = "#666666";
			StringBuilder contentStr = new StringBuilder();
			// Every row after the first puts <br/> in front of its label, so each row starts on a
			// new line without a blank line at the top. The unit text is appended to each value: 元
			// for amounts, 期 for period counts and % for the rate.
			contentStr
			.append("<div style=\"color:#333333\">")
			.append(PersonUtils.gethtmlText(keyColor, getString(R.string.cur_bill_detail_repayAmount), valueColor, mData.getRepayAmount()+" 元"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_expiryDate), valueColor, mData.getExpiryDate()))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_repayWay), valueColor, mData.getRepayWay()))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_repayCapital), valueColor, StringManager.parseInt(mData.getRepayCapital())+" 元"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_annualRate), valueColor, mData.getAnnualRate()+" %"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_interestSum), valueColor, mData.getInterestSum()+" 元"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_receivedAmount), valueColor, mData.getReceivedAmount()+" 元"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_receivedNum), valueColor, mData.getReceivedNum()+" 期"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_remainNum), valueColor, mData.getRemainNum()+" 期"))
			.append(PersonUtils.gethtmlText(keyColor, "<br/>"+getString(R.string.cur_bill_detail_remainAmount), valueColor, mData.getRemainAmount()+" 元"))
			.append("</div>");
			Log.i(TAG, contentStr.toString());
			// Html.fromHtml turns the markup into styled text, so the TextView shows colours and
			// line breaks instead of raw tags.
			content.setText(Html.fromHtml(contentStr.toString()));
		}
	}

}
