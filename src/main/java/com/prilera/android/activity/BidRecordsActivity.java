/*
 * Shows the user's lending records in a pull-to-refresh list that loads more pages when pulled up.
 * initView sets up the list and adapter and sends the first request through setRequest with
 * refreshListen. Pull-down uses the same refresh path. Pull-up asks for currPage+1 through
 * loadMoreListen. Both listeners end in dataHandler, which checks the error code, appends parsed
 * BidRecordsData to mData and decides whether pull-to-load stays on. The Volley queue is stopped
 * in onDestroy.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.RecordBidAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BidRecordsData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：出借记录页面
 *
 */
public class BidRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener{

	private String TAG = "BidRecordsActivity";
	
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private List<BidRecordsData> mData;
	private RecordBidAdapter mAdapter;
	private RequestQueue requen;//http请求
	/**
	 * Number of the last page shown. It is set to 1 by a successful refresh and raised by one only
	 * when a load-more returns records.
	 */
	private int currPage = 1;
	/**
	 * Shared parameter map for request code "40". setRequest overwrites currPage and id in it
	 * before every request, so earlier values never carry over.
	 */
	private Map<String, String> paraMap;//网络传参
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_bill);
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(requen != null){
			requen.stop();
		}
	}
	
	void initView(){
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_records_bill);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setPullLoadEnabled(true);
		mListView = getListView(mRefreshView);
		
		mData = new ArrayList<BidRecordsData>();
		mAdapter = new RecordBidAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		paraMap = DataHandler.getNewParameters(this, "40");
		requen = Volley.newRequestQueue(this);
		// The first load uses refreshListen, so on success it clears mData and resets currPage
		// exactly as a pull-down refresh does.
		setRequest(1, refreshListen);
	}
	
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() { 
		@Override
		public void onResponse(JSONObject jobj) { 
			Log.i(TAG, jobj.toString());
			// mData is cleared only on a successful response. A failed refresh leaves the old rows
			// on screen, and dataHandler shows the error.
			if(JSONManager.getError(jobj) == -1){
				mData.clear();
				currPage = 1;
				mRefreshView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mRefreshView.onPullDownRefreshComplete();
		}
	};
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() { 
		@Override
		public void onResponse(JSONObject jobj) { 
			// If page 3 is requested and returns records, currPage goes from 2 to 3. If it returns
			// none, currPage stays at 2, so the next pull-up asks for page 3 again.
			if(JSONManager.getError(jobj) == -1 
					&& JSONManager.getInt(jobj, "totalNum") > 0 ){
				currPage = currPage + 1;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};
	
	private void setRequest(int currPage, Response.Listener<JSONObject> listener){
		// The page is passed in rather than read from currPage, because a load-more asks for
		// currPage+1 but must not move currPage until loadMoreListen has seen a successful
		// response.
		paraMap.put("currPage", currPage+"");
		paraMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), 
				null, listener, DataHandler.getEor(this));
		requen.add(request);
	}
	
	private void dataHandler(JSONObject jobj){
		// An expired login (-2) and any other non-success code both return before the list is
		// touched, so mData and the pull-to-load setting stay as they were.
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
			return;
		}else if(JSONManager.getError(jobj) != -1){
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			return;
		}
		
		int totalNum = JSONManager.getInt(jobj, "totalNum");
		// Records are appended only when totalNum is above zero. A JSON error stops the loop early
		// but keeps the items already added.
		if(JSONManager.getError(jobj) == -1 && totalNum > 0){
			try {
				JSONArray jArr = jobj.getJSONArray("list");
				for(int i=0;i<jArr.length();i++){
					mData.add(JSON.parseObject(jArr.get(i).toString(), BidRecordsData.class));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mAdapter.notifyDataSetChanged();
		if(totalNum == 0){
			ToastManager.showShort(this, getString(R.string.tv_empty_info));
		}
		// Pull-to-load stays on only when totalNum is at least 18. For example, a response with
		// totalNum 17 turns it off, while 18 or more keeps it on.
		mRefreshView.setPullLoadEnabled(totalNum >= 18);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// The item is taken from the parent's adapter at the given position rather than from mData
		// directly.
		BidRecordsData data = (BidRecordsData) ((Adapter) parent.getAdapter()).getItem(position);
		p.put("borrowId", data.getBid_id());
		Log.i(TAG, ">>>>>>>>position:"+position+">>>>>>>id:"+id+">>>borrowId:"+data.getBid_id());
		UIManager.switcher(this, InvestDetailsActivity.class, p);
		
	}

	/* (non-Javadoc) 下拉刷新
	 * @see com.prilera.android.pulltorefresh.PullToRefreshBase.OnRefreshListener#onPullDownToRefresh(com.prilera.android.pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setRequest(1, refreshListen);
	}

	/* (non-Javadoc) 加载更多
	 * @see com.prilera.android.pulltorefresh.PullToRefreshBase.OnRefreshListener#onPullUpToRefresh(com.prilera.android.pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the page after the last one shown. loadMoreListen raises currPage only if that
		// page returns records.
		setRequest(currPage+1, loadMoreListen);
	}
}
