/*
 * Shows a paged list of messages fetched over HTTP with Volley. init builds the request
 * parameters, creates the queue and an adapter over the shared mData list, and asks for page 1.
 * Pull-to-refresh asks for page 1 again. Replies go to refreshListen, which on success clears
 * mData before dataHandler appends the parsed "list" entries, updates the adapter and enables
 * pull-up loading once at least 18 items are held. Tapping a row opens NewsDetailActivity with
 * that entry's id and read count.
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
import com.prilera.android.adapter.MessageListAdapter;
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

public class MessageListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	protected static final String TAG = "MessageListActivity";
	private XListView mListView;
	private MessageListAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter. dataHandler appends to it, refreshListen clears it, and
	 * onItemClick indexes into it.
	 */
	private List<ActivitysEntity> mData;
	private Map<String, String> paraMap;
	private RequestQueue requen;
	/**
	 * Reset to 1 after a successful refresh and advanced by loadMoreListen on success. setRequest
	 * takes its page as an argument and does not read this field.
	 */
	private int currPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init looks views up with findViewById, so the layout is set before super.onCreate.
		setContentView(R.layout.activity_activity);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.message_title, true,
				0, R.string.tv_back,
				0);
	}

	@Override
	protected void init() {
		super.init();
		// The map is created once and reused. Each setRequest overwrites its currPage and id keys,
		// so repeated requests do not pile up values.
		paraMap = DataHandler.getNewParameters(this,
				"131");
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<ActivitysEntity>();
		mAdapter = new MessageListAdapter(this, mData);

		mListView = (XListView) findViewById(R.id.lv_activitys_list);
		mListView.setAdapter(mAdapter);
		// Pull-up loading starts off. dataHandler turns it on once a full page has arrived.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		// The first load goes through refreshListen, the same path as a pull-to-refresh, so it
		// also starts from an empty list.
		setRequest(1, refreshListen);
	}

	/**
	 * 請求數據發送
	 * 
	 */
	private void setRequest(int pager, Response.Listener<JSONObject> listent) {
		paraMap.put("currPage", String.valueOf(pager));
		paraMap.put("id", "7");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listent,
				DataHandler.getEor(this, mListView));

		requen.add(request);
	}

	/**
	 * 返回結果判斷
	 * 
	 * @param response
	 */
	private void dataHandler(JSONObject response) {
		// Dispatches on the error code. -2 shows the login dialog. Any value other than -1 shows
		// the server's message. -1 parses and appends the rows.
		if (JSONManager.getError(response) == -2) { // 未登錄
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(response) != -1) { // 請求數據出現錯誤
			Toast.makeText(this, JSONManager.getMsg(response), Toast.LENGTH_LONG)
					.show();
		} else { // 請求數據返回成功
			if (JSONManager.getError(response) == -1) {
				try {
					// Each element of "list" is turned back into a string and parsed by fastjson
					// into an ActivitysEntity. A JSONException stops the loop, but the entries
					// already added stay in mData.
					JSONArray jArr = response.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								ActivitysEntity.class));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			// Runs after a partial parse too, so rows added before a failure are still shown.
			mAdapter.notifyDataSetChanged();
			if (mData.size() == 0) {
				Toast.makeText(this, getString(R.string.tv_empty_info),
						Toast.LENGTH_LONG).show();
			}
			// Example: a first page of 18 rows turns pull-up loading on, while 17 rows leave it
			// off. Nothing here turns it back off.
			if (mData.size() >= 18) {// 一页多少数据
				mListView.setPullLoadEnable(true);
			}

		}
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			Log.i(TAG, response.toString());
			// When the login has expired, the login dialog is shown and the current list is left
			// untouched.
			if (JSONManager.getError(response) == -2) {
				// 未登錄登錄
				UIManager.getLoginDialog(MessageListActivity.this,
						R.string.please_login_expired);
			} else {
				if (JSONManager.getError(response) == -1) {
					// Clearing before dataHandler appends makes a refresh replace the list instead
					// of adding a second copy of page 1.
					mData.clear();
					currPage = 1;
				}
				dataHandler(response);// 处理返回的数据
				mListView.stopRefresh();// 停止掉滚动条
			}
		}
	};
	/**
	 * Appends the next page. The page is advanced only on success, and dataHandler adds to mData
	 * without clearing it.
	 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {

			if (JSONManager.getError(response) == -1) {
				currPage++;
			}
			dataHandler(response);
			mListView.stopLoadMore();// 停止掉滚动条
		}
	};

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);
	}

	@Override
	public void onLoadMore() {
	}

	// item单击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		// The row id, cast to int, is used as the index into mData rather than the position
		// argument.
		p.put("id", mData.get((int) id).getId());
		p.put("read_times",
				String.valueOf(mData.get((int) id).getRead_count()));
		UIManager.switcher(this, NewsDetailActivity.class, p);
	}

}
