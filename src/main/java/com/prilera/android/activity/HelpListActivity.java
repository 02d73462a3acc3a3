/*
 * Shows a pull-to-refresh list of help entries fetched by id from the server, and opens a detail
 * screen when one is tapped. onCreate sets the title, then init reads the id from the launching
 * intent and wires the list, then initData builds the parameter map and queues the first request.
 * That request and each pull-to-refresh send the same helpMap through Volley. successLisen
 * rebuilds listHelpList from the "list" array, attaches the adapter and installs the click
 * listener. Failures and empty results go to errListen, which only logs.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.HelpListAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.HelpList;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助列表
 */
public class HelpListActivity extends Activity implements
		XListView.IXListViewListener {
	/**
	 * Backing list shared with helplistAdapter; successLisen clears and refills it in place, and
	 * the click listener reads ids from it by position.
	 */
	private LinkedList<HelpList> listHelpList;// 封装成javabean放入集合
	public XListView listView;
	public HelpListAdapter helplistAdapter;
	/**
	 * Built once in initData and reused unchanged by onRefresh, so every refresh asks for the same
	 * id.
	 */
	private Map<String, String> helpMap; // 网络接口参数
	private RequestQueue requen;
	protected static final int REFRESH_LIST = 0;
	private static final int SERVICE_ERR = 1;
	private int hp_id;

	/**
	 * Routes messages by what: SERVICE_ERR only prints, and REFRESH_LIST stops the list's loading
	 * indicators through refreshXlistView.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SERVICE_ERR) {
				System.out.println("网络异常--帮助");
			} else if (msg.what == REFRESH_LIST) {
				refreshXlistView();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_list);
		TitleManager.showTitle(this, null, R.string.help_title, true, 0,
				R.string.tv_back, 0);
		init();
		initData();

	}

	public void init() {
		Intent intent = getIntent();
		// hp_id is still 0 here, so a missing "Key_id" extra leaves it 0 and the request is sent
		// with id "0".
		hp_id = intent.getIntExtra("Key_id", hp_id);// 获取id
		listHelpList = new LinkedList<HelpList>();
		helplistAdapter = new HelpListAdapter(HelpListActivity.this,
				listHelpList);
		listView = (XListView) findViewById(R.id.help_list_prlv);
		listView.setXListViewListener(HelpListActivity.this);
		// Only pull-to-refresh is enabled; onLoadMore has nothing to do.
		listView.setPullLoadEnable(false);
	}

	void initData() {

		requen = Volley.newRequestQueue(this);
		helpMap = DataHandler.getNewParameters(this, "75");
		helpMap.put("id", "" + hp_id);

		// Without a connection only a toast is shown and no request is queued. requen and helpMap
		// are still set, so a later onRefresh can send the request.
		if (!DataHandler.isNetworkConnected(HelpListActivity.this)) {
			ToastManager.show(HelpListActivity.this, "无法连接到网络");
		} else {

			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(helpMap), null, successLisen,
					errListen);
			requen.add(request);

		}

	}

	/***
	 * 获取数据成功回调
	 */

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("帮助中心---" + response.toString());
			try {

				// An error value of -2 shows the login-expired dialog and leaves the list
				// untouched; -1 is the only value treated as success.
				if (JSONManager.getError(response) == -2) {
					UIManager.getLoginDialog(HelpListActivity.this,
							R.string.please_login_expired);
				} else {

					if (response.getInt("error") == -1) {
						// 设置内容
						listHelpList.clear();
						JSONArray jary = response.getJSONArray("list");
						if (jary.length() > 0) {
							for (int i = 0; i < jary.length(); i++) {
								JSONObject obj = jary.getJSONObject(i);// 解析到json
								String hp_name = obj.getString("title");
								// This local hp_id shadows the field, so parsing rows never
								// changes the id used for requests.
								int hp_id = obj.getInt("id");
								// fastjson fills the rest of the HelpList from the same object;
								// title and id are then set explicitly from the org.json values.
								HelpList hplist = JSON.parseObject(jary
										.getJSONObject(i).toString(),
										HelpList.class);

								hplist.setTitle(hp_name);
								hplist.setId(hp_id);
								System.out.println(hp_name + "--hp_name--"
										+ hp_id + "--hp_id--");
								listHelpList.add(hplist);

							}

							// The adapter is attached and the click listener installed only after
							// at least one row was parsed; a later successful load replaces both.
							listView.setAdapter(helplistAdapter);// 成功则加载数据
							listclick();
						} else {
							// 展示暂无内容
							helplistAdapter.notifyDataSetChanged();
							// An empty list is reported through errListen, which only logs, and
							// then a toast tells the user there is no content.
							errListen.onErrorResponse(new VolleyError("0数据"));
							ToastManager.show(HelpListActivity.this, "暂无内容");
						}

					} else {
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
					}

				}
			} catch (Exception e) {
				// A parse failure is printed and the adapter is notified. Rows added before the
				// failure stay in listHelpList.
				e.printStackTrace();
				helplistAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * 获取数据失败回调
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			L.d("activityHHH", "error: " + error.getMessage());

		}
	};

	// 下拉刷新时调用
	@Override
	public void onRefresh() {
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(helpMap), null, successLisen,
				errListen);
		requen.add(request);

		// The indicator is stopped 100 ms after the request is queued, not when its response
		// arrives.
		refreshXlistView();
		helplistAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
	}

	private void refreshXlistView() {
		// Posted through hd, so the list calls run on the handler's thread after a 100 ms delay.
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore();
				listView.stopRefresh();
				// 设置刷新时间
				listView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
			}
		}, 100);
	}

	/**
	 * 点击跳转监听
	 */

	private void listclick() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(HelpListActivity.this,
						HelpDesActivity.class);
				Bundle bundle = new Bundle();
				// Positions are shifted by one: a tap at position 1 reads listHelpList.get(0), and
				// that entry's id is passed as "Key_id" to HelpDesActivity.
				bundle.putInt("Key_id", listHelpList.get(arg2 - 1).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

}
