/*
 * Shows a pull-to-refresh list of activity entries fetched with Volley. init builds the list and
 * adapter over mData and requests page 1. Each response first goes to a listener that decides
 * whether mData is replaced, then to dataHandler, which checks the error code, appends the parsed
 * entries and enables loading more once enough rows exist. Tapping a row opens NewsDetailActivity
 * with the entry's id and read count.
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
import com.prilera.android.adapter.ActivityListAdapter;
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
public class ActivityListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected static final String TAG = "ActivitysActivity";

	private XListView mListView;
	private ActivityListAdapter mAdapter;

	private int currPage = 1;
	private List<ActivitysEntity> mData;
	/**
	 * Created once in init and reused, so every request overwrites currPage and id in place.
	 */
	private Map<String, String> paraMap;
	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity);

		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.activity_title, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();
		paraMap = DataHandler.getNewParameters(this, "131");

		// Volley 请求
		requen = Volley.newRequestQueue(this);

		mData = new ArrayList<ActivitysEntity>();
		mAdapter = new ActivityListAdapter(this, mData);
		mListView = (XListView) findViewById(R.id.lv_activitys_list);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		setRequest(1, refreshListen);
	}

	/**
	 * Sends the page request. The listener passed in decides whether the reply replaces the list
	 * or counts as a further page; request errors go to the listener from DataHandler.getEor.
	 */
	private void setRequest(int currPage,
			Response.Listener<JSONObject> listener) {
		paraMap.put("currPage", currPage + "");
		paraMap.put("id", "35");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, DataHandler.getEor(this, mListView));
		requen.add(request);
	}

	/**
	 * Error code -2 asks the user to log in again, any code other than -1 shows the server
	 * message, and -1 appends the entries from the list array. For example, 20 entries after a
	 * refresh enable pull-to-load, while 10 leave it off.
	 */
	private void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj),
					Toast.LENGTH_LONG).show();
		} else {
			if (JSONManager.getError(jobj) == -1) {

				try {
					// A JSONException stops parsing but keeps the entries already added, and the
					// adapter is still notified.
					JSONArray jArr = jobj.getJSONArray("list");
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
			// Old rows are cleared only on success, so a failed refresh keeps the current list on
			// screen.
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
			// The page counter advances only when the reply succeeded.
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
		// The row id, cast to int, indexes mData; the read count is passed as a string.
		p.put("id", mData.get((int) id).getId());
		p.put("read_times", mData.get((int) id).getRead_count() + "");
		UIManager.switcher(this, NewsDetailActivity.class, p);

	}

}
