/*
 * Shows the details of one current borrowing. init sends a Volley request built from DataHandler
 * parameters with the bill id from the intent and the user's id, and initListen forwards the JSON
 * reply to initData. initData checks the error code, maps the reply onto CurrentBorrowDetailData
 * and writes eight labelled rows as HTML into the cur_common_content TextView.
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
import com.prilera.android.entity.CurrentBorrowDetailData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 当前借款
 */
public class CurrentBorrowDetail extends BaseActivity {

	private String TAG = "CurrentBorrowDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout exists while the base class
		// runs its own setup.
		setContentView(R.layout.activity_common_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.financia_bill_detail_cur_bill_detail, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// DataHandler supplies the base parameter map for code "38". Here the user's id goes under
		// the key "id", and the bill id goes under "billId".
		Map<String, String> paraMap = DataHandler.getNewParameters(this, "38");
		// If the intent has no billId extra, the null String is appended to "" and is sent as the
		// text "null".
		paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
		paraMap.put("id",
				((BaseApplication) getApplication()).getUser_2().getId() + "");
		// The request is built with a null body and the shared listener and error handler, and it
		// is answered on the main thread, where initData touches views.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, initListen,
				DataHandler.getEor(this));
		// This queue is a local variable, so nothing else in the class holds it after init
		// returns.
		RequestQueue requen = Volley.newRequestQueue(this);
		requen.add(request);
	}

	/**
	 * Because it is a field initialiser, this listener is created with the activity object, before
	 * init uses it.
	 */
	private Response.Listener<JSONObject> initListen = new Response.Listener<org.json.JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};

	private void initData(JSONObject jobj) {
		// -2 means the login has expired and opens the login dialog. -1 is the only code that
		// renders the details. Any other code shows a long toast made of the message plus " id:"
		// and the code.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(
					this,
					JSONManager.getMsg(jobj) + " id:"
							+ JSONManager.getError(jobj), Toast.LENGTH_LONG)
					.show();
		} else {
			TextView content = (TextView) findViewById(R.id.cur_common_content);
			// fastjson parses the reply's full text into CurrentBorrowDetailData, and the getters
			// below read from that object.
			CurrentBorrowDetailData mData = JSON.parseObject(
					jobj.toString(), CurrentBorrowDetailData.class);
			// Labels and values use fixed hex colours that are passed to PersonUtils.gethtmlText
			// for every row.
			String keyColor = "#333333";
			String valueColor = "#666666";
			StringBuilder contentStr = new StringBuilder();
			// The title row has no unit. From the second row on, each label starts with <br/> so
			// that every row gets its own line. Amounts get 元, period counts get 期 and the rate
			// gets %.
			contentStr
					.append("<div style=\"color:#333333\">")
					.append(PersonUtils.gethtmlText(keyColor,
							getString(R.string.cur_borrow_detail_title),
							valueColor, mData.getBorrowTitle()))
					.append(PersonUtils.gethtmlText(
							keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_borrowAmount),
							valueColor, mData.getBorrowAmount() + " 元"))
					.append(PersonUtils.gethtmlText(
							keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_interestSum),
							valueColor, mData.getInterestSum() + " 元"))
					.append(PersonUtils.gethtmlText(keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_borrowNum),
							valueColor, mData.getBorrowNum() + " 期"))
					.append(PersonUtils.gethtmlText(keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_annualRate),
							valueColor, mData.getAnnualRate() + " %"))
					.append(PersonUtils.gethtmlText(keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_eachPayment),
							valueColor, mData.getEachPayment() + " 元"))
					.append(PersonUtils.gethtmlText(keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_paidPeriods),
							valueColor, mData.getPaidPeriods() + " 期"))
					.append(PersonUtils.gethtmlText(keyColor,
							"<br/>"
									+ getString(R.string.cur_borrow_detail_remainPeriods),
							valueColor, mData.getRemainPeriods() + " 期"))
					.append("</div>");
			Log.i(TAG, contentStr.toString());
			// Html.fromHtml turns the built markup into styled text before it is shown.
			content.setText(Html.fromHtml(contentStr.toString()));
		}
	}

}
