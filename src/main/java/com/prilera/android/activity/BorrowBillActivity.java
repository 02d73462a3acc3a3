/*
 * Loads the user's repayment bills with operation "87" into a list shared with BorrowBillAdapter.
 * Tapping a bill opens BorrowBillDetailActivity for a result. A RESULT_OK from any child triggers
 * a full reload, so changes made in the detail screen show up.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.BorrowBillAdapter;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BorrowBill;
import com.prilera.android.manager.TitleManager;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款账单：我的每期还款账单；点一行进入账单详情（还款在详情里），返回时刷新
 */
public class BorrowBillActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The adapter holds this same list, so load changes it in place and then notifies the adapter
	 * instead of creating a new adapter.
	 */
	private LinkedList<BorrowBill> bills = new LinkedList<BorrowBill>();
	private BorrowBillAdapter adapter;
	/**
	 * A single queue is created once and reused by every reload.
	 */
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.borrow_bill_title, true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.simple_list);
		adapter = new BorrowBillAdapter(this, bills);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		requen = Volley.newRequestQueue(this);
		load();
	}

	private void load() {
		Map<String, String> mp = DataHandler.getNewParameters(this, "87");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		// Only the first page is requested, so bills beyond it are not listed.
		mp.put("currPage", "1");
		DataHandler.sendTrueRequest(requen, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The list is cleared before refilling, so a reload replaces the rows instead
					// of appending to them.
					bills.clear();
					bills.addAll(JSON.parseArray(((JSONObject) msg.obj).getJSONArray("list").toString(),
							BorrowBill.class));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BorrowBill bill = bills.get(position);
		Intent it = new Intent(this, BorrowBillDetailActivity.class);
		it.putExtra("billId", bill.getId());
		it.putExtra("status", bill.getStatus());
		// The key name "chechPeriod" is kept as written, because the detail screen reads it under
		// exactly this name.
		it.putExtra("chechPeriod", bill.getChechPeriod());
		startActivityForResult(it, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK causes a reload; the request code is not checked.
		if (resultCode == RESULT_OK)
			load();
	}
}
