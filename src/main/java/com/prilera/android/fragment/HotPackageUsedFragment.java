/*
 * Shows the current user's HotPackage entries in a pull-to-refresh expandable list. It draws a
 * card only for entries whose status is "已使用" and otherwise shows an empty-list notice. Pulling
 * down or up calls request(), which sends a paged list request through a Volley queue. The reply
 * reaches handler, which clears the adapter on a pull-down or appends to it on a pull-up, advances
 * page, and stops paging once the adapter holds totalCount items. The fields refresh and page
 * carry state from the pull callbacks to handler, and empty is shared with getView so the notice
 * appears once per pull.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.HotPackage;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//已使用

@SuppressLint("HandlerLeak")
public class HotPackageUsedFragment extends BaseFragment2 implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>{

	private PullToRefreshExListView  hotPackageList;

	private TextView mTvHotPackageEmpty;

	private RelativeLayout mRlHotPackage;
	
	/**
	 * Set in onAttach from the host activity.
	 */
	public FragmentActivity fa;
	/**
	 * True for a pull-down, which tells handler to clear the list before adding the reply; false
	 * for a pull-up, which appends.
	 */
	private boolean refresh;
	/**
	 * Next page number to request; reset to 1 on pull-down and advanced by handler only after a
	 * reply whose totalCount is above zero.
	 */
	private int page=1;
	private HotPackageAdapter hotPackageAdapter;
	private RequestQueue requen;
	/**
	 * Assigned in the HotPackageAdapter constructor, so it stays null until onCreateView has built
	 * the adapter that getView runs in.
	 */
	private SimpleDateFormat longFormat;
	private ActionSlideExpandableListView actv;
	private int empty = 0;// 判断是否为空，只走一次
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.hot_package_unused,container,false);
		hotPackageList=(PullToRefreshExListView) v.findViewById(R.id.hot_package_list);
		mTvHotPackageEmpty = (TextView) v.findViewById(R.id.tv_hot_package);
		mRlHotPackage = (RelativeLayout) v.findViewById(R.id.hot_package_rl_list);
		// Returns the inner expandable list held by the pull-to-refresh container; that list
		// receives the adapter.
		actv=ListViewUtils.getExListView(hotPackageList,true,getActivity());
		hotPackageAdapter=new HotPackageAdapter(getActivity());
		actv.setAdapter(hotPackageAdapter,R.id.user_ll_hot_package,R.id.user_hot_expand_key);
		hotPackageList.setOnRefreshListener(this);
		// The queue is created before doPullRefreshing, so a refresh callback that reaches
		// request() finds requen ready.
		requen=Volley.newRequestQueue(getActivity());	
		// Starts the first load through the list's own pull-down refresh rather than by calling
		// request() directly.
		hotPackageList.doPullRefreshing(false, 0);
		
		return v;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onAttach(Activity activity) {// activity 被加载一次这里会调用
		// The cast needs the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		this.fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	

	@Override
	public void onClick(View v) {
	
		
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh=true;
		empty=0;//判断空界面提示语句本次刷新只执行一次
		// Restarting at page 1 goes with refresh=true, so handler replaces the list instead of
		// appending to it.
		page=1;
		request();
		
	}


	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// page stays where handler last advanced it, so a pull-up asks for the page after the last
		// one loaded.
		refresh=false;
		empty=0;
		request();
		
	}
	
	private void request(){
		// DataHandler builds the base parameter map for request code "164"; the user id and the
		// current page are added on top of it.
		Map<String, String> mp = DataHandler.getNewParameters(this.getActivity(),"164");
		BaseApplication bba = (BaseApplication) this.getActivity().getApplication();
		mp.put("user_id",bba.getUser_2().getId()+"");
		mp.put("currPage",page+"");
		// The reply is delivered to handler below, where the list is updated.
		DataHandler.sendListRequest(requen, mp, this.getActivity(), handler);
	}
	
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Only what==200 is parsed; any other message just ends both refresh indicators at the
			// bottom.
			if(msg.what==200){
				try{
					JSONObject job=(JSONObject) msg.obj;
					if(JSONManager.getError(job)==-2){//未登录
						UIManager.getLoginDialog(getActivity(),R.string.please_login_expired);
						// Returning here also skips the two refresh-complete calls at the end of
						// handleMessage.
						return;
					}
					
					
					// A missing redList or totalCount throws JSONException, which is caught below,
					// and the refresh indicators are still completed.
					int totalNum=job.getJSONObject("redList").getInt("totalCount");
					if(refresh){//如果刷新，那么先清空，再添加
						hotPackageAdapter.clear();
					}
					if(totalNum>0){//如果有数据则添加
						// fastjson maps each element of redList.page to a HotPackage.
						hotPackageAdapter.addAll(JSON.parseArray(job.getJSONObject("redList").getJSONArray("page").toString(), HotPackage.class));
						hotPackageList.setLastUpdatedLabel(Utils.getCurDate());
						// page advances only when data came back, so after an empty reply the next
						// pull-up asks for the same page again.
						page++;
					}
						hotPackageAdapter.notifyDataSetChanged();
					//当前数据量 >=totalNum 说明 已经没有数据了
					if (hotPackageAdapter.getCount()>=totalNum) {
						// Example: totalCount 0 after a pull-down leaves the cleared adapter with
						// 0 items, and 0 >= 0 turns paging off; with totalCount 25, paging stops
						// once 25 items have been added.
						hotPackageList.setHasMoreData(false);
					}
						
						
				}catch(JSONException e){
					e.printStackTrace();
				}		
			}
			// The not-logged-in return is the only path that skips these two calls, so either kind
			// of pull gets ended.
			hotPackageList.onPullDownRefreshComplete();
			hotPackageList.onPullUpRefreshComplete();

			
		}
	};
	
	
	/**
	 * Holds the loaded entries in its own list, which handler fills through clear() and addAll()
	 * before calling notifyDataSetChanged.
	 */
	private class HotPackageAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater layout;
		private List<HotPackage> data;
		
		
		public HotPackageAdapter(Context ct) {
			context = ct;
			data = new ArrayList<HotPackage>();
			layout = LayoutInflater.from(ct);
			// Also sets the fragment's longFormat, which getView uses for expiry dates, with date
			// and time to the second.
			longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		
		public void clear(){
			data.clear();
		}
		public void addAll(List<HotPackage> li){
			data.addAll(li);
		}
		/**
		 * Scans the whole list for any status "已使用"; getView calls it for every other row, so each
		 * such row costs one pass over data.
		 */
		private boolean hasUsed(){
			for(HotPackage p : data){
				if("已使用".equals(p.getStatus())) return true;
			}
			return false;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public HotPackage getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Row ids are taken from HotPackage.getId().
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
			// the row is first inflated.
			if (view == null) {
				view = layout.inflate(R.layout.activity_hot_package_item, null);
				holder = new ViewHolder();
				holder.user_hot_package = (LinearLayout) view.findViewById(R.id.user_ll_hot_package);
				holder.hot_package_money = (TextView) view.findViewById(R.id.hot_package_money);
				holder.hot_package_ticket = (TextView) view.findViewById(R.id.hot_package_ticket);
				holder.time_limit_type = (TextView) view.findViewById(R.id.time_limit_type);
				holder.view_tv_invest = (TextView) view.findViewById(R.id.view_tv_invest);
				holder.view_hot_package_line = (View) view.findViewById(R.id.view_hot_package_line);
				holder.view_tv_invest_empty = (TextView) view.findViewById(R.id.view_tv_invest_empty);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			HotPackage hp = getItem(position);
			// The card and the divider are hidden first, so a recycled row that last showed a used
			// entry does not keep them visible.
			holder.user_hot_package.setVisibility(View.GONE);
			holder.view_hot_package_line.setVisibility(View.GONE);
			// getStatus() must not be null, because a switch on a null String throws
			// NullPointerException.
			switch (hp.getStatus()) {
			
			case "已使用":
				holder.user_hot_package.setVisibility(View.VISIBLE);
				holder.view_hot_package_line.setVisibility(View.VISIBLE);
				holder.hot_package_money.setText(hp.getMoney() + "元");
				holder.hot_package_money.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				holder.user_hot_package.setBackgroundResource(R.drawable.hot_package_used);
				holder.view_tv_invest.setVisibility(View.GONE);
				holder.view_tv_invest_empty.setVisibility(View.GONE);
				holder.hot_package_ticket.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				if (hp.getTime_limit_type() == 1) {// 1为有限期，其余为永久
					// The date shown comes from create_time, formatted with longFormat.
					holder.time_limit_type.setText("有效期至：" + longFormat.format(new Date(hp.getCreate_time().getTime())));
					holder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				} else {
					holder.time_limit_type.setText("有效期至：永久有效");
					holder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));// 永久有效
				}
				
				break;
			default:
				holder.user_hot_package.setVisibility(View.GONE);
				holder.view_hot_package_line.setVisibility(View.GONE);
				// empty is a fragment-wide counter that is reset on every pull. When the list holds
				// no "已使用" item, only the first row bound after a pull shows the empty-list text.
				if(hasUsed()){
					holder.view_tv_invest_empty.setVisibility(View.GONE);
				}else if(empty==0){
					empty++;
					holder.view_tv_invest_empty.setVisibility(View.VISIBLE);
					holder.view_tv_invest_empty.setText("暂无已使用红包");
				}
				break;
			}
			return view;
		}
	}
	   
	   /**
	    * Caches one row's views after the first lookup; getView fills it and stores it as the
	    * row's tag.
	    */
	   private class ViewHolder {
		   LinearLayout user_hot_package;
		   TextView hot_package_money;
		   TextView hot_package_ticket;
		   TextView time_limit_type;
		   TextView view_tv_invest;
		   View view_hot_package_line;
		   TextView view_tv_invest_empty;
	   
	}

	

}
