/*
 * Shows a paged, pull-to-refresh list of loans open for bidding and opens the detail screen for a
 * tapped loan. page and AuditMap are shared by every request: onRefresh resets page to 1,
 * onLoadMore advances it, and currPage in the map is updated before each request is built.
 * successLisen turns each reply page into AuditBid rows in listAudit, which mAdapter displays. It
 * rolls page back when a page is empty or rejected, so the next load asks for that page again. hd
 * schedules the delayed load and the end of the refresh animation.
 */
package com.prilera.android.activity;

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
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CallBidAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AuditBid;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.view.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 招标中的借款
 * */
public class CallBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected static final int REFRESH_LIST = 0;
	private XListView mListView;
	private CallBidAdapter mAdapter;
	private RequestQueue requen;
	private LinkedList<AuditBid> listAudit;
	private String DOMAIN;
	/**
	 * The 1-based number of the last requested page; the rollbacks below keep it at 1 or more.
	 */
	private int page = 1;
	private Map<String, String> AuditMap;
	private static final int SERVICE_ERR = 1;

	List<Map<String, Object>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_bid);
		TitleManager.showTitle(this, null, R.string.call_bid_title, true, 0,
				R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		mListView = (XListView) findViewById(R.id.lv_call_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listAudit = new LinkedList<AuditBid>();
		mAdapter = new CallBidAdapter(this, listAudit);
		mListView.setAdapter(mAdapter);
		requen = Volley.newRequestQueue(this);
		AuditMap = DataHandler.getNewParameters(this, "91");
		AuditMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		AuditMap.put("currPage", page + "");
		// With no network only a toast is shown, and no page is fetched until the user pulls to
		// refresh.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(AuditMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	/**
	 * Used here only to post delayed Runnables; being created in a field initializer, it is bound
	 * to the looper of the thread that builds the activity.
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
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("招标中的借款---91" + response.toString());
			try {
				if (response.getInt("error") == -1) {
					// A page-1 reply replaces the list, while later pages append to it.
					if (page == 1) {
						listAudit.clear();
					}
					int totalNum = response.getInt("totalNum");
					JSONArray jary = response.getJSONArray("page");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							AuditBid audit = JSON.parseObject(
									jary.getJSONObject(i).toString(),
									AuditBid.class);
							// These fields are set again from the raw JSON after the fastjson
							// parse; a missing key throws a JSONException that the catch below
							// only prints, leaving page unchanged.
							String id = obj.getString("id");
							String title = obj.getString("title");
							String small_image_filename = obj
									.getString("small_image_filename");
							String product_item_count = obj
									.getString("product_item_count");
							String user_item_count_true = obj
									.getString("user_item_count_true");
							int loan_schedule = obj.getInt("loan_schedule");
							audit.setTitle(title);
							audit.setId(id);
							audit.setProduct_item_count(product_item_count);
							// Stores the URL that Utils.getImageUrl builds from the file name, not
							// the bare name.
							audit.setSmall_image_filename(Utils
									.getImageUrl(small_image_filename));
							audit.setUser_item_count_true(user_item_count_true);
							audit.setTotalNum(totalNum);
							audit.setLoan_schedule(loan_schedule);
							listAudit.add(audit);
						}
						// The adapter is notified after every page that has items.
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page counts as the end. If page 3 comes back empty, page drops
						// to 2 and pull-to-load is turned off until onRefresh turns it back on.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(CallBidActivity.this, "暂无内容");
						page--;
						mListView.setPullLoadEnable(false);
					}
				} else if (response.getInt("error") == -2) {
					UIManager.getLoginDialog(CallBidActivity.this,
							R.string.please_login_expired);
				} else {
					// Rolling back only above 1 keeps page from reaching 0.
					if (page > 1) {
						page--;
					}
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CallBidActivity.this,
							response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions run one ahead of listAudit indexes, so position 1 opens the first loan.
		String id = listAudit.get(arg2 - 1).getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", id + "");
		map.put("page_type", 0);// 那一个界面跳转的
		UIManager.switcher(CallBidActivity.this, InvestDetailsActivity.class,
				map);
	}

	@Override
	public void onRefresh() {
		// Refresh starts over from page 1; the old rows are cleared when that reply arrives, not
		// here.
		page = 1;
		AuditMap.put("currPage", page + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(AuditMap), null, successLisen,
				errListen);
		requen.add(request);
		// The refresh indicator stops after one second, whether or not the reply has come.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// page and currPage advance at once, but the request is sent one second later and reads
		// AuditMap then, so a refresh within that second changes which page it fetches.
		page++;
		AuditMap.put("currPage", page + "");
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(AuditMap), null, successLisen,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// A failed load rolls page back, so the same page is requested
								// again next time.
								if (page > 1) {
									page--;
								}
								errListen.onErrorResponse(error);
							}
						});
				requen.add(request);
				mAdapter.notifyDataSetChanged();
				// The load-more footer stops as soon as the request is queued, before its reply
				// arrives.
				mListView.stopLoadMore();
			}
		}, 1000);
	}

	private void refreshXlistView() {
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());
			}
		}, 1000);

	}

}
