/*
 * Shows a paged list of fund transaction records. setRequest sends service "97" for the logged-in
 * user through Volley, and refreshListen or loadMoreListen pass the reply to dataHandler.
 * dataHandler appends parsed FundsRecords to mData, the list the adapter shows. A refresh clears
 * mData and sets currPage to 1 only on success, while a load-more asks for currPage + 1. isInit
 * stays false until the first successful reply, so selections made before then don't reload.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import com.prilera.android.adapter.FundRecordsAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**交易记录*/
@SuppressLint("SimpleDateFormat")
public class FundRecordActivity extends BaseActivity 
	implements XListView.IXListViewListener, AdapterView.OnItemSelectedListener{

	private List<FundsRecords> mData;
	private FundRecordsAdapter mAdapter;
	/**
	 * One map reused by every request; setRequest overwrites the same keys each time.
	 */
	private Map<String, String> paraMap;
	private RequestQueue requen;
	private int currPage = 1;
	private boolean isInit = false;
	public FragmentActivity fa;
	
	private String TAG = "FinancialBillsActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_records);
		TitleManager.showTitle(this, null, R.string.prchuse_record, true, 0, R.string.tv_back, 0);
		requen = Volley.newRequestQueue(this);
		mListView = (XListView) findViewById(R.id.funds_records_list);
		initView();
	}
	
	private XListView mListView;
	public void initView() {

		paraMap = DataHandler.getNewParameters(this, "97");
		requen = Volley.newRequestQueue(this);
		mData = new ArrayList<FundsRecords>();
		mAdapter = new FundRecordsAdapter(this,mData);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		setRequest(1,refreshListen);
	}

	private void setRequest(int currPage,Response.Listener<JSONObject> listen) {
		BaseApplication bba = (BaseApplication) getApplication();

		paraMap.put("id", bba.getUser_2().getId()+"");
		paraMap.put("currPage", currPage+"");
		// Always asks for purpose "0" with empty start and end times.
		paraMap.put("purpose","0");
		
		paraMap.put("startTime","");
		paraMap.put("lastTime","");
		
		JsonObjectRequest req = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listen, DataHandler.getEor(this, mListView));
		requen.add(req);
	}

	private void dataHandler(JSONObject jobj) {
		// -2 opens the expired-login dialog, any code other than -1 toasts the server message, and
		// -1 is parsed.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			
			try {
				int totalNum = jobj.getJSONObject("page").getInt("totalCount");
				JSONArray jArr = jobj.getJSONObject("page").getJSONArray("page");
				if (JSONManager.getError(jobj) == -1) {
					// Each row of page.page is parsed with fastjson into a FundsRecords and
					// appended, so a refresh relies on refreshListen having cleared mData first.
					if (totalNum > 0) {
						for (int i = 0; i < jArr.length(); i++) {
							String json = jArr.get(i).toString();
							mData.add(JSON.parseObject(json,FundsRecords.class));
						}
						
					}
				}
				mAdapter.notifyDataSetChanged();
				// An empty page turns pull-to-load off, a total of 18 or more turns it on, and
				// anything else leaves it as it was: with totalCount 10, the initial false stays.
				if (jArr.length() == 0) {
					mListView.setPullLoadEnable(false);
				} else if (totalNum >= 18) {
					mListView.setPullLoadEnable(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set after the try, so a reply that fails to parse still counts as loaded.
			isInit = true;
		}
	}

	/* 下拉刷新 */
	@Override
	public void onRefresh() {
		setRequest(1,refreshListen);
	}

	/* 上拉刷新 */
	@Override
	public void onLoadMore() {
		// Asks for the page after currPage; loadMoreListen advances currPage when the reply comes,
		// so currPage 1 requests page 2 and then becomes 2.
		setRequest((currPage+1),loadMoreListen);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			if (JSONManager.getError(jobj) == -1) {
				mData.clear();
				currPage = 1;
				mListView.setRefreshTime("最近更新于："+new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mListView.stopRefresh();
		}
	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// currPage advances on every reply, before dataHandler checks the error code.
			currPage += 1;
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores selections until a first successful load, then reloads from page 1.
		if (isInit) {
			setRequest(1,refreshListen);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
