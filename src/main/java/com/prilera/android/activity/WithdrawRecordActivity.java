/*
 * Pages through the user's withdrawal records in an XListView. request(page) asks for opt 97 with
 * purpose 2 and empty time bounds. On success it replaces the data for page 1 or appends it for
 * later pages, records currPage, and enables pull-up loading while fewer rows are held than
 * totalCount. Pull-down reloads page 1, and pull-up asks for currPage + 1.
 */
package com.prilera.android.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.FundRecordsAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录：资金记录（OPT 97）中用途为提现（purpose=2）的部分，上拉加载下一页
 */
public class WithdrawRecordActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView mListView;
	private List<FundsRecords> mData = new ArrayList<FundsRecords>();
	private FundRecordsAdapter mAdapter;
	private RequestQueue requen;
	/**
	 * The last page applied to mData. It advances only when a reply with a page array arrives, so
	 * a failed load-more asks for the same page again.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_records);
		TitleManager.showTitle(this, null, R.string.withraw_record, true, 0, R.string.tv_back, 0);
		requen = Volley.newRequestQueue(this);
		mListView = (XListView) findViewById(R.id.funds_records_list);
		mAdapter = new FundRecordsAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until the first reply shows that more rows exist.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		request(1);
	}

	private void request(final int page) {
		Map<String, String> mp = DataHandler.getNewParameters(this, "97");
		mp.put("id", ((BaseApplication) getApplication()).getUser_2().getId() + "");
		mp.put("currPage", page + "");
		mp.put("purpose", "2");
		mp.put("startTime", "");
		mp.put("lastTime", "");
		requen.add(new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jobj) {
				// Both loaders are stopped first, so every reply, including errors, ends the pull
				// animations.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				int err = JSONManager.getError(jobj);
				if (err == -2) {
					UIManager.getLoginDialog(WithdrawRecordActivity.this, R.string.please_login_expired);
					return;
				} else if (err != -1) {
					ToastManager.showShort(WithdrawRecordActivity.this, JSONManager.getMsg(jobj));
					return;
				}
				JSONObject pg = jobj.optJSONObject("page");
				JSONArray arr = pg == null ? null : pg.optJSONArray("page");
				if (arr == null)
					return;
				// Clearing waits until the reply holds data, so a failed refresh keeps the old
				// rows on screen.
				if (page == 1)
					mData.clear();
				currPage = page;
				mData.addAll(JSON.parseArray(arr.toString(), FundsRecords.class));
				mAdapter.notifyDataSetChanged();
				// With totalCount 25 and 20 rows held, load-more is enabled; once all 25 are held
				// it turns off.
				mListView.setPullLoadEnable(mData.size() < pg.optInt("totalCount"));
			}
		}, DataHandler.getEor(this, mListView)));
	}

	@Override
	public void onRefresh() {
		request(1);
	}

	@Override
	public void onLoadMore() {
		request(currPage + 1);
	}
}
