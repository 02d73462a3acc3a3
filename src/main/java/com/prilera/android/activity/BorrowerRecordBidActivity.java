/*
 * Shows the bid records of one borrow as a pull-to-refresh list with paging. Pulling down clears
 * mData and requests page 1 through initListen, while pulling up requests the page after currPage
 * through loadMoreListen. Both listeners pass the response to dataHandler, which appends the
 * entries to mData, refreshes the adapter and decides from the page size whether more pages exist.
 * currPage moves on only after a successful, non-empty load, so the next pull-up after a failed
 * one asks for the same page.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.BorrowerRecordBidAdpter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BorrowerRecord;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投标记录
 */
public class BorrowerRecordBidActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private RequestQueue requen;
	private List<BorrowerRecord> mData;
	public BorrowerRecordBidAdpter mAdpater;
	public ListView mListView;
	public PullToRefreshListView mpull;
	private Map<String, String> paraMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_borrower_records_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.borrower_records_bill_title, true,
				0, R.string.tv_back, 0);
	}

	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<BorrowerRecord>();
		mpull = initPullRefresh(R.id.borrwer_records_bill, this);
		mListView = getListView(mpull);
		mAdpater = new BorrowerRecordBidAdpter(this, mData);
		mListView.setAdapter(mAdpater);
		mListView.setOnItemClickListener(this);
		// The first load starts by triggering a pull-down refresh, so it goes through
		// onPullDownToRefresh and initListen like any later refresh.
		mpull.doPullRefreshing(true, 500l);
	}

	/**
	 * Holds the last page loaded; initListen resets it to 1 and loadMoreListen raises it.
	 */
	private int currPage = 1;

	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		paraMap = DataHandler.getNewParameters(this, "12");
		// get(...).toString() accepts the extra whatever type it was stored as.
		String borrowId = getIntent().getExtras().get("borrowId").toString();
		paraMap.put("borrowId", borrowId + "");
		// The currPage parameter shadows the field, so this sends the page that was asked for, not
		// the stored one.
		paraMap.put("currPage", currPage + "");

		JsonObjectRequest jor = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(this, mpull));
		requen.add(jor);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// On success the stored page goes back to 1 and the last-updated label shows the
			// current month, day and time.
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;// 初始化
				mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
						.format(new Date()));
			}
			dataHandler(jobj);
			mpull.onPullDownRefreshComplete();
		}

	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Only a successful response with totalNum above 0 moves currPage on: after page 2
			// loads, currPage becomes 2 and the next pull-up asks for page 3.
			if (JSONManager.getError(jobj) == -1
					&& JSONManager.getInt(jobj, "totalNum") > 0) {
				currPage++;
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}
	};

	private void dataHandler(JSONObject jobj) {
		// Any other response, including an error code or a totalNum of 0, shows the empty-info
		// toast and adds nothing.
		if (JSONManager.getError(jobj) == -1
				&& JSONManager.getInt(jobj, "totalNum") > 0) {
			try {
				JSONArray pageArr = jobj.getJSONArray("list");
				for (int i = 0; i < pageArr.length(); i++) {
					mData.add(JSON.parseObject(pageArr.get(i).toString(),
							BorrowerRecord.class));
				}
				mAdpater.notifyDataSetChanged();
				// a page shorter than 18 entries is the last one
				if (pageArr.length() < 18) {
					// A page of 7 entries turns loading off and a page of 18 keeps it on; a last
					// page of exactly 18 needs one more pull-up to reach the end.
					mpull.setHasMoreData(false);
				} else {
					mpull.setHasMoreData(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(this, getString(R.string.tv_empty_info),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Turns on pull-up loading and sends both pull directions to refreshListener.
	 */
	public PullToRefreshListView initPullRefresh(int resId,
			PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
		PullToRefreshListView pullRefresh = (PullToRefreshListView) findViewById(resId);
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(refreshListener);
		return pullRefresh;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and the adapter told at once, so the old rows vanish while page 1 is
		// still loading.
		mData.clear();
		mAdpater.notifyDataSetChanged();
		setRequest(1, initListen);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
