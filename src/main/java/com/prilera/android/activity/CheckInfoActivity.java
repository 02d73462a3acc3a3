/*
 * Shows a paged list of check records for the logged-in user, fetched with Volley request 94 and
 * placed into an XListView through CheckInfoAdapter. initData sends the first page,
 * pull-to-refresh resets page to 1, and load-more advances it. Every list response passes through
 * successLisen, which clears the list only when page is 1 and otherwise appends. The submit and
 * cancel buttons send requests 159 and 160, and a success on either reloads page 1. Tapping a row
 * opens CheckInfoDetailActivity, and a RESULT_OK result after a tap triggers a refresh.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CheckInfoAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CheckInfo;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Rebuilt from getNewParameters before each request rather than edited in place, so keys from
	 * one request type are not carried into another.
	 */
	private Map<String, String> CheckMap;
	private LinkedList<CheckInfo> listCheckInfo;  // 填充到listView 的内容
	private XListView mListView;
	private CheckInfoAdapter mAdapter;
	private String DOMAIN;
	private RequestQueue requen;
	private Button quxiao_bt;
	private Button tijiao_bt;
	/**
	 * Stays -1 until a row is tapped; onActivityResult refreshes only once it has been set.
	 */
	private int index = -1;
	protected static final int REFRESH_LIST = 0;
	/**
	 * One-based page number sent as currPage. successLisen reads it to choose between replacing
	 * and appending, and steps it back by one when a page comes back empty.
	 */
	private int page = 1;
	/**
	 * Overwritten by each parsed row and by each tapped row, so the submit button sends whichever
	 * value was written last.
	 */
	private String sign = "";

	private static final int SERVICE_ERR = 1;

	/**
	 * Used here only as a timer through postDelayed; neither message case takes any action.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_info);
		super.onCreate(savedInstanceState);
		// 标题栏
		TitleManager.showTitle(this, null, R.string.tv_check_info, true, 0,
				R.string.tv_back, 0);

		// initView runs first so mListView and both buttons exist before any response handler can
		// reach them.
		initView();
		initData();
	}

	void initView() {
		// 取消 提交 button
		quxiao_bt = (Button) findViewById(R.id.quxiaosc_bt);
		quxiao_bt.setOnClickListener(this);
		// Both buttons start hidden and are shown only after a page with at least one row arrives.
		quxiao_bt.setVisibility(View.GONE);
		tijiao_bt = (Button) findViewById(R.id.tijao_bt);
		tijiao_bt.setOnClickListener(this);
		tijiao_bt.setVisibility(View.GONE);
		// listView
		mListView = (XListView) findViewById(R.id.check_info_lv);
		mListView.setOnItemClickListener(this);
		// Load-more starts off. onRefresh turns it on, and an empty page turns it off again.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listCheckInfo = new LinkedList<CheckInfo>();
		// The adapter holds this same list, so clearing or appending in successLisen changes what
		// it shows once it is notified or set again.
		mAdapter = new CheckInfoAdapter(this, listCheckInfo);
		//创建volley请求队列
		requen = Volley.newRequestQueue(this);
		//填充 参数
		CheckMap = DataHandler.getNewParameters(this, "94");
		// The user id is sent as id for request 94 but as userId for requests 159 and 160.
		CheckMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		CheckMap.put("currPage",page + "");
		//判断网络连接状态
		if (DataHandler.isNetworkConnected(this)) {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(CheckMap), null, successLisen,
					errListen);
			requen.add(request);
		} else {
			ToastManager.show(this, "无法连接到网络");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// Row positions are shifted down by one, so tapping position 1 reads listCheckInfo item 0.
		index = position - 1;
		String id = listCheckInfo.get(index).getId();
		String mark = listCheckInfo.get(index).getMark();
		sign = (listCheckInfo.get(index).getSign());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sign", sign);
		map.put("id", String.valueOf(id));
		map.put("mark", mark);
		UIManager.switcherFor(this, CheckInfoDetailActivity.class, 0, map);
	}

	@Override
	public void onRefresh() {
		CheckMap = DataHandler.getNewParameters(this, "94");
		CheckMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		// Resetting page to 1 makes successLisen clear the list before adding the fresh rows.
		page = 1;
		CheckMap.put("currPage",page + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(CheckMap), null, successLisen, errListen);
		requen.add(request);
		// The refresh header is closed after a fixed one-second delay, not when the response
		// arrives.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		// Turns load-more back on in case an earlier empty page turned it off.
		mListView.setPullLoadEnable(true);

	}

	@Override
	public void onLoadMore() {
		// page advances at once, but the request is sent after a one-second delay; CheckMap is
		// rebuilt for request 94 with only id and currPage set.
		page++;
		CheckMap = DataHandler.getNewParameters(this, "94");
		CheckMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		CheckMap.put("currPage",page + "");
		hd.postDelayed(new Runnable() {

			@Override
			public void run() {
					JsonObjectRequest request = new JsonObjectRequest(
							DataHandler.getBuildUrl(CheckMap), null, successLisen,
							errListen); 
					requen.add(request);
					// These run right after the request is queued, so the footer closes before the
					// new rows are appended.
					mAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
			}
		}, 1000);
	}
	
	private void refreshXlistView(){
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于：" + new Date().toLocaleString());
				
			}
		}, 1000);
		
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("查看审核资料---94"+ response.toString());
			try {
				// An error of -1 means rows follow, -2 opens the expired-login dialog, and any
				// other value is logged and its msg is shown.
				if (response.getInt("error") == -1) {
					// Page 1 replaces the list and later pages append, so after pages 1 and 2 the
					// list holds both pages' rows.
					if (page == 1) {
						listCheckInfo.clear();
					}
					response.getInt("totalNum");
					JSONArray jary = response.getJSONArray("page");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson maps the object onto CheckInfo first, then the fields below
							// are set again from org.json reads. A missing no, name, status, mark,
							// strStatus or sign key throws, which ends the loop for this page.
							CheckInfo checkInfo = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									CheckInfo.class);
							String no = obj.getString("no");
							String name = obj.getString("name");
							int status = obj.getInt("status");
							String mark = obj.getString("mark");
							
							String strStatus = obj.getString("strStatus");
							
							sign = obj.getString("sign");
							long expiretime = 0;
							// When expire_time is null, expiretime stays 0; otherwise its nested
							// time field is read as a long.
							if (!obj.isNull("expire_time")) {
								JSONObject time = obj
										.getJSONObject("expire_time");
								expiretime = time.getLong("time");
							} 
							checkInfo.setSign(sign);
							checkInfo.setMark(mark);
							checkInfo.setNo(no);
							checkInfo.setName(name);
							checkInfo.setStatus(status);
							checkInfo.setStrStatus(strStatus);
							checkInfo.setExpiretime(expiretime);
							listCheckInfo.add(checkInfo);
						}
						// The adapter is set again each time rows arrive instead of being
						// notified.
						mListView.setAdapter(mAdapter);
						quxiao_bt.setVisibility(View.VISIBLE);
						tijiao_bt.setVisibility(View.VISIBLE);
						
					} else {
						// On an empty page, page steps back and load-more is turned off. For
						// example, if page 3 is empty, page returns to 2, so a later load-more
						// asks for 3 again.
						errListen.onErrorResponse(new VolleyError("0数据"));
						mAdapter.notifyDataSetChanged();
						ToastManager.show(CheckInfoActivity.this, "暂无内容");
						page = page - 1;
						mListView.setPullLoadEnable(false);
					}
					
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(CheckInfoActivity.this,
							R.string.please_login_expired);
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoActivity.this,
							response.getString("msg"));
				}

			} catch (Exception e) {
				// JSON and parsing exceptions are only printed; rows added before the failure stay
				// in the list.
				e.printStackTrace();
			}

		}
	};

	/**
	 * Only logs the message. successLisen and successLisen2 also call it directly with their own
	 * message when the server reports an error.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tijao_bt:
			// 上传（提交）审核资料
			CheckMap = DataHandler.getNewParameters(this, "159");
			CheckMap.put("userId",
					((BaseApplication) getApplication()).getUser_2().getId());
			// At this point sign holds the last row parsed or the last row tapped, whichever came
			// later.
			CheckMap.put("sign", String.valueOf(sign));
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(CheckMap), null, successLisen2,
					errListen);
			requen.add(request);
			break;
		case R.id.quxiaosc_bt:
			// 取消审核资料的上传
			CheckMap = DataHandler.getNewParameters(this, "160");
			CheckMap.put("userId",
					((BaseApplication) getApplication()).getUser_2().getId());
			JsonObjectRequest request2 = new JsonObjectRequest(
					DataHandler.getBuildUrl(CheckMap), null, successLisen2,
					errListen);
			requen.add(request2);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles both 159 and 160. On -1 it reloads page 1 through successLisen and shows msg, on
	 * -999 it only shows msg, and on any other value it logs and shows msg.
	 */
	private Response.Listener<JSONObject> successLisen2 = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("---159---160" + response.toString());
			try {
				if (response.getInt("error") == -1) {
					page = 1;
					CheckMap = DataHandler.getNewParameters(
							CheckInfoActivity.this, "94");
					CheckMap.put("id", ((BaseApplication) getApplication())
							.getUser_2().getId());
					CheckMap.put("currPage", new StringBuilder(page + "")
							.toString());
					JsonObjectRequest request = new JsonObjectRequest(
							DataHandler.getBuildUrl(CheckMap), null,
							successLisen, errListen);
					requen.add(request);
					refreshXlistView();
					mAdapter.notifyDataSetChanged();
					ToastManager.show(CheckInfoActivity.this,
							response.getString("msg"));
				}else if (response.getInt("error") == -999) {
					ToastManager.show(CheckInfoActivity.this,
							response.getString("msg"));
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CheckInfoActivity.this,
							response.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK && index != -1) {
			onRefresh();
		};
	}

}
