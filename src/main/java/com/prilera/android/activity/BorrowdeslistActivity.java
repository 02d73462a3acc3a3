/*
 * Shows a bill's repayment history as a list. initData builds the request from the logged-in
 * user's id and the billId extra, and queues one Volley request only when a network is available.
 * successLisen turns each entry of the response's page.page array into a Borrowdeslist, fills in
 * its display fields and attaches the adapter after every row is added. The adapter and the
 * response handler share listbdl.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.BorrowdeslistAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Borrowdeslist;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorrowdeslistActivity extends BaseActivity {
	public BorrowdeslistAdapter bdldapter;
	private ListView lv_borrowdes_list;
	private LinkedList<Borrowdeslist> listbdl;
	private RequestQueue requen;
	private Map<String,String> BorrowDesMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_borrdes_list);
		TitleManager.showTitle(this, null, "历史还款情况", true, 0, R.string.tv_back,
				0);
		// initView must run before initData, because the success callback sets the adapter on
		// lv_borrowdes_list.
		initView();
		initData();
	}
	void initView(){
		lv_borrowdes_list = (ListView)findViewById(R.id.lv_borrowdes_list);
		
	}
	void initData(){
		listbdl = new LinkedList<Borrowdeslist>();
		bdldapter = new BorrowdeslistAdapter(this, listbdl);
		requen = Volley.newRequestQueue(this);
		BorrowDesMap = DataHandler.getNewParameters(this, "88");
		BorrowDesMap.put("id", ((BaseApplication) getApplication()).getUser_2()
				.getId());
		
		// Bundle.getString returns null for a missing key, and the +"" on the next line then sends
		// the text "null".
		String billId = getIntent().getExtras().getString("billId");
		BorrowDesMap.put("billId", billId+"");
		// Without a connection only a toast is shown and no request is made, so the list stays
		// empty.
		if(!DataHandler.isNetworkConnected(this)){
			ToastManager.show(this, "无法连接到网络");
		}else{
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(BorrowDesMap), null, successLisen, errListen);
			requen.add(request);
		}
	}
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject response) {
			L.v("账单详情---88" + response.toString());
			// Amounts print without grouping or trailing zeros and with at most 11 decimals, and
			// the pattern's trailing space ends up in every string: 1200.50 becomes "1200.5 ".
			DecimalFormat df = new DecimalFormat("############.########### ");  
			try {
				if ((response.getInt("error") == -1)) {
					if(!response.isNull("page")){
						
					JSONObject pobj = response.getJSONObject("page");
					JSONArray jary = pobj.getJSONArray("page");
					for (int i = 0; i < jary.length(); i++) {
						JSONObject job = jary.getJSONObject(i);
						// k numbers periods from 1 by array position, so the third entry gets the
						// suffix (第3期).
						int k = i+1;
						// fastjson fills the entity first, then the setters below overwrite the
						// display fields with values read straight from job.
						Borrowdeslist bdl = JSON.parseObject(jary.getJSONObject(i).toString(), Borrowdeslist.class);
						String billtitle = job.getString("title")+" (第"+k+"期)";
						Double billamount = job.getDouble("current_pay_amount");
						String overduemark  = job.getString("overdue_mark");
						String status = job.getString("status");
						String repaymenttime = ""; 
						// A missing or null repayment_time leaves the text empty; otherwise its
						// nested time value is formatted by ActivityUtils.getSimpleDate.
						if(!job.isNull("repayment_time")){
							 long re_time = job.getJSONObject("repayment_time").getLong("time");
							 repaymenttime = ActivityUtils.getSimpleDate(re_time);
						}
						bdl.setBillamount(df.format(billamount)+"");
						bdl.setBilltitle(billtitle);
						bdl.setOverduemark(overduemark);
						bdl.setRepaymenttime(repaymenttime);
						bdl.setStatus(status);
						listbdl.add(bdl);
					}
					// The adapter is set only here, when error is -1 and page is present; a -1
					// response without page changes nothing.
					lv_borrowdes_list.setAdapter(bdldapter);
					return ;					
					}
				}else if ((response.getInt("error") == -2)) {
					UIManager.getLoginDialog(BorrowdeslistActivity.this,
							 R.string.please_login_expired);
				}else{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(BorrowdeslistActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
}
