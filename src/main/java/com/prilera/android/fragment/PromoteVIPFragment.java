/*
 * Lists the members the user has promoted in a paged, pull-to-refresh expandable list, with a
 * footer of totals. onCreateView builds the adapter and the footer and triggers a pull-down
 * refresh. Both pull directions call request(), which sends the current page number and the user
 * id through DataHandler and gets its reply in handler. handler parses the page and appends or
 * replaces rows, then advances page and fills the footer counts. It always ends both refresh
 * indicators and swaps in the empty image when the server reports no rows. The refresh flag and
 * the page counter are the state shared between the listeners and handler.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.PromoteActive;
import com.prilera.android.entity.PromoteVip;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;
import com.prilera.android.widget.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广的优惠会员
 */
@SuppressLint({ "NewApi", "HandlerLeak", "SimpleDateFormat" })
public class PromoteVIPFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {

	// Assigned in onAttach, which runs before onCreateView.
	public FragmentActivity fa;
	private RequestQueue requen;
	private PullToRefreshExListView promoteVipList;
	/** 刷新标记 true 一次刷新 false 无刷新操作 */
	private boolean refresh;
	private PromoteVipAdapter promoteVipAdapter;
	// This is the next page to ask for, counted from 1. A pull-down resets it to 1, and handler
	// increments it only when the reply reports a non-zero total.
	private int page = 1;
	public ListView mInvestListView;
	private ActionSlideExpandableListView actv;
	private ImageView promote_vip_empty_imageview;
	private TextView promote_all_remember;
	private TextView promote_active_remember;
	private TextView promote_cps_award;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_promote_vip, container, false);
		promoteVipAdapter = new PromoteVipAdapter(getActivity());
		promoteVipList = (PullToRefreshExListView) view.findViewById(R.id.promote_vip_list);
		promote_vip_empty_imageview = (ImageView) view.findViewById(R.id.promote_vip_empty_imageview);
		actv = ListViewUtils.getExListView(promoteVipList, true, this.getActivity());
		actv.setAdapter(promoteVipAdapter, R.id.promote_vip_ll_time, R.id.promote_vip_ll_detail);
		promoteVipList.setOnRefreshListener(this);
		requen = Volley.newRequestQueue(getActivity());
		// Starts the first load. handler is a default Handler bound to the main thread, so its
		// messages run after this method returns, by which time the footer TextViews below are
		// set.
		promoteVipList.doPullRefreshing(false, 0);
		View footerView = getActivity().getLayoutInflater().inflate(
				R.layout.activity_promote_vip_item_footer, actv, false);
		actv.setFooterDividersEnabled(false);
		actv.setHeaderDividersEnabled(false);
		// Each footer TextView is looked up once here and later rewritten by handler on every
		// successful reply.
		actv.addFooterView(footerView);
		promote_all_remember = (TextView) footerView.findViewById(R.id.promote_all_remember);
		promote_active_remember = (TextView) footerView.findViewById(R.id.promote_active_remember);
		promote_cps_award = (TextView) footerView.findViewById(R.id.promote_cps_award);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// With refresh true, handler clears the adapter before adding page 1, so a pull-down
		// replaces the list rather than appending to it.
		refresh = true;
		page = 1;
		request();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// With refresh false, existing rows stay and the reply is appended after them.
		refresh = false;
		// page 已在上次加载成功后递增
		request();
	}

	// Keeps an in-memory list of PromoteVip rows. clear and addAll do not notify the list, so
	// handler calls notifyDataSetChanged after changing the data.
	private class PromoteVipAdapter extends BaseAdapter {
		private Context context;
		private List<PromoteVip> data;
		private LayoutInflater layout;
		/**
		 * Both formats render the same timestamp: the full form goes in the row header and the
		 * date-only form in the registration line.
		 */
		private SimpleDateFormat longFormat;
		private SimpleDateFormat shortFormat;

		public PromoteVipAdapter(Context ct) {
			this.context = ct;
			data = new ArrayList<PromoteVip>();
			layout = LayoutInflater.from(ct);
			longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			shortFormat = new SimpleDateFormat("yyyy-MM-dd");
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<PromoteVip> list) {
			data.addAll(list);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PromoteVip getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are inflated and their children looked up only for a new row; a recycled row
			// reuses the ViewHolder stored in its tag.
			if (view == null) {
				view = layout.inflate(R.layout.activity_promote_vip_item, null);
				viewHolder = new ViewHolder();
				viewHolder.promote_vip_time = (TextView) view.findViewById(R.id.promote_vip_time);
				viewHolder.promote_vip_username = (TextView) view.findViewById(R.id.promote_vip_username);
				viewHolder.promote_vip_income = (TextView) view.findViewById(R.id.promote_vip_income);
				viewHolder.register_time = (TextView) view.findViewById(R.id.register_time);
				viewHolder.invest_amount = (TextView) view.findViewById(R.id.invest_amount);
				viewHolder.cps_award = (TextView) view.findViewById(R.id.cps_award);
				viewHolder.promote_vip_is_active = (TextView) view.findViewById(R.id.promote_vip_is_active);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			PromoteVip item = getItem(position);
			// getTime() on the entity's value yields milliseconds, which are wrapped in a new Date
			// for formatting.
			viewHolder.promote_vip_time.setText(longFormat.format(new Date(item.getTime().getTime())));
			viewHolder.register_time.setText("注册时间:" + shortFormat.format(new Date(item.getTime().getTime())));

			// Each line has a grey label and a dark value in font tags that Html.fromHtml renders
			// as colored spans; setContent builds the same pattern.
			String username = "<font color=\"#8a8f99\">用户名:</font><font color=\"#242923\">" + item.getName()
					+ "</font>";
			viewHolder.promote_vip_username.setText(Html.fromHtml(username));
			String income = "<font color=\"#8a8f99\">奖金:</font><font color=\"#242923\">"
					+ Util.decimalFormatToTwo(item.getCps_award()) + "</font>";
			viewHolder.promote_vip_income.setText(Html.fromHtml(income));

			String invest_amount = "<font color=\"#8a8f99\">理财交易额:</font><font color=\"#242923\">"
					+ Util.decimalFormatToTwo(item.getInvest_amount()) + "</font>";
			viewHolder.invest_amount.setText(Html.fromHtml(invest_amount));

			// The income line and this CPS line both show getCps_award, each formatted by
			// Util.decimalFormatToTwo.
			viewHolder.cps_award.setText(Html.fromHtml(setContent("CPS奖金:", Util.decimalFormatToTwo(item.getCps_award())
					+ "")));
			if (item.isIs_active()) {
				viewHolder.promote_vip_is_active.setText("已激活");
			} else {
				viewHolder.promote_vip_is_active.setText("未激活");
			}
			return view;
		}

	}

	private class ViewHolder {
		TextView promote_vip_time;
		TextView promote_vip_username;
		TextView promote_vip_income;
		TextView register_time;
		TextView invest_amount;
		TextView cps_award;
		TextView promote_vip_is_active;
	}

	// Builds the grey-label, dark-value markup used for the CPS line, ready for Html.fromHtml.
	private String setContent(String key, String value) {
		String content = "<font color=\"#8a8f99\">" + key + "</font><font color=\"#242923\">" + value + "</font>";
		return content;
	}

	// Sends request code "29" with currPage and the logged-in user's id. DataHandler delivers the
	// outcome to handler as a Message whose what is 200 on success.
	private void request() {
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "29");
		BaseApplication bba = (BaseApplication) this.getActivity().getApplication();
		mp.put("currPage", page + "");
		mp.put("id", bba.getUser_2().getId() + "");
		DataHandler.sendListRequest(requen, mp, getActivity(), handler);
	}

	private Handler handler = new Handler() {
		// This is a field of the handler, so it keeps the last reported total between messages;
		// the empty-state check below reads it even when the current message is not a success.
		int totalNum;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				try {
					promoteVipList.setVisibility(View.VISIBLE);
					JSONObject job = (JSONObject) msg.obj;
					// Error -2 means the login has expired. A login dialog is shown and the method
					// returns before any list or footer update.
					if (JSONManager.getError(job) == -2) {
						UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
						return;
					}
					// totalCount is the server's total across all pages, not the size of this
					// page.
					totalNum = job.getJSONObject("page").getInt("totalCount");
					if (refresh == true) {
						promoteVipAdapter.clear();
					}
					// For example, with a total of 25 and 10 rows per page, the counts after each
					// load are 10, then 20, then 25. At 25 the check below stops further pull-up
					// loading, and page has advanced to 4.
					if (totalNum > 0) {
						promoteVipAdapter.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page")
								.toString(), PromoteVip.class));
						promoteVipList.setLastUpdatedLabel(Utils.getCurDate());
						page = page + 1;
					}
					promoteVipAdapter.notifyDataSetChanged();
					// When the rows already held reach the server total, the list is told there is
					// no more data to load.
					if (promoteVipAdapter.getCount() >= totalNum) {
						promoteVipList.setHasMoreData(false);
					}

					// The footer totals come from the separate "cpsCount" object, not from the
					// paged rows.
					PromoteActive promoteActive = JSON.parseObject(job.getJSONObject("cpsCount").toString(),
							PromoteActive.class);
					String all_remember = "<font color=\"#8a8f99\">共推广会员&nbsp&nbsp</font><font color=\"#ff9500\">"
							+ promoteActive.getCps_count() + "&nbsp&nbsp</font><font color=\"#8a8f99\">名</font>";
					promote_all_remember.setText(Html.fromHtml(all_remember));

					String active_count = "<font color=\"#8a8f99\">其中有效会员&nbsp&nbsp</font><font color=\"#ff9500\">"
							+ promoteActive.getActive_count()
							+ "&nbsp&nbsp</font><font color=\"#8a8f99\">名，无效会员&nbsp&nbsp</font><font color=\"#ff9500\">"
							+ promoteActive.getUnactive_count() + "&nbsp&nbsp</font><font color=\"#8a8f99\">名</font>";
					promote_active_remember.setText(Html.fromHtml(active_count));

					String cps_count = "<font color=\"#8a8f99\">产生推荐好友奖金&nbsp&nbsp</font><font color=\"#ff9500\">"
							+ promoteActive.getCommission_amount() + "&nbsp&nbsp</font><font color=\"#8a8f99\">元</font>";
					promote_cps_award.setText(Html.fromHtml(cps_count));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both indicators are ended because the same handler serves pull-down and pull-up
			// requests.
			promoteVipList.onPullDownRefreshComplete();
			promoteVipList.onPullUpRefreshComplete();
			promote_vip_empty_imageview.setVisibility(View.GONE);
			// When the total is zero, the list is hidden and the empty-state image takes its
			// place.
			if (totalNum == 0) {
				promoteVipList.removeAllViews();
				promoteVipList.setVisibility(View.GONE);
				promote_vip_empty_imageview.setVisibility(View.VISIBLE);
			}
		}
	};
}
