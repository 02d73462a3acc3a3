/*
 * Shows a user's red packets whose status is "已过期" in a pull-to-refresh list with sliding rows,
 * loading them page by page from the server. A pull gesture sets the shared refresh, page and
 * empty fields, and request() sends the user id and current page through DataHandler. The handler
 * then parses the JSON reply into the adapter and closes the refresh indicators. The adapter keeps
 * every packet the server returns but renders only the expired ones, so rows with other statuses
 * are bound as hidden views.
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

@SuppressLint("HandlerLeak")
public class HotPackageTimeOutFragment extends BaseFragment2 implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {
	/**
	 * Created in onCreateView and passed to DataHandler for every list request.
	 */
	private RequestQueue requen;
	/**
	 * True for a pull-down and false for a pull-up; the handler reads it to decide whether to
	 * clear the adapter before adding the reply's rows.
	 */
	private boolean refresh;
	private HotPackageAdapter hotPackageAdapter;
	private PullToRefreshExListView hotPackageList;
	private ActionSlideExpandableListView actv; //带有左滑菜单的listview
	/**
	 * Next server page to ask for, starting at 1; pull-down resets it and the handler advances it
	 * only after a reply with a positive totalCount, so a pull-up continues from the last loaded
	 * page.
	 */
	private int page = 1;
	/**
	 * Stays zero until getView shows the empty hint once; both pull handlers set it back to zero.
	 */
	private int empty = 0;
	/**
	 * Host activity, cast in onAttach, so a host that is not a FragmentActivity makes the cast
	 * throw.
	 */
	public FragmentActivity fa;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.hot_package_unused, container,false);
		hotPackageList = (PullToRefreshExListView) view.findViewById(R.id.hot_package_list);		
		actv = ListViewUtils.getExListView(hotPackageList, true, this.getActivity());
		hotPackageAdapter = new HotPackageAdapter(getActivity());
		actv.setAdapter(hotPackageAdapter, R.id.user_ll_hot_package, R.id.user_hot_expand_key);
		hotPackageList.setOnRefreshListener(this);
		requen = Volley.newRequestQueue(getActivity());
		// Starts a refresh from code while the view is built, so loading begins without a user
		// gesture.
		hotPackageList.doPullRefreshing(false, 0);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {			
		fa= (FragmentActivity) activity;	
		super.onAttach(activity);		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Pull-down restarts from page 1 and replaces the list, but the old rows are cleared only
		// when the reply arrives.
		refresh = true;
		empty = 0;
		page = 1;

		request();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Page is left as is, so the request asks for the page after the last one that returned
		// rows, and the results are appended.
		refresh = false;
		empty = 0;
		request();
	}

	@Override
	public void onClick(View arg0) {
		
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only a message whose what is 200 is parsed; any other value just closes both refresh
			// indicators below.
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					// An error code of -2 opens the login dialog and returns at once, leaving the
					// list unchanged and skipping the two refresh-complete calls at the end.
					if(JSONManager.getError(job)==-2){
						UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);	
			          return;
					}
					// totalCount is the total across all pages; a missing "redList" or key throws
					// JSONException, which is printed and skips the rest of the update.
					int totalNum = job.getJSONObject("redList").getInt("totalCount");
					if (refresh) {
						hotPackageAdapter.clear();
					}
					// With totalCount 0 nothing is added and page stays put, so the next pull-up
					// asks for the same page again.
					if (totalNum > 0) {
						hotPackageAdapter.addAll(JSON.parseArray(job.getJSONObject("redList").getJSONArray("page").toString(), HotPackage.class));
						hotPackageList.setLastUpdatedLabel(Utils.getCurDate());
						page++;
					}
					hotPackageAdapter.notifyDataSetChanged();
					// Loaded rows are compared with the total: with totalCount 25 and pages of 10,
					// the count goes 10, 20, 25, and only after the third reply is further pull-up
					// loading turned off. Hidden rows of other statuses count here too.
					if (hotPackageAdapter.getCount() >= totalNum) {
						hotPackageList.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				  
			}
			// Both indicators are closed because the handler does not track which gesture started
			// the request.
			hotPackageList.onPullDownRefreshComplete();
			hotPackageList.onPullUpRefreshComplete();
		}

	};

	/**
	 * 请求
	 */
	private void request() {
		// Parameter map built by DataHandler for "164"; the user id and page number are added to
		// it.
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "164");

		BaseApplication bba = (BaseApplication) getActivity().getApplication();
		mp.put("user_id", new StringBuilder().append(bba.getUser_2().getId()).toString());
		mp.put("currPage", new StringBuilder().append(page).toString());
		// The reply goes to the handler above, which is the only place where page and the adapter
		// data change.
		DataHandler.sendListRequest(requen, mp, this.getActivity(), handler);
	}
	
	/**
	 * Holds packets from every loaded page in server order, whatever their status; only the
	 * handler calls clear and addAll, and it calls notifyDataSetChanged afterwards.
	 */
	private class HotPackageAdapter extends BaseAdapter {
		private Context context;
		private List<HotPackage> data;
		private LayoutInflater layout;
		private SimpleDateFormat longFormat;

		public HotPackageAdapter(Context ct) {
			this.context = ct;
			data = new ArrayList<HotPackage>();
			layout = LayoutInflater.from(ct);
			longFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<HotPackage> list) {
			data.addAll(list);
		}

		/**
		 * Scans the whole list on each call, so it is true as soon as any loaded packet on any
		 * page has the expired status.
		 */
		private boolean hasTimeOut() {
			for (HotPackage h : data) {
				if ("已过期".equals(h.getStatus())) {
					return true;
				}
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
			return data.get(position).getId();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null view means there is no recycled row: inflate one and cache its child lookups
			// in a ViewHolder on the tag; otherwise reuse the cached holder.
			if (view == null) {
				view = layout.inflate(R.layout.activity_hot_package_item, null);
				viewHolder = new ViewHolder();
				viewHolder.user_hot_package=(LinearLayout) view.findViewById(R.id.user_ll_hot_package);
				viewHolder.view_tv_invest=(TextView) view.findViewById(R.id.view_tv_invest);
				viewHolder.hot_package_money=(TextView) view.findViewById(R.id.hot_package_money);
				viewHolder.hot_package_ticket=(TextView) view.findViewById(R.id.hot_package_ticket);
				viewHolder.time_limit_type=(TextView) view.findViewById(R.id.time_limit_type);
				viewHolder.view_hot_package_line=view.findViewById(R.id.view_hot_package_line);
				viewHolder.view_tv_invest_empty = (TextView)view.findViewById(R.id.view_tv_invest_empty);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			final HotPackage item = getItem(position);
			// Every toggled child is hidden first because a recycled view keeps the visibility it
			// was given for an earlier item.
			viewHolder.user_hot_package.setVisibility(View.GONE);
			viewHolder.view_hot_package_line.setVisibility(View.GONE);
			viewHolder.view_tv_invest.setVisibility(View.GONE);
			viewHolder.view_tv_invest_empty.setVisibility(View.GONE);
			// Any other status leaves the row with nothing visible, so only expired packets appear
			// even though the adapter holds all of them.
			if (item.getStatus().equals("已过期")) {
				viewHolder.user_hot_package.setVisibility(View.VISIBLE);
				viewHolder.view_hot_package_line.setVisibility(View.VISIBLE);
				viewHolder.user_hot_package.setBackgroundResource(R.drawable.hot_package_time_out);
				viewHolder.hot_package_money.setText(item.getMoney()+"元");
				viewHolder.hot_package_money.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				viewHolder.hot_package_ticket.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				
				viewHolder.view_tv_invest.setVisibility(View.GONE);
				if (item.getTime_limit_type()==1) {//1表示有时间限制，其他表示永久有效
					 // The date shown is the packet's create time, formatted with longFormat.
					 viewHolder.time_limit_type.setText("有效期至："+longFormat.format(new Date(item.getCreate_time().getTime())));
					 viewHolder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				} else {
					 viewHolder.time_limit_type.setText("有效期至：永久有效");
					 viewHolder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
				}
			} else {
				viewHolder.user_hot_package.setVisibility(View.GONE);
				viewHolder.view_hot_package_line.setVisibility(View.GONE);
				// INVISIBLE keeps this view's space in the layout, unlike the GONE used for the
				// other children.
				viewHolder.view_tv_invest.setVisibility(View.INVISIBLE);
				// Only the pull handlers reset empty to 0, so when no row is expired this hint
				// appears on the first row bound after each request, not on every such row.
				if(empty == 0 && !hasTimeOut()){
					empty ++;
					viewHolder.view_tv_invest_empty.setVisibility(View.VISIBLE);
					viewHolder.view_tv_invest_empty.setText("暂无已逾期红包");
				}
			}

			return view;
		}

		/**
		 * Holds the child views found once at inflation, so rebinding a recycled row does not call
		 * findViewById again.
		 */
		private class ViewHolder {
			LinearLayout user_hot_package; //整个红包界面
			TextView view_tv_invest; //立即前往投资
			TextView hot_package_money; //红包金额
			TextView hot_package_ticket; //红包名字
			TextView time_limit_type; //有效期
			View view_hot_package_line; //中间分离线
			TextView view_tv_invest_empty; //暂无已逾期红包
		}
	}
	

}
