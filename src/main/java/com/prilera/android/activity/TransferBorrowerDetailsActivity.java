/*
 * Shows the loan behind a transferred debt claim as styled HTML. onCreate sets the title from
 * extra title. init builds parameters for extra opt, adds one pair named by extra key with extra
 * value, and fetches them through Volley. On success the title, amount, rate, period and borrower
 * become labelled lines in a single TextView; on failure the server msg is toasted.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 转让债权所属的借款标：按 extras 的 opt（50 转让方 / 57 受让方）和 key=value 取标的信息
 */
public class TransferBorrowerDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_detail);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		Map<String, String> p = DataHandler.getParameters(this, getIntent().getStringExtra("opt"));
		// The parameter name itself comes from the caller, so each caller decides which field
		// identifies the loan.
		p.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("value"));
		Volley.newRequestQueue(this).add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {
						if (JSONManager.getError(jobj) != -1) {
							Toast.makeText(mThis, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
							return;
						}
						// k colours the labels and v the values. Each later item starts its label
						// with a br, so the fields land on separate lines.
						String k = "#333333", v = "#666666";
						String html = "<div>" + PersonUtils.gethtmlText(k, getString(R.string.cur_borrow_detail_title), v, jobj.optString("title"))
								+ PersonUtils.gethtmlText(k, "<br/>" + getString(R.string.cur_borrow_detail_borrowAmount), v, jobj.optString("amount") + " 元")
								+ PersonUtils.gethtmlText(k, "<br/>" + getString(R.string.cur_borrow_detail_annualRate), v, jobj.optString("apr") + " %")
								+ PersonUtils.gethtmlText(k, "<br/>" + getString(R.string.cur_borrow_detail_borrowNum), v, jobj.optString("period") + " 期")
								+ PersonUtils.gethtmlText(k, "<br/>" + getString(R.string.transfer_borrower_name), v, jobj.optString("borrower"))
								+ "</div>";
						((TextView) findViewById(R.id.cur_common_content)).setText(Html.fromHtml(html));
					}
				}, DataHandler.getEor(this)));
	}
}
