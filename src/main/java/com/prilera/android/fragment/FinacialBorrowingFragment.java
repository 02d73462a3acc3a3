/*
 * Shows a paged, pull-to-refresh list of Invest records requested with parameters from
 * DataHandler.getNewParameters using "42" plus the current user's id. onCreateView builds the list
 * and adapter over mData and calls initData, which creates the Volley queue and asks for page 1. A
 * pull-down sends page 1 through refreshListen, which empties mData on success. A pull-up asks for
 * currPage + 1 through loadMoreListen, which advances currPage. Both listeners hand the response
 * to dataHandler, which appends the parsed items, refreshes the adapter and decides whether
 * pull-up loading stays on.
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

public class FinacialBorrowingFragment extends BaseFragment2 implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener{

	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private FinancialInvestAdapter mAdapter;
	private List<Invest> mData;
	private String TAG = "BidRecordsActivity";
	/**
	 * Last page merged into mData. A successful refresh resets it to 1, and only a successful
	 * load-more with totalNum > 0 raises it, so a failed load-more asks for the same page again on
	 * the next pull.
	 */
	private int currPage = 1;
	/**
	 * One map is reused for every request; setRequest overwrites only "currPage" and "id", so the
	 * other entries from getNewParameters carry over between requests.
	 */
	private Map<String,String> paraMap;
	private RequestQueue requen;
	/**
	 * Set in onAttach, which runs before onCreateView, so the adapter gets a non-null activity.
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
		// The adapter shares the mData list, so the listeners change mData in place and then call
		// notifyDataSetChanged.
		mAdapter = new FinancialInvestAdapter(fa,mData, 2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Must run after mRefreshView is assigned, because setRequest passes it to
		// DataHandler.getEor for the error listener.
		initData();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException unless the host is a FragmentActivity.
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	private void initData(){
		paraMap = DataHandler.getNewParameters(getActivity(),"42");
		requen = Volley.newRequestQueue(getActivity());
		setRequest(1,refreshListen);
	}
	
	/**
	 * The currPage parameter shadows the field and only fills the request. For example, with the
	 * field at 3 a pull-up sends "4", and the field becomes 4 only when loadMoreListen sees
	 * success.
	 */
	private void setRequest(int currPage , Response.Listener<JSONObject> listener){
		paraMap.put("currPage", currPage+"");
		// Reads the user id on every request, so getActivity() and getUser_2() must both be
		// non-null when it is called.
		paraMap.put("id", ((BaseApplication)getActivity().getApplication()).getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(getActivity(), mRefreshView));
		requen.add(request);
	}
	
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// The old rows are cleared only on success, so a failed refresh leaves the current
			// list visible. On success dataHandler then fills the emptied list with page 1.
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
			// A page that fails or reports totalNum of 0 leaves currPage unchanged.
			if(JSONManager.getError(jobj)==-1&&JSONManager.getInt(jobj, "totalNum")>0){
				currPage += 1;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};
	
	private void dataHandler(JSONObject jobj){
		// A response can arrive after the fragment has left its activity. getActivity() is then
		// null, and the return skips every toast, dialog and adapter update.
		if(getActivity() == null){
			return;
		}
		int totalNum = 0;
		// -2: session expired, -1: success
		if(JSONManager.getError(jobj)==-2){
			UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
		}else if(JSONManager.getError(jobj)!=-1){
			Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		}else{
			totalNum = JSONManager.getInt(jobj, "totalNum");
			
			if(JSONManager.getError(jobj) == -1 && totalNum > 0){
				// If a JSONException is thrown partway through, the entries added before it stay
				// in mData and are still shown.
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
			
			// Pull-up loading stays on only while totalNum is at least 18: 17 turns it off and 18
			// keeps it on. The error branches above leave this setting as it was.
			mRefreshView.setPullLoadEnabled(totalNum < 18 ? false : true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String,Object> params = new HashMap<String,Object>();
		Invest data = (Invest) parent.getAdapter().getItem(position);
		// The row's bid id is sent as "borrowId" to InvestDetailsActivity through
		// UIManager.switcher.
		params.put("borrowId", mData.get((int) id).getBid_id());
		UIManager.switcher(getActivity(), InvestDetailsActivity.class, params);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setRequest(1,refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// Asks for the page after the last merged one; currPage itself changes only in
		// loadMoreListen.
		setRequest(currPage+1,loadMoreListen);
	}
	
	/**
	 * Takes the inner ListView of the pull-to-refresh wrapper and gives it a 1-pixel
	 * R.color.divider divider, a black cache colour hint and the selector_lv_item row selector.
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
