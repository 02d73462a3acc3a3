/*
 * Status screen for a successful transfer. init sends a Volley request with parameter code "46"
 * and the sign extra. On success code -1, fastjson maps the reply to CreditorStatusSuccessEntity,
 * which is rendered as one HTML block of label and value pairs in the content TextView; any other
 * code toasts the server's message. The queue is kept in a field so that onDestroy can stop it.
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
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CreditorStatusSuccessEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;

import java.util.Map;

import org.json.JSONObject;

/** 转让成功 */
public class CreditorStutusSusseceeActivity extends CreditorStatusBaseActivity {
	private static final String TAG = "CreditorStutusSusseceeActivity";
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_stutus);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// requen is created only in init, so it may still be null here.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		super.findViews();

	}

	@Override
	protected void init() {
		super.init();

		requen = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters(this, "46");
		Object sign = getIntent().getExtras().get("sign");
		p.put("sign", "" + sign);

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				initData(jobj);
			} else {
				Toast.makeText(CreditorStutusSusseceeActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private CreditorStatusSuccessEntity mData;

	private void initData(JSONObject jobj) {
		mData = JSON.parseObject(jobj.toString(),
				CreditorStatusSuccessEntity.class);

		String transferStatus = "";
		// Transfer type 0 shows the bidding label; any other value shows the creditor_status_orien
		// string.
		if (mData.getTransferType() == 0) {
			transferStatus = getString(R.string.creditor_status_bidding);
		} else {
			transferStatus = getString(R.string.creditor_status_orien);
		}

		// Labels are drawn in dark grey and values in a lighter grey, except the two amounts,
		// which are red.
		final String keyColor = "#333333";
		final String valueColor = "#666666";
		final String red = "#e34f4f";
		StringBuilder contentStr = new StringBuilder();
		contentStr.append("<div style=\"color:#333333\">");
		contentStr
				.append(PersonUtils.gethtmlText(keyColor,
						getString(R.string.creditor_status_transferStatus),
						valueColor, getString(R.string.state_yichenggong)));
		// Every label after the first is prefixed with <br/>, so each pair starts on a new line
		// inside the wrapping div.
		contentStr.append(PersonUtils.gethtmlText(keyColor, "<br/>"
				+ getString(R.string.creditor_status_transferType), valueColor,
				transferStatus));
		contentStr.append(PersonUtils
				.gethtmlText(keyColor,
						"<br/>"
								+ getString(R.string.creditor_status_assigneeName),
						valueColor, mData.getAssigneeName()));
		contentStr.append(PersonUtils.gethtmlText(keyColor, "<br/>"
				+ getString(R.string.creditor_status_successTransferTime),
				valueColor, mData.getSuccessTransferTime()));
		// Each amount is followed by " 元" as plain text; its number comes from the entity getter
		// as it is.
		contentStr
				.append(PersonUtils
						.gethtmlText(
								keyColor,
								"<br/>"
										+ getString(R.string.creditor_status_collectCapital),
								red, mData.getCollectCapital() + " 元"));
		contentStr
				.append(PersonUtils.gethtmlText(keyColor, "<br/>"
						+ getString(R.string.creditor_status_collectBid), red,
						mData.getCollectBid() + " 元"));
		contentStr.append("</div>");

		Log.i(TAG, contentStr.toString());

		TextView creditor_stutus_content = (TextView) findViewById(R.id.creditor_stutus_content);
		// Html.fromHtml turns the assembled markup into styled text for the TextView.
		creditor_stutus_content.setText(Html.fromHtml(contentStr.toString()));

	}
}
