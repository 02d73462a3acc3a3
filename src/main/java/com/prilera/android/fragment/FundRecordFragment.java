/*
 * Shows the user's fund records as a paged, pull-to-refresh expandable list. onCreateView builds
 * the queue and adapter, then starts a refresh from code so the first page loads. Pulling down
 * resets page to 1 and sets refresh, so the handler clears the list before adding. Pulling up asks
 * for the current page and appends. Requests use code "97" through DataHandler.sendListRequest,
 * and their results reach handler, which shares page and refresh with the two pull callbacks.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;
import com.prilera.android.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class FundRecordFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {

	private FundsAdapter mainAdp;
	// One-based page to request next; it advances only after a reply that reports records.
	private int page=1;
	private PullToRefreshExListView ptfex;
	private ActionSlideExpandableListView actv;
	public FragmentActivity fa;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_fund_record_new, container, false);
		TitleManager.showTitle(getActivity(), null, R.string.zjjl, true, 0, R.string.tv_back, 0);
		requen=Volley.newRequestQueue(getActivity());
		ptfex=(PullToRefreshExListView) view.findViewById(R.id.funds_expand_list);
		actv=ListViewUtils.getExListView(ptfex, true, getActivity());
		mainAdp=new FundsAdapter(getActivity());
		actv.setAdapter(mainAdp, R.id.funds_expand_key, R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);
		// Starts a refresh from code so the list fills on first display.
		ptfex.doPullRefreshing(false, 0);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Stops the queue when the view goes away; onCreateView builds a new one if the view is
		// made again.
		requen.stop();
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		fa=(FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	
	
	private RequestQueue requen;
	private void request(){
		 // The purpose and the empty startTime/lastTime values are sent as they stand on every
		 // page.
		 Map<String,String> mp=DataHandler.getNewParameters(getActivity(),"97");
		 BaseApplication bba=(BaseApplication) getActivity().getApplication();
		 mp.put("id", bba.getUser_2().getId()+"");
		 mp.put("currPage",page+"");
		 mp.put("purpose","0");
		 mp.put("startTime","");
		 mp.put("lastTime","");
		 DataHandler.sendListRequest(requen, mp, getActivity(), handler);
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Only a message whose what is 200 is parsed; any other still ends both refresh
			// indicators below.
			if(msg.what==200){
				try {
					JSONObject job=(JSONObject) msg.obj;
					int totalNum=job.getJSONObject("page").getInt("totalCount");
					// A pull-down reply replaces the list, while a pull-up reply appends to it.
					if(refresh){
						mainAdp.clear();
					}
					if(totalNum>0){
						mainAdp.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page").toString(), FundsRecords.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						// page moves on only when totalCount is positive, so an empty reply asks
						// for the same page again.
						page++;
					}
					mainAdp.notifyDataSetChanged();
					// Paging stops once the adapter holds at least totalCount rows. For example,
					// totalCount 0 leaves an empty list with no more data, and 25 rows against a
					// totalCount of 25 also ends it.
					if(mainAdp.getCount()>=totalNum){
						ptfex.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both indicators are finished whatever the direction, outside the try, so a JSON
			// error still stops the spinner.
			ptfex.onPullDownRefreshComplete();
			ptfex.onPullUpRefreshComplete();
		};
	};
	private boolean refresh;
	
	@Override
	public void onPullDownToRefresh(
			com.prilera.android.pulltorefresh.PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh=true;
		page=1;
		request();
	}

	@Override
	public void onPullUpToRefresh(
			com.prilera.android.pulltorefresh.PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// page keeps the value left by the last reply that reported records.
		refresh=false;
		request();
	}
	
	private class FundsAdapter extends BaseAdapter{
		
		private String[] mTypes;
		private Context context;
		private List<FundsRecords> data;
		private LayoutInflater layout;
		private SimpleDateFormat longFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		public FundsAdapter(Context ct){
			context=ct;
			data=new ArrayList<FundsRecords>();
			layout=LayoutInflater.from(ct);
			// Transaction labels, indexed by record type minus one in getView.
			mTypes=ct.getResources().getStringArray(R.array.transaction_type);
		}

		public void clear(){
			data.clear();
		}
		
		public void addAll(List<FundsRecords> list){
			data.addAll(list);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public FundsRecords getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		/**
		 * Rows reuse a recycled view and the ViewHolder in its tag, so findViewById runs only when
		 * a row is first inflated.
		 */
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder vh=null;
			if(v==null){
				v=layout.inflate(R.layout.fragment_funds_record, null);
				vh=new ViewHolder();
				vh.topAction=(TextView) v.findViewById(R.id.funds_action);
				vh.topNumber=(TextView) v.findViewById(R.id.funds_number);
				vh.topDate=(TextView) v.findViewById(R.id.funds_date);
				
				vh.jyje=(TextView) v.findViewById(R.id.funds_jyje);
				vh.jylx=(TextView) v.findViewById(R.id.funds_jylx);
				vh.zhze=(TextView) v.findViewById(R.id.funds_zhze);
				vh.czsj=(TextView) v.findViewById(R.id.funds_czsj);
				
				vh.dsje=(TextView) v.findViewById(R.id.funds_dsje);
				vh.djje=(TextView) v.findViewById(R.id.funds_djje);
				vh.kyye=(TextView) v.findViewById(R.id.funds_kyje);
				v.setTag(vh);
			}else{
				vh=(ViewHolder) v.getTag();
			}
			FundsRecords fd=getItem(position);
			vh.topAction.setText(fd.getName());
			// The sign follows the type. If |type - 2.5| > 1 the row gets "+", so type 1 (1.5) and
			// type 4 (1.5) show "+", while types 2 and 3 (0.5) show "-".
			vh.topNumber.setText((Math.abs(fd.getType()-2.5)>1?"+":"-")+"￥"+T.parseDouble(fd.getAmount()));
			vh.topDate.setText(longFormat.format(new Date(fd.getTime().getTime())));
			
			vh.jyje.setText("￥"+T.parseDouble(fd.getAmount()));
			// Type 1 maps to index 0, and a type of 0 or below is clamped to index 0 as well.
			vh.jylx.setText(mTypes[fd.getType()-1<0?0:fd.getType()-1]);
			vh.zhze.setText("￥"+T.parseDouble(fd.getUser_balance()));
			vh.czsj.setText(longFormat.format(new Date(fd.getTime().getTime())));
			
			vh.dsje.setText("￥"+T.parseDouble(fd.getRecieve_amount()));
			vh.djje.setText("￥"+T.parseDouble(fd.getFreeze()));
			vh.kyye.setText("￥"+T.parseDouble(fd.getBalance()));
			return v;
		}
		
	}
	
	// Caches the ten text views of a row between getView calls.
	private class ViewHolder{
		TextView topAction;
		TextView topNumber;
		TextView topDate;
		TextView jyje;
		TextView jylx;
		TextView zhze;
		TextView czsj;
		TextView dsje;
		TextView djje;
		TextView kyye;
	}
	
}
