/*
 * Shows the user's loans that are still under review as a paged list that can be pulled to refresh
 * or to load more. onCreate calls initView and then initData, which builds the request parameters
 * and sends the first page request. Every response goes to successLisen, which clears the list on
 * page 1, appends parsed AuditBid items and refreshes the adapter. onRefresh and onLoadMore change
 * the shared page counter and the currPage entry in AuditMap before sending the same kind of
 * request. Tapping a row opens InvestDetailsActivity for that loan's id.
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
import com.prilera.android.adapter.AuditBidAdapter;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：审核中的借款
 */
public class AuditBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener , XListView.IXListViewListener {
	//XListView刷新的消息
	protected static final int REFRESH_LIST = 0;
	///网络数据返回错误
	private static final int SERVICE_ERR = 1;
	//审核中的借款
	private LinkedList<AuditBid> listAudit ;
    //适配器
	private AuditBidAdapter mAdapter;
	private   XListView mListView ;
	private RequestQueue requen;//http请求
	private Map<String, String> AuditMap;//网络传参
	private String DOMAIN;//url
	 /**
	  * Page counter shared by initData, onRefresh, onLoadMore and successLisen. It goes up before
	  * a load-more request and down again when a page comes back empty: after pages 1 and 2 load
	  * and page 3 is empty, it ends at 2.
	  */
	 private int page = 1;		//默认从第一页开始加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_bid);
        TitleManager.showTitle(this, null, R.string.audit_bid_title, true, 0,R.string.tv_back, 0);
        initView();
        initData();
	}

	/**
	 * Used only as a timer for postDelayed in onLoadMore and refreshXlistView, so the delayed
	 * runnables run on the main thread where the list view may be touched.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SERVICE_ERR:
				break;
			case REFRESH_LIST:
				break;
			default:
				break;
			}
		}
	};
	 
   //获取xlist对象
	void initView(){
		mListView = (XListView) findViewById(R.id.lv_audit_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}
	
	//初始化数据
	   void initData(){
		   DOMAIN = DataHandler.DOMAIN;
		   listAudit = new LinkedList<AuditBid>();
			mAdapter = new AuditBidAdapter(this, listAudit);  
			requen = Volley.newRequestQueue(this);
			// Parameters for request code "90". The map is kept as a field because onRefresh and
			// onLoadMore later overwrite only its currPage entry and reuse the user id set here.
			AuditMap = DataHandler.getNewParameters(this, "90");
			AuditMap.put("id", ((BaseApplication)getApplication()).getUser_2().getId());  //用户id
			AuditMap.put("currPage", page + "");//当前页数
			// With no network, only a toast is shown and no request is queued, so the list stays
			// empty until the user refreshes.
			if(!DataHandler.isNetworkConnected(this)){
				ToastManager.show(this, "无法连接到网络");
			}else{
				JsonObjectRequest request = new JsonObjectRequest(
						  DataHandler.getBuildUrl(AuditMap), null,
						  successLisen, errListen);
				  requen.add(request);
					}	
		 
	 }
	   //请求成功
	   private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.v("审核中的借款---90" + response.toString());
				try {
					// An error value of -1 means success, -2 means the login has expired, and any
					// other value shows the server's msg text.
					if(response.getInt("error") == -1){
						// Page 1 is a fresh load, so earlier rows are cleared before the new ones
						// are appended; later pages are appended to what is already shown.
						if(page == 1){
							listAudit.clear();
							mAdapter.notifyDataSetChanged();
						}
						int totalNum = response.getInt("totalNum");//总记录数
						JSONArray jary =response.getJSONArray("page");
						if(jary.length() > 0){
							for (int i = 0; i < jary.length(); i++) {
								JSONObject obj = jary.getJSONObject(i);
								// Each item is first mapped whole by fastjson, and then five
								// fields are read again from the org.json object and written over
								// the parsed values.
								AuditBid audit = JSON.parseObject(jary.getJSONObject(i).toString(), AuditBid.class);
								String id = obj.getString("id");
				                String title = obj.getString("title");
				                String small_image_filename = obj.getString("small_image_filename");
				                String product_item_count = obj.getString("product_item_count");
				                String user_item_count_true = obj.getString("user_item_count_true");
				                audit.setTitle(title);
				                audit.setId(id);
				                audit.setProduct_item_count(product_item_count);
				                // The stored image value is the result of Utils.getImageUrl on the
				                // raw filename, not the filename itself.
				                audit.setSmall_image_filename(Utils.getImageUrl(small_image_filename));
				                audit.setUser_item_count_true(user_item_count_true);
				                // Every item on the page gets the same totalNum read from the top
				                // level of the response.
				                audit.setTotalNum(totalNum);
				                listAudit.add(audit);
							}
							// The adapter is attached after the loop on every non-empty page
							// instead of once in initView.
							mListView.setAdapter(mAdapter);
						}else{
							// An empty page steps page back to the last page that had data and
							// turns off pull-to-load, so the user cannot keep asking for pages
							// past the end.
							errListen.onErrorResponse(new VolleyError("0数据"));
			                ToastManager.show(AuditBidActivity.this, "暂无内容");
			                page -- ;
			                mListView.setPullLoadEnable(false);
						}	
					}else if (response.getInt("error")== -2) {
						 UIManager.getLoginDialog(AuditBidActivity.this, R.string.please_login_expired);
					}else{
						errListen.onErrorResponse(new VolleyError("请求出现错误"));
						ToastManager.show(AuditBidActivity.this,response.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
				}
	};
	//请求失败 回调
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long rowId) {
		// The clicked position is reduced by one before it indexes listAudit, so row position 1
		// maps to element 0.
		String id = listAudit.get(postion-1).getId();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("borrowId", id + "");
		map.put("page_type", 1);
		//前往投资详情
		UIManager.switcher(this, InvestDetailsActivity.class, map);
	}
	 /* (non-Javadoc)
	 * @see com.prilera.android.view.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1, so successLisen clears the list before it appends
		// the new data.
		page = 1;
		AuditMap.put("currPage", page + "");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(AuditMap),
	 			  null,successLisen,
	 			  errListen);
		requen.add(request);
		// Closes the refresh header after a one-second delay. This does not wait for the response.
		refreshXlistView();
		//刷新页面
		mAdapter.notifyDataSetChanged();
		// Pull-to-load is turned back on because an earlier empty page may have turned it off.
		mListView.setPullLoadEnable(true);
	}
	 /* (non-Javadoc)
	 * @see com.prilera.android.view.XListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		
		// The page is raised at once, but the request goes out only after one second. A second
		// load-more within that second raises the page again.
		page ++ ;
		AuditMap.put("currPage", page + "");
		hd.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(AuditMap),
						null,successLisen,
						errListen);
				requen.add(request);
				mAdapter.notifyDataSetChanged();
	            //停止加载更多
				mListView.stopLoadMore();
			}
		}, 1000);
		
	}
	//刷新页面
	private void refreshXlistView(){
		// After one second, stops both the load-more and refresh indicators and sets the
		// last-refresh label to the current local time.
		hd.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime("最近更新于："
						+ new Date().toLocaleString());// 上次刷新的时间
			}
		},1000);
		}
}
