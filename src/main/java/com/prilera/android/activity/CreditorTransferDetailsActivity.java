/*
 * Fetches one debt-transfer record using the "opt", "key" and "value" extras. It shows a text
 * summary above an expandable list of the debt's records. The list adapter starts empty and gets
 * the parsed DebtRightDetail once the response succeeds.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.DebtDetailAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.DebtRightDetail;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 债权转让详情：按 extras 的 opt（49 转让方 / 56 受让方）和 key=value 取详情，
 * 上面显示转让的概要，下面是按审核科目分组的债权资料
 */
public class CreditorTransferDetailsActivity extends BaseActivity {
	private DebtDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_transfer_details);
		super.onCreate(savedInstanceState);
		// The title bar shows the "title" extra.
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// The adapter starts with no debt, so the list is empty until the response arrives.
		adapter = new DebtDetailAdapter(this, null);
		((ExpandableListView) findViewById(R.id.creditor_transfer_details_list)).setAdapter(adapter);
		// The caller chooses both the operation and the single lookup parameter through "key" and
		// "value".
		Map<String, String> p = DataHandler.getParameters(this, getIntent().getStringExtra("opt"));
		p.put(getIntent().getStringExtra("key"), getIntent().getStringExtra("value"));
		// With a null request body, Volley's JsonObjectRequest sends a GET; the listener runs on
		// the main thread.
		Volley.newRequestQueue(this).add(new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {
						// An error code of -1 means success; any other code shows the server
						// message and leaves the screen empty.
						if (JSONManager.getError(jobj) != -1) {
							Toast.makeText(mThis, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
							return;
						}
						((TextView) findViewById(R.id.creditor_transfer_details_summary)).setText(jobj.optString("title")
								+ "\n本金￥" + jobj.optString("debt_amount") + "  转让价￥" + jobj.optString("transfer_price")
								+ "\n最高竞价￥" + jobj.optString("max_offer_price"));
						// The whole response is mapped onto DebtRightDetail by field name.
						adapter.setDebt(JSON.parseObject(jobj.toString(), DebtRightDetail.class));
						adapter.notifyDataSetChanged();
					}
				}, DataHandler.getEor(this)));
	}
}
