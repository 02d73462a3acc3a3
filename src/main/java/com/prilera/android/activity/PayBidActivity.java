/*
 * Loads the user's loans still in repayment with operation "92" into a list backed by
 * PayBidAdapter. Tapping one opens InvestDetailsActivity in borrow-bill mode for that loan.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.PayBidAdapter;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.PayBid;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款中的借款；点一行打开借款标详情（借款账单类型）
 */
public class PayBidActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared with the adapter, which reads this list directly.
	 */
	private LinkedList<PayBid> bids = new LinkedList<PayBid>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.pay_bid_title, true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.simple_list);
		// Declared final so the response handler can notify it.
		final PayBidAdapter adapter = new PayBidAdapter(this, bids);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters(this, "92");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		// Only the first page is requested.
		mp.put("currPage", "1");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Rows are appended without clearing, which works because the request runs
					// once per creation.
					bids.addAll(JSON.parseArray(((JSONObject) msg.obj).getJSONArray("page").toString(),
							PayBid.class));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The details screen receives the loan id as "borrowId" and uses "page_type" to select its
		// borrow-bill layout.
		map.put("borrowId", bids.get(position).getId());
		map.put("page_type", InvestDetailsActivity.PAGE_TYPE_BORROW_BILL);
		UIManager.switcher(this, InvestDetailsActivity.class, map);
	}
}
