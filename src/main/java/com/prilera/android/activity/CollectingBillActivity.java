/*
 * Shows the user's bills as a paged list that reloads page 1 on pull-down and appends the next
 * page on pull-up. init builds one shared parameter map, the Volley queue and the adapter over
 * mData, then starts the first refresh. Each pull callback calls setRequest with a page number and
 * a listener. The listener adjusts currPage and mData, then hands the JSON to dataHandler, which
 * appends parsed rows, sets the has-more flag and updates the adapter. paraMap, mData and currPage
 * are shared by both paths, so a refresh replaces what earlier pages added.
 */
package com.prilera.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CollectingBillAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CollectingBillData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectingBillActivity extends BaseActivity
		implements
			AdapterView.OnItemClickListener,
			PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,
			View.OnClickListener {

	private PullToRefreshExListView mpull;
	private ActionSlideExpandableListView list;
	private List<CollectingBillData> mData;
	private CollectingBillAdapter mAdapter;
	private String TAG = CollectingBillActivity.class.getSimpleName();

	private RequestQueue requen;
	private Map<String, String> paraMap;
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collecting_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.collecting_bid_title, true,
				0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// Created once and reused by every request; setRequest overwrites its "currPage" and "id"
		// entries each time.
		paraMap = DataHandler.getNewParameters(this, "42");
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<CollectingBillData>();
		mAdapter = new CollectingBillAdapter(this, mData);
		mpull = initPullRefresh(R.id.lv_collecting, this);
		list = mpull.getRefreshableView();
		list.setAdapter(mAdapter, R.id.collecting_item_bill,
				R.id.collecting_expandable);
		list.setOnItemClickListener(this);
		// Kicks off the first load through the pull-down path, so the list starts at page 1.
		mpull.doPullRefreshing(true, 500);
	}

	/**
	 * On success the old rows are cleared before dataHandler appends the fresh page, so a refresh
	 * never duplicates rows; on failure the old list stays visible and currPage is unchanged.
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mpull.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
						.format(new Date()));

			}
			dataHandler(jobj);
			// Runs whatever the result, so the pull-down indicator is closed even on errors.
			mpull.onPullDownRefreshComplete();
		}
	};
	/**
	 * currPage only advances on success, so a failed page is asked for again next time; e.g.
	 * currPage 2, pull-up asks for page 3, and a good answer makes currPage 3.
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				currPage++;
			}
			dataHandler(jobj);
			mpull.onPullUpRefreshComplete();
		}
	};

	/**
	 * Fills the shared map with the page and the logged-in user's id, builds the URL from it and
	 * queues a GET; network errors go to DataHandler.getEor, which is also given mpull.
	 */
	private void setRequest(int page, Response.Listener<JSONObject> listen) {
		paraMap.put("currPage", page + "");
		paraMap.put(
				"id",
				((BaseApplication) getApplication()).getUser_2().getId() + "");

		JsonObjectRequest jr = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listen,
				DataHandler.getEor(this, mpull));
		requen.add(jr);

	}

	/**
	 * An expired login (-2) only opens the login dialog and leaves the list untouched; any other
	 * answer falls through to the parsing and adapter update below.
	 */
	private void dataHandler(JSONObject jobj) {
		Log.i(TAG, jobj.toString());
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else {

			int totalCount = JSONManager.getInt(jobj, "totalNum");

			if (JSONManager.getError(jobj) == -1
					&& totalCount > 0) {

				try {
					JSONArray jArr = jobj
							.getJSONArray("list");

					for (int i = 0; i < jArr.length(); i++) {
						// Each array element is turned back into a JSON string and parsed by
						// fastjson into a CollectingBillData row.
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								CollectingBillData.class));
					}

					// a page holds 18 items; a shorter page is the last one
					if (jArr.length() < 18) {
						mpull.setHasMoreData(false);
					} else {
						mpull.setHasMoreData(true);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Called even when nothing was added, so a cleared list from a refresh is redrawn
			// empty.
			mAdapter.notifyDataSetChanged();
			if (totalCount == 0) {
				Toast.makeText(this, getString(R.string.tv_empty_info),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	public PullToRefreshExListView initPullRefresh(int id, Context context) {
		PullToRefreshExListView pullRefresh = (PullToRefreshExListView) findViewById(id);
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(this);
		return pullRefresh;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Log.i(TAG, ">>>" + pos + ">>>>>" + id + ">>>>>" + view.getId());
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Asks for the page after the last one loaded; loadMoreListen moves currPage forward only
		// when it arrives.
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The static flag is cleared before refreshing, so one set of the flag causes one reload
		// on return to this screen.
		if (DataHandler.update) {
			DataHandler.update = false;
			mpull.doPullRefreshing(true, 500);
		}
	}

	@Override
	public void onClick(View v) {

	}

}
