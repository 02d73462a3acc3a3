/*
 * Lists activity records in a pull-to-refresh view loaded through Volley. init wires the list and
 * adapter around mData and asks for page 1. A response passes through a listener that may clear
 * mData and reset currPage, then through dataHandler. dataHandler checks the error code, appends
 * the parsed records and turns on loading more when the list is long enough. A tap opens
 * NewsDetailActivity with the record's id and an empty read count.
 */
package com.prilera.android.activity;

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
import com.prilera.android.R;
import com.prilera.android.adapter.ActivitysAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.ActivitysEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表
 */
public class ActivitysActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected static final String TAG = "ActivitysActivity";

	private XListView mListView;
	private ActivitysAdapter mAdapter;

	private int currPage = 1;
	private List<ActivitysEntity> mData;
	/**
	 * Built once in init and reused, so currPageStr is overwritten on each request.
	 */
	private Map<String, String> paraMap;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activities);

		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.activity_title, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		paraMap = DataHandler.getNewParameters(this, "149");

		// Volley 请求
		requen = Volley.newRequestQueue(this);

		mData = new ArrayList<ActivitysEntity>();
		mAdapter = new ActivitysAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_activitys_list);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		setRequest(1, refreshListen);
	}

	/**
	 * The page number goes out as currPageStr; the listener argument chooses between refresh and
	 * append behaviour.
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> listener) {
		paraMap.put("currPageStr", currPage + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(this, mListView));
		requen.add(request);
	}

	/**
	 * Error code -2 shows the login-expired dialog, other codes besides -1 show the server
	 * message, and -1 adds each item of the records array to mData. Pull-to-load turns on at 18 or
	 * more items, so 18 enables it and 17 does not; nothing here turns it back off.
	 */
	private void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else {
			if (JSONManager.getError(jobj) == -1) {

				try {
					// On a JSONException the records parsed so far stay in mData.
					JSONArray jArr = jobj.getJSONArray("records");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								ActivitysEntity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			if (mData.size() == 0) {
				Toast.makeText(this, getString(R.string.tv_empty_info),
						Toast.LENGTH_LONG).show();
			}
			if (mData.size() >= 18) {
				mListView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// Clearing only on success keeps the previous rows when the refresh fails.
			if (JSONManager.getError(jobj) == -1) {
				// 清除原有数据
				mData.clear();
				currPage = 1;
			}
			dataHandler(jobj);
			mListView.stopRefresh();
		}

	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// currPage counts only the pages that came back successfully.
			if (JSONManager.getError(jobj) == -1) {
				++currPage;
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {

		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("id", mData.get((int) id).getId());
		// read_times is always sent as an empty string.
		p.put("read_times", "");
		UIManager.switcher(this, NewsDetailActivity.class, p);

	}

}
