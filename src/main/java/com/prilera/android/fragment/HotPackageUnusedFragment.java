/*
 * Shows a user's red packets whose status is "未使用", using the same paged pull-to-refresh list and
 * server request as HotPackageTimeOutFragment; the two differ mainly in how rows are bound. Pull
 * gestures set refresh, page and empty, and request() sends the user id and page through
 * DataHandler. The handler clears or appends the parsed packets and closes the refresh indicators.
 * A visible row shows the amount, the packet's source and an expiry computed as create time plus
 * time_limit days. It also has a button that opens MainActivity2 and finishes the host activity.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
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
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.adapter.EmptyAdapter;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HotPackageUnusedFragment extends BaseFragment2  implements  PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {
	private TextView mTvHotPackageEmpty;
	private List<HotPackage> list;
	public FragmentActivity fa;	
	private RequestQueue requen;
	/**
	 * Set by the pull handlers; when true, the handler empties the adapter before adding the
	 * reply's packets.
	 */
	private boolean refresh;
	private HotPackageAdapter hotPackageAdapter;
	private PullToRefreshExListView hotPackageList;
	private ActionSlideExpandableListView actv; //带有左滑菜单的listview
	/**
	 * Page number sent as currPage, starting at 1; reset by pull-down and increased only after a
	 * reply whose totalCount is above zero.
	 */
	private int page = 1;
	/**
	 * Zero means the no-unused hint has not yet been shown since the last pull; getView raises it
	 * to 1 when it shows the hint.
	 */
	private int empty = 0;
	private EmptyAdapter mEmptyAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View view = inflater.inflate(R.layout.hot_package_unused, container,false);
		hotPackageList = (PullToRefreshExListView) view.findViewById(R.id.hot_package_list);
		mTvHotPackageEmpty = (TextView) view.findViewById(R.id.tv_hot_package);
		actv = ListViewUtils.getExListView(hotPackageList, true, this.getActivity());
		hotPackageAdapter = new HotPackageAdapter(getActivity());
		actv.setAdapter(hotPackageAdapter, R.id.user_ll_hot_package, R.id.user_hot_expand_key);
		hotPackageList.setOnRefreshListener(this);
		requen = Volley.newRequestQueue(getActivity());
		// Triggers a refresh from code as the view is built, so the first page loads without a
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
		// Cast before the superclass call; it throws if the host is not a FragmentActivity.
		fa= (FragmentActivity) activity;	
		super.onAttach(activity);		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Pull-down reloads from page 1; the existing rows are dropped when the reply arrives, not
		// here.
		refresh = true;
		empty = 0;
		page = 1;
		request();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// Keeps page so the next page is fetched and appended to what is already loaded.
		refresh = false;
		empty = 0;
		request();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Replies with any what other than 200 skip parsing and only end the refresh
			// indicators.
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					// For error code -2 the login dialog is shown and the method returns before
					// the refresh-complete calls, so no rows change.
					if(JSONManager.getError(job)==-2){
						UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);	
			          return;
					}
					// Reading the nested total throws JSONException if the keys are missing; the
					// catch below prints it and drops the rest of the update.
					int totalNum = job.getJSONObject("redList").getInt("totalCount");
					if (refresh) {
						hotPackageAdapter.clear();
					}
					// A zero total adds nothing and leaves page unchanged, so a later pull-up
					// repeats the same page number.
					if (totalNum > 0) {
						hotPackageAdapter.addAll(JSON.parseArray(job.getJSONObject("redList").getJSONArray("page").toString(), HotPackage.class));
						hotPackageList.setLastUpdatedLabel(Utils.getCurDate());
						page++;
					}
					hotPackageAdapter.notifyDataSetChanged();
					// All loaded packets count, not just the visible ones: with totalCount 12 and
					// pages of 10, the first reply gives 10 rows, and the second, giving 12, turns
					// off pull-up loading.
					if (hotPackageAdapter.getCount() >= totalNum) {
						hotPackageList.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			// Closed together because either gesture may have started the request.
			hotPackageList.onPullDownRefreshComplete();
			hotPackageList.onPullUpRefreshComplete();
			
		}

	};

	/**
	 * 请求
	 */
	private void request() {
		// DataHandler builds the base parameters for "164", and the user id and current page are
		// added below.
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "164");

		BaseApplication bba = (BaseApplication) getActivity().getApplication();
		mp.put("user_id", new StringBuilder().append(bba.getUser_2().getId()).toString());
		mp.put("currPage", new StringBuilder().append(page).toString());
		// The result arrives in the handler, which updates page and the adapter.
		DataHandler.sendListRequest(requen, mp, this.getActivity(), handler);
	}
	
	/**
	 * Keeps every packet from all loaded pages in server order; rows are filtered only when they
	 * are bound.
	 */
	public class HotPackageAdapter extends BaseAdapter {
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
		 * Checks every loaded packet, so one unused packet anywhere in the list stops the empty
		 * hint from appearing.
		 */
		private boolean hasUnused() {
			for (HotPackage h : data) {
				if ("未使用".equals(h.getStatus())) {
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
			// Uses the packet's server id as the row id, not its position.
			return data.get(position).getId();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and caches the children in a ViewHolder on the first bind; a recycled view
			// brings its holder back through the tag.
			if (view == null) {
				view = layout.inflate(R.layout.activity_hot_package_item, null);
				viewHolder = new ViewHolder();
				viewHolder.user_hot_package=(LinearLayout) view.findViewById(R.id.user_ll_hot_package);
				viewHolder.view_tv_invest=(TextView) view.findViewById(R.id.view_tv_invest);
				viewHolder.view_hot_package_line=view.findViewById(R.id.view_hot_package_line);
				viewHolder.view_tv_invest_empty = (TextView)view.findViewById(R.id.view_tv_invest_empty);
				viewHolder.time_limit_type=(TextView) view.findViewById(R.id.time_limit_type);
				viewHolder.hot_package_money=(TextView) view.findViewById(R.id.hot_package_money);
				viewHolder.hot_package_ticket=(TextView) view.findViewById(R.id.hot_package_ticket);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Reset on every bind, since a recycled row may still show the hint from an earlier
			// item.
			viewHolder.view_tv_invest_empty.setVisibility(View.GONE);
			final HotPackage item = getItem(position);
			viewHolder.user_hot_package.setVisibility(View.GONE);
			viewHolder.view_hot_package_line.setVisibility(View.GONE);

			// Rows with any other status stay fully hidden, so the list shows only unused packets
			// while the adapter holds all of them.
			if (item.getStatus().equals("未使用")) {
				viewHolder.user_hot_package.setVisibility(View.VISIBLE);
				viewHolder.view_hot_package_line.setVisibility(View.VISIBLE);
				viewHolder.hot_package_money.setText(item.getMoney()+"元");
				viewHolder.hot_package_money.setTextColor(context.getResources().getColor(R.color.ss_ff9500));
				// A new listener is set on every bind because the button may belong to a recycled
				// row. It starts MainActivity2 with the extra "getFragment" and finishes the
				// current activity.
				viewHolder.view_tv_invest.setOnClickListener(new View.OnClickListener() {
					@Override
							public void onClick(View arg0) {
							Intent intent =new Intent();
							intent.putExtra("getFragment", "getFragment");
							intent.setClass(getActivity(), MainActivity2.class);
							startActivity(intent);
							getActivity().finish();
						}
					});
				if (item.getFrom_type()==0) {//0表示注册赠送，1表示好友推荐赠送
					viewHolder.hot_package_ticket.setText("投资抵用券(注册赠送)");
				} else if (item.getFrom_type()==1) {
					 viewHolder.hot_package_ticket.setText("投资抵用券(好友推荐赠送)");
				}
				// The expiry is the create time plus time_limit days; for example, a time_limit of
				// 7 gives the same clock time seven days after creation, and Calendar.add rolls
				// over into the next month or year as needed.
				if (item.getTime_limit_type()==1) {
					  Calendar calendar = Calendar.getInstance();  
						calendar.setTime(new Date(item.getCreate_time().getTime()));//把起始时间加到日历上  
						calendar.add(Calendar.DATE,item.getTime_limit());//往后增加有效天数
						Date date2 = calendar.getTime(); //到期时间
					// Each part carries its own font color through Html.fromHtml: a white label
					// and an orange date.
					String label = "<font color=\"#ffffff\">"+"有效期至："+"</font>";
					String date = "<font color=\"#ff9500\">"+longFormat.format(date2)+"</font>";
					viewHolder.time_limit_type.setText(Html.fromHtml(label+date));
					viewHolder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_ff9500));
				} else {
					 // Packets with no time limit show the permanent text in white.
					 viewHolder.time_limit_type.setText("有效期至：永久有效");
					 viewHolder.time_limit_type.setTextColor(context.getResources().getColor(R.color.ss_ffffff));
				}
			} else {
				viewHolder.user_hot_package.setVisibility(View.GONE);
				viewHolder.view_hot_package_line.setVisibility(View.GONE);
				// Only the pull handlers reset empty to 0, so when no row is unused this hint
				// appears on the first row bound after each request, not on every such row.
				if(empty == 0 && !hasUnused()){
					empty ++;
					viewHolder.view_tv_invest_empty.setVisibility(View.VISIBLE);
					viewHolder.view_tv_invest_empty.setText("暂无未使用红包");
				}
			}

			return view;
		}
		
		/**
		 * Caches the children looked up at inflation so that binding a recycled row skips
		 * findViewById.
		 */
		private class ViewHolder {
			LinearLayout user_hot_package; //整个红包界面
			TextView view_tv_invest; //前往投资
			View view_hot_package_line; //中间分隔线
			TextView view_tv_invest_empty; //暂无未使用红包
			TextView hot_package_money; //红包金额
			TextView hot_package_ticket; //红包名字
			TextView time_limit_type; //有效期
		}
	}
	

}
