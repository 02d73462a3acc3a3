/*
 * Shows a paged, pull-to-refresh list of Invest records requested with parameters from
 * DataHandler.getNewParameters using "41" plus the current user's id. The view and adapter are
 * built in onCreateView, and initData then asks for the first page. Pull-down requests page 1
 * through refreshListen, which clears mData on success. Pull-up requests currPage + 1 through
 * loadMoreListen, which moves currPage forward. Both listeners pass the response to dataHandler,
 * which shows errors or appends parsed rows and decides whether pull-up loading stays enabled.
 * mData, currPage and paraMap are state shared across all requests.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.adapter.FinancialInvestAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Invest;
import com.prilera.android.manager.JSONManager;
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

public class FinacialInvestingFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,
																		PullToRefreshBase.OnRefreshListener{

	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private FinancialInvestAdapter mAdapter;
	private List<Invest> mData;
	private String TAG = "BidRecordsActivity";
	/**
	 * Page most recently merged into the list. It returns to 1 after a successful refresh and
	 * rises by one only after a successful load-more with totalNum > 0, so a failed load-more
	 * retries the same page.
	 */
	private int currPage = 1;
	/**
	 * Reused for each request; only "currPage" and "id" are overwritten, and every other entry
	 * from getNewParameters stays.
	 */
	private Map<String,String> paraMap;
	private RequestQueue requen;
	/**
	 * Assigned in onAttach, which Android calls before onCreateView, so the adapter receives a
	 * non-null activity.
	 */
	public FragmentActivity fa;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_records_bill, container, false);
		
		mRefreshView = (PullToRefreshListView) view.findViewById(R.id.lv_records_bill);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setPullLoadEnabled(true);
		mRefreshView.doPullRefreshing(false, 0);
		mListView = getListView(mRefreshView);
		mData = new ArrayList<Invest>();
		// The adapter and this fragment share one mData list; the listeners edit it and then
		// notify the adapter.
		mAdapter = new FinancialInvestAdapter(fa,mData, 2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Must follow the mRefreshView assignment, because setRequest hands it to
		// DataHandler.getEor.
		initData();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host activity is not a FragmentActivity.
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	private void initData(){
		paraMap = DataHandler.getNewParameters(getActivity(),"41");
		requen = Volley.newRequestQueue(getActivity());
		setRequest(1,refreshListen);
	}
	
	/**
	 * The parameter shadows the currPage field and only fills the request. For example, if the
	 * field is 2 a pull-up sends "3", and the field moves to 3 only after loadMoreListen sees
	 * success.
	 */
	private void setRequest(int currPage , Response.Listener<JSONObject> listener){
		paraMap.put("currPage", currPage+"");
		// The user id is read again on every call, so getActivity() and getUser_2() must return
		// non-null here.
		paraMap.put("id", ((BaseApplication)getActivity().getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(getActivity(), mRefreshView));
		requen.add(request);
	}
	
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// The list is cleared only when the refresh succeeded, so after an error the old rows
			// stay on screen.
			if(JSONManager.getError(jobj)==-1){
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
			// An error or a totalNum of 0 keeps currPage where it was.
			if(JSONManager.getError(jobj)==-1&&JSONManager.getInt(jobj, "totalNum")>0){
				currPage += 1;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};
	
	private void dataHandler(JSONObject jobj){
		int totalNum = 0;
		// When the fragment is detached, getActivity() returns null and no dialog, toast or
		// adapter change is made.
		if(getActivity() == null){
			return;
		}
		// -2: session expired, -1: success
		if(JSONManager.getError(jobj)==-2){
			UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
		}else if(JSONManager.getError(jobj)!=-1){
			Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		}else{
			totalNum = JSONManager.getInt(jobj, "totalNum");
			
			if(JSONManager.getError(jobj) == -1 && totalNum > 0){
				// Rows parsed before a JSONException remain in mData and appear after the notify
				// below.
				try {
					JSONArray jArr = jobj.getJSONArray("list");
					for(int i=0;i<jArr.length();i++){
						mData.add(JSON.parseObject(jArr.get(i).toString(),Invest.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			
			// Pull-up stays on only when totalNum is 18 or more (17 turns it off, 18 keeps it on).
			// The error branches leave the setting unchanged.
			mRefreshView.setPullLoadEnabled(totalNum < 18 ? false : true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,Object> params = new HashMap<String,Object>();
		Invest data = (Invest) parent.getAdapter().getItem(position);
		// The tapped row's bid id is sent as "borrowId" to InvestDetailsActivity.
		params.put("borrowId", mData.get((int) id).getBid_id());
		Log.i(TAG, ">>>>>>>>position:"+position+">>>>>>>id:"+id+">>>borrowId:"+data.getId());
		UIManager.switcher(getActivity(), InvestDetailsActivity.class, params);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setRequest(1,refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// Requests the page after the last merged one; the field is advanced only in
		// loadMoreListen.
		setRequest(currPage+1,loadMoreListen);
	}
	
	/**
	 * Styles the wrapper's inner ListView with a 1-pixel divider, a black cache colour hint and
	 * the row selector, and returns it.
	 */
	public ListView getListView(PullToRefreshListView pv){
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}
}
