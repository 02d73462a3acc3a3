/*
 * Shows completed bills as a paged list: pull-down reloads page 1, pull-up appends the next page.
 * init builds a shared parameter map, the Volley queue and the adapter over mData, then starts the
 * first refresh. Each pull callback sends setRequest a page number and a listener; the listener
 * adjusts currPage and mData, and dataHandler parses rows, sets the has-more flag and updates the
 * adapter. Unlike a plain success check, server errors other than an expired login show the
 * server's message and leave the list as it was.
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
import com.prilera.android.adapter.CompleteBillAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CompleteBillData;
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

public class CompleteBillActivity extends BaseActivity
		implements
			PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>,
			AdapterView.OnItemClickListener {

	private PullToRefreshExListView mpull;
	private ActionSlideExpandableListView list;
	private List<CompleteBillData> mData;
	private CompleteBillAdapter mAdapter;

	private RequestQueue requen;
	private Map<String, String> paraMap;
	private String TAG = CompleteBillActivity.class.getSimpleName();
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complete_bill);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null, R.string.complete_bid_title, true,
				0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		// Built once and reused; setRequest rewrites its "currPage" and "id" entries for every
		// request.
		paraMap = DataHandler.getNewParameters(this, "44");
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<CompleteBillData>();
		mAdapter = new CompleteBillAdapter(this, mData);

		mpull = initPullRefresh(R.id.lv_complete, this);
		list = mpull.getRefreshableView();
		list.setAdapter(mAdapter, R.id.complete_item_bill,
				R.id.complete_expandable);
		list.setOnItemClickListener(this);
		// Starts the first load through the pull-down path, so page 1 is fetched on entry.
		mpull.doPullRefreshing(true, 500);
	}

	/**
	 * Success clears old rows before dataHandler appends, keeping a refresh from duplicating rows;
	 * a failed refresh keeps the old list and currPage.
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
			// Called on every answer so the pull-down indicator closes even after errors.
			mpull.onPullDownRefreshComplete();
		}
	};
	/**
	 * currPage moves only on success, so a failed page is retried on the next pull-up; e.g.
	 * currPage 1 requests page 2, and a good answer sets currPage to 2.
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
	 * Puts the page and the logged-in user's id into the shared map, builds the URL and queues a
	 * GET; network failures go to DataHandler.getEor with mpull.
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
	 * Three outcomes: -2 opens the login dialog, any other non-success code toasts the server
	 * message, and success parses rows and refreshes the adapter.
	 */
	private void dataHandler(JSONObject jobj) {
		Log.i(TAG, jobj.toString());
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else {
			if (JSONManager.getError(jobj) != -1) {
				// On this path the adapter is not notified, so the list keeps whatever it showed
				// before.
				Toast.makeText(this, JSONManager.getMsg(jobj),
						Toast.LENGTH_LONG).show();
			} else {
				int totalCount = JSONManager
						.getInt(jobj, "totalNum");
				if (totalCount > 0) {
					try {
						JSONArray jArr = jobj
								.getJSONArray("list");
						for (int i = 0; i < jArr.length(); i++) {
							// Each element is re-serialized and parsed by fastjson into a
							// CompleteBillData row.
							mData.add(JSON.parseObject(jArr.get(i).toString(),
									CompleteBillData.class));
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
				// Notified even when nothing was added, so a list cleared by refresh is redrawn
				// empty.
				mAdapter.notifyDataSetChanged();
				if (totalCount == 0) {
					Toast.makeText(this, getString(R.string.tv_empty_info),
							Toast.LENGTH_LONG).show();
				}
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
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Requests the page after the last loaded one; currPage catches up only when
		// loadMoreListen sees success.
		setRequest(currPage + 1, loadMoreListen);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int postion,
			long id) {
		Log.i("onItemClick", "onItemClick");

	}

}
