/*
 * Lists the user's successfully funded loans in a pull-to-refresh XListView, paged by the page
 * field. initData builds request code "93" with the user id and currPage and sends the first GET,
 * and onRefresh and onLoadMore resend it for page 1 or the next page. successLisen treats error -1
 * as success: it clears the list on page 1 and appends the parsed SuccessBid items. It handles -2
 * by asking the user to log in again, and rolls page back on empty or failed pages. Tapping a row
 * opens InvestDetailsActivity for that loan.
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
import com.prilera.android.adapter.SuccessBidAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.SuccessBid;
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
 * [已成功的借款]界面
 * 
 * 
 */
public class SuccessBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private SuccessBidAdapter mAdapter;

	private XListView mListView;

	/**
	 * Backing list shared with mAdapter; replies append to it, and page 1 replies clear it first.
	 */
	private LinkedList<SuccessBid> listSuccessBid;

	/**
	 * The page number is 1-based and sent as currPage. onLoadMore raises it, onRefresh resets it
	 * to 1, and an empty or failed page lowers it again.
	 */
	private int page = 1;
	private static final int SERVICE_ERR = 1;
	protected static final int REFRESH_LIST = 0;

	private RequestQueue requen;
	List<Map<String, Object>> data;
	/**
	 * Shared parameter map; every request reads currPage from it at the moment the URL is built.
	 */
	private Map<String, String> SuccessBiddMap;
	/**
	 * Used here only to post delayed runnables, since its handleMessage cases do nothing.
	 */
	Handler hd = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:

				break;
			default:
				break;
			}
		};
	};
	private String DOMAIN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_bid);
		TitleManager.showTitle(this, null,
				R.string.success_borrow_title, true, 0, R.string.tv_back, 0);
		initView();
		initData();
	}

	void initView() {
		mListView = (XListView) findViewById(R.id.lv_pay_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listSuccessBid = new LinkedList<SuccessBid>();
		// The adapter wraps listSuccessBid itself, so later changes to the list appear after
		// notifyDataSetChanged or setAdapter.
		mAdapter = new SuccessBidAdapter(this, listSuccessBid);
		requen = Volley.newRequestQueue(this);
		 SuccessBiddMap= DataHandler.getNewParameters(this, "93");
		SuccessBiddMap.put("id", ((BaseApplication) getApplication())
				.getUser_2().getId());
		SuccessBiddMap.put("currPage", String.valueOf(page));
		// With no network only a toast is shown and no request is queued, so the list stays empty
		// until a pull gesture.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest jsonobj = new JsonObjectRequest(
					DataHandler.getBuildUrl(SuccessBiddMap), null,
					successLisen, errListen);
			requen.add(jsonobj);
		}
	}

	/**
	 * [请求成功后网络返回数据处理]
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject job) {

			L.v("已成功的借款---93" + job.toString());
			try {
				if (job.getInt("error") == -1) {
					// Only a page-1 reply clears the list, so a refresh replaces the items while
					// load-more appends to them.
					if(page ==1){
						listSuccessBid.clear();
					}
					/** 当前页 */
					JSONArray jary = job.getJSONArray("page");
					if (jary.length() > 0) {
					
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson fills the bean first, and the lines below overwrite
							// selected fields from the same object; a missing key or a missing
							// last_repay_time object throws and stops the loop, leaving the
							// earlier items added.
							SuccessBid successBid = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									SuccessBid.class);
							String title = obj.getString("title");
							String small_image_filename = obj
									.getString("small_image_filename");
							Double amount = obj.getDouble("amount");
							String period = obj.getString("period");
							String period_unit = obj.getString("period_unit");
							String id = obj.getString("id");
							String apr = obj.getString("apr");
							long repay_time = jary.getJSONObject(i)
									.getJSONObject("last_repay_time")
									.getLong("time");
							
							successBid.setTitle(title);
							successBid.setId(id);
							successBid
									.setSmall_image_filename(Utils
											.getImageUrl(small_image_filename));
							successBid.setRepay_time(repay_time);
							// The period count gets the suffix 期, so "12" is stored as "12期".
							successBid.setPeriod(period + "期");
							successBid.setAmount(amount);
							successBid.setPeriod_unit(period_unit);
							successBid.setApr(apr);
							listSuccessBid.add(successBid);
						}
						// Setting the adapter again after each non-empty page redraws the list
						// with its current contents.
						mListView.setAdapter(mAdapter);
					}else{
						errListen.onErrorResponse(new VolleyError("0数据")); 
						ToastManager.show(SuccessBidActivity.this, "暂无内容");
						// An empty page undoes the increment from onLoadMore and turns off further
						// loading until onRefresh turns it back on.
						page--;
						mListView.setPullLoadEnable(false);
					}
					
				} else if (job.getInt("error") == -2) {
					// page is only lowered while it is above 1, so a failed first page stays at 1.
					if (page > 1) {
						page--;
					}
					UIManager.getLoginDialog(SuccessBidActivity.this,R.string.please_login_expired);
				} else {
					if (page > 1) {
						page--;
					}
					errListen.onErrorResponse(new VolleyError("请求出现错误")); 
					ToastManager.show(SuccessBidActivity.this,
							job.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError arg0) {
			L.d("activityHHH", "error: " + arg0.getMessage());
			
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is shifted down by one before indexing, so row 1 maps to item 0 of
		// listSuccessBid.
		String borrow_id = listSuccessBid.get(position - 1).getId();
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("borrowId", String.valueOf(borrow_id));
		// The value 3 is passed unchanged as page_type to the details screen.
		extras.put("page_type", 3);
		UIManager.switcher(this, InvestDetailsActivity.class, extras);
	}

	@Override
	public void onRefresh() {
		page = 1;
		SuccessBiddMap.put("currPage", String.valueOf(page));
		JsonObjectRequest jsonobj = new JsonObjectRequest(
				DataHandler.getBuildUrl(SuccessBiddMap), null, successLisen,
				errListen);
		requen.add(jsonobj);
		// The refresh and load indicators stop one second later, whenever the reply arrives.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// page rises before the delayed request, so currPage already holds the new number when the
		// URL is built; going from 1 to 2 sends currPage "2", and a failure brings page back to 1.
		page++;
		SuccessBiddMap.put("currPage", String.valueOf(page));
		// The request is sent after a 1000 ms delay, and the load indicator stops as soon as it is
		// queued, not when the reply comes.
		hd.postDelayed(new Runnable() {
			public void run() {
				JsonObjectRequest jsonobj = new JsonObjectRequest(
						DataHandler.getBuildUrl(SuccessBiddMap), null, successLisen,
						new Response.ErrorListener() {
							public void onErrorResponse(VolleyError arg0) {
								if (page > 1) {
									page--;
								}
								errListen.onErrorResponse(arg0);
							}
						});
				requen.add(jsonobj);
				mAdapter.notifyDataSetChanged();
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
				// toLocaleString formats the current time in the device locale for the header
				// text.
				mListView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());
			}
		}, 1000);

	}
}
