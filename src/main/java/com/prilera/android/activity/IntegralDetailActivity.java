/*
 * Shows one category of integral records as a paged pull-to-refresh list, with the category chosen
 * by the INDEX extra. That index picks the title from integral_list, the request code sent through
 * DataHandler, the entity class the JSON rows are parsed into, and the switch branch in
 * IntegralAdapter. Pulling down resets to page 1 and marks the next reply to replace the rows;
 * pulling up requests the next page and appends to them. The handler fills the shared data list
 * and notifies the adapter, which casts each item to the class for its index.
 */
package com.prilera.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.LendIntegral;
import com.prilera.android.entity.OverdueIntegral;
import com.prilera.android.entity.RepayIntegral;
import com.prilera.android.entity.ReviewIntegral;
import com.prilera.android.entity.TenderIntegral;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private RequestQueue requen;
	private int index;
	private IntegralAdapter idapter;
	/**
	 * Next page to request. It starts at 1, is reset by pull-down and is advanced only after a
	 * reply that has rows.
	 */
	private int page = 1;
	private List data;
	/**
	 * Set by the pull handlers so the response handler knows whether to clear the old rows before
	 * adding the new page.
	 */
	private boolean refresh;
	private Class[] integrals;
	private PullToRefreshListView plist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("INDEX", 0);
		String[] integras = getResources().getStringArray(R.array.integral_list);
		setContentView(R.layout.activity_title_pullablelist);
		TitleManager.showTitle(this, null, integras[index], true, 0,
				R.string.tv_back, 0);
		data = new ArrayList();
		idapter = new IntegralAdapter(this, index, data);
		plist = (PullToRefreshListView) findViewById(R.id.pull_list);
		plist.setOnRefreshListener(this);
		ListView blist = ListViewUtils.getListView(plist, true, this);
		blist.setAdapter(idapter);
		requen = Volley.newRequestQueue(this);
		// The order must match integral_list and the adapter's switch (0 review, 1 repay, 2 lend,
		// 3 tender, 4 overdue), so index must lie within 0 to 4.
		integrals = new Class[] { ReviewIntegral.class, RepayIntegral.class,
				LendIntegral.class, TenderIntegral.class, OverdueIntegral.class };
		plist.doPullRefreshing(false, 0L);
	}

	private void requestData(int index) {
		// request codes for the integral lists start at 115
		Map<String, String> mp = DataHandler.getNewParameters(this, (index + 115) + "");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		mp.put("currPage", page + "");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes skip parsing but still reach the two complete calls below, so
			// the refresh indicators stop on any reply.
			if (msg.what == 200) {
				JSONObject json;
				try {
					json = ((JSONObject) msg.obj).getJSONObject("list");
					int totalN = json.getInt("totalCount");
					// The clear runs only after totalCount has parsed, so a refresh whose reply
					// fails to parse keeps the previous rows on screen.
					if (refresh)
						data.clear();
					// With totalCount 0, no rows are added and page stays put; the check below
					// then stops further loading, since 0 <= size.
					if (totalN > 0) {
						data.addAll(JSON.parseArray(
								json.getJSONArray("page").toString(),
								integrals[index]));
						page++;
						plist.setLastUpdatedLabel(Utils.getCurDate());
					}
					idapter.notifyDataSetChanged();
					// With totalCount 25, further pages are allowed until data holds 25 items.
					if (totalN <= data.size())
						plist.setHasMoreData(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			plist.onPullDownRefreshComplete();
			plist.onPullUpRefreshComplete();
		}
	};

	/**
	 * Builds each row from one of five entity types chosen by index. Because index is fixed per
	 * adapter, every row gets the same visibility setup, so recycled views do not carry settings
	 * from another category.
	 */
	private class IntegralAdapter extends BaseAdapter {
		private int index;

		public IntegralAdapter(Context mContext, int mIndex, List item) {
			this.index = mIndex;
			this.context = mContext;
			this.layout = LayoutInflater.from(context);
			this.data = item;
			format = new SimpleDateFormat("MM-dd");
		}

		private SimpleDateFormat format;
		private Context context;
		private LayoutInflater layout;
		private List data;

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView toptext;
			TextView text1;
			TextView text2;
			TextView text3;
			TextView circleTop;// 左上角数字
			TextView circleRight;// 右侧数字
			TextView date;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder vh;
			if (convertview == null) {
				convertview = layout.inflate(R.layout.list_integral, null);
				vh = new ViewHolder();
				vh.toptext = (TextView) convertview.findViewById(R.id.top_text);
				vh.text1 = (TextView) convertview.findViewById(R.id.one);
				vh.text2 = (TextView) convertview.findViewById(R.id.two);
				vh.text3 = (TextView) convertview.findViewById(R.id.three);
				vh.date = (TextView) convertview.findViewById(R.id.date);
				vh.circleTop = (TextView) convertview.findViewById(R.id.circle1);
				vh.circleRight = (TextView) convertview
						.findViewById(R.id.circle2);
				convertview.setTag(vh);
			} else
				vh = (ViewHolder) convertview.getTag();
			// Categories 1 to 4 show the right-hand score circle and relabel text1. Category 0
			// shows the top-left circle instead, set in its case below.
			if (index > 0) {
				vh.circleRight.setVisibility(View.VISIBLE);
				vh.text1.setText(getString(R.string.bianhao));
			}
			// text3 is shown for repay, tender and overdue rows; lend rows also hide it explicitly
			// in case 2.
			if (index != 0 && index != 2)
				vh.text3.setVisibility(View.VISIBLE);
			Object obj = data.get(position);
			String sdata = "";
			switch (index) {
			case 0:
				ReviewIntegral reviewIntegral = (ReviewIntegral) obj;
				vh.circleTop.setVisibility(View.VISIBLE);
				vh.circleTop.setText("+" + reviewIntegral.getScore());
				vh.toptext.setText(reviewIntegral.getAudit_item_name());
				vh.text1.setText(R.string.shgd_m);
				vh.text2.setText(reviewIntegral.getSuggestion());
				sdata = reviewIntegral.getAudit_time();
				break;
			case 1:
				RepayIntegral repayIntegral = (RepayIntegral) obj;
				vh.toptext.setText(repayIntegral.getTitle());
				vh.text2.setText(repayIntegral.getBid_no());
				vh.text3.setText(repayIntegral.getPeriod());
				vh.circleRight.setText("+" + repayIntegral.getScore());
				sdata = repayIntegral.getAudit_time();
				break;
			case 2:
				LendIntegral lendIntegral = (LendIntegral) obj;
				vh.toptext.setText(lendIntegral.getTitle());
				vh.text2.setText(lendIntegral.getBid_no());
				vh.text3.setVisibility(View.GONE);
				vh.circleRight.setText("+" + lendIntegral.getScore());
				sdata = lendIntegral.getAudit_time();
				break;
			case 3:
				TenderIntegral tenderIntegral = (TenderIntegral) obj;
				vh.toptext.setText(tenderIntegral.getTitle());
				vh.text2.setText(tenderIntegral.getBid_no());
				vh.text3.setText(tenderIntegral.getName());
				vh.circleRight.setText("+" + tenderIntegral.getScore());
				sdata = tenderIntegral.getInvest_time();
				break;
			case 4:
				OverdueIntegral overdueIntegral = (OverdueIntegral) obj;
				vh.toptext.setText(overdueIntegral.getTitle());
				vh.text2.setText(overdueIntegral.getBid_no());
				vh.text3.setText(overdueIntegral.getPeriod());
				// Overdue scores get a green circle and no leading "+", unlike the other
				// categories.
				vh.circleRight.setBackgroundResource(R.drawable.green_cricle);
				vh.circleRight.setText(overdueIntegral.getScore() + "");
				sdata = overdueIntegral.getAudit_time();
				break;
			default:
				break;
			}
			// Time fields arrive as JSON object strings whose "time" member is read as epoch
			// milliseconds and formatted as MM-dd. An empty value shows "--".
			if (!TextUtils.isEmpty(sdata)) {
				sdata = format.format(new Date(JSON.parseObject(sdata).getLong(
						"time")));
				vh.date.setText(sdata);
			} else
				vh.date.setText("--");
			return convertview;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestData(index);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the current page number, which the handler has already advanced past the
		// last loaded page.
		refresh = false;
		requestData(index);
	}

	private void getT(String s) {
		if (TextUtils.isEmpty(s)) {
			JSON.parseObject(s).getLong("time");
		}
	}
}
