/*
 * Shows a pull-to-refresh list of investment items that are fetched page by page from the server,
 * and opens a details screen for a tapped row. findViews builds the shared request parameters, the
 * list and its adapter, and init wires up the four sort tabs found in the host activity. A
 * pull-down sends page 1 with refreshListen, which replaces the rows, and a pull-up sends the next
 * page with loadMoreListen, which appends them. Both listeners fill newlistInvest first and then
 * copy it into listInvest, the list the adapter was built with. errListen marks the load box as
 * failed and ends either pull.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;
import com.prilera.android.adapter.InvestNewAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Invest;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.android.view.LoadStatusBox;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class InvestFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	private String TAG = "InvestFragment";
	/**
	 * Rows shown by the adapter; orderData refills this same object in place rather than assigning
	 * a new list.
	 */
	public  List<Invest> listInvest;
	public FragmentActivity fa;
	private RequestQueue requen;
	public  InvestNewAdapter investAdapter;
	private ArrayList<RadioButton> rbList;
	private ArrayList<TextView> tvList;
	/**
	 * Four flags, all true at first; a flag flips when its tab is tapped again while already
	 * selected.
	 */
	private boolean[] orderState;
	public PullToRefreshListView mInvestPullRefresh;
	public ListView mInvestListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * One map reused by every request; setRequest overwrites the paging and ordering keys each
	 * time.
	 */
	private Map<String, String> paraMap;
	/**
	 * Selected sort tab from 0 to 3; it also decides the orderType sent to the server.
	 */
	private int tabIndex = 0;
	/**
	 * Last page that has been loaded; a pull-up asks for currPage + 1.
	 */
	private int currPage = 1;
	/**
	 * Staging list that collects rows across pages before orderData copies them into listInvest.
	 */
	public  List<Invest> newlistInvest;
	
	/**
	 * Content area that stays invisible until the first successful refresh.
	 */
	private View invest_mc;
	private LoadStatusBox loadbox;
		
	// 用于刷新的listener
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			mInvestPullRefresh.onPullDownRefreshComplete();
			// Any other error value only ends the pull-down, leaving the list and the load box as
			// they were.
			if (JSONManager.getError(jobj) == -1) {//成功条件
				loadbox.success();
				invest_mc.setVisibility(View.VISIBLE);
				// A fresh page 1 allows pull-up loading again after an earlier load found no more
				// data.
				mInvestPullRefresh.setHasMoreData(true);
				try {
					int len = jobj.getJSONArray("list").length();
					if (len > 0) {
						//解析JSON数据
						listInvest.clear();
						newlistInvest.clear();
						for (int i = 0; i < len; i++) {
							Invest invest = JSON.parseObject(jobj.getJSONArray("list")
									.get(i).toString(),Invest.class);
							// 订单标号
							invest.setOrder(i);
							newlistInvest.add(invest);
						}
						
						// Paging restarts, so the next pull-up requests page 2.
						currPage = 1;
						orderData();
						investAdapter.notifyDataSetChanged();
						mInvestPullRefresh.setLastUpdatedLabel(mDateFormat
								.format(new Date()));
						mInvestListView.setSelection(0);
						
					} else {
						listInvest.clear();
						newlistInvest.clear();
						investAdapter.notifyDataSetChanged(); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i(TAG, "handleMessage:" + newlistInvest.size());
			}
		}
	};

	// 用于加载更多的listener
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v(response.toString());
			mInvestPullRefresh.onPullUpRefreshComplete();
			try {
				if (response.getInt("error") == -1
						&& response.getInt("totalNum") > 0) {

					// getInt and getJSONArray throw JSONException when a key is missing; the catch
					// logs it and no rows are added.
					JSONArray jsonArray = response.getJSONArray("list");
					// An empty page ends paging and leaves currPage unchanged.
					if (jsonArray.length() == 0) {
						mInvestPullRefresh.setHasMoreData(false);
						return;
					}

					int size = newlistInvest.size();
					// The page counter advances only when a nonempty page arrives, so a failed or
					// empty load asks for the same page again next time.
					currPage++;
					for (int i = 0; i < jsonArray.length(); i++) {
						Invest invest = JSON.parseObject(jsonArray.getJSONObject(i)
								.toString(),Invest.class);
						// Order continues from the rows already held: with 10 rows and 5 new ones
						// the new orders are 10 to 14.
						invest.setOrder(size + i);
						newlistInvest.add(invest);
					}
					orderData();
					investAdapter.notifyDataSetChanged();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			DataHandler.errorHandler(fa, error);
			
			loadbox.failed();
			// Both pulls are completed because the same error listener serves refreshes and
			// load-more requests.
			mInvestPullRefresh.onPullDownRefreshComplete();
			mInvestPullRefresh.onPullUpRefreshComplete();
			
			L.e("getMessage: " + error.getMessage() + "\r\ngetCause "
					+ error.getCause());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_invest, container, false);
		
		invest_mc = view.findViewById(R.id.invest_mc);
		invest_mc.setVisibility(View.INVISIBLE);
		
		loadbox = (LoadStatusBox)view.findViewById(R.id.loadStatusBox);//联网访问
		loadbox.setOnClickListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		// Clears the support Fragment's private child fragment manager before detaching, so a
		// later attach starts with a new one. A support library without the field has nothing
		// to reset.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// 没有子 Fragment 管理器，无需重置
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Puts the status box into its loading state before any reply arrives; a success or
		// failure reply later replaces that state.
		loadbox.loading();
	}

	// 初始化view
	@Override
	protected void findViews() {
		super.findViews();
		// Builds the base parameters for request action 10, kept in paraMap for all later
		// requests.
		paraMap = DataHandler.getNewParameters(getActivity(),
				"10");
		// my_invest_prlv是listView的资源id
		mInvestPullRefresh = initPullRefresh(R.id.my_invest_prlv, this);
		// The host is MainActivity2 or the old MainActivity (a SlidingActivity).
		mInvestListView = fa instanceof SlidingActivity ? ((SlidingActivity) fa).getListView(mInvestPullRefresh)
				: ((MainActivity2) fa).getListView(mInvestPullRefresh);
		listInvest = new ArrayList<Invest>();
		newlistInvest = new ArrayList<Invest>();
		// The adapter is built with listInvest, which is why the listeners never reassign that
		// field.
		investAdapter = new InvestNewAdapter(fa, listInvest,2);
		mInvestListView.setAdapter(investAdapter);
		mInvestListView.setOnItemClickListener(this);
	}

	// 初始化数据
	@Override
	public void init() {

		requen = Volley.newRequestQueue(fa);
		orderState = new boolean[] { true, true, true, true };
		tvList = new ArrayList<TextView>();
		rbList = new ArrayList<RadioButton>();

		// The tab views are looked up in the host activity rather than in this fragment's layout.
		TextView top_invest1_tv = (TextView) fa.findViewById(R.id.top_invest1_tv);
		TextView top_invest2_tv = (TextView) fa.findViewById(R.id.top_invest2_tv);
		TextView top_invest3_tv = (TextView) fa.findViewById(R.id.top_invest3_tv);
		TextView top_invest4_tv = (TextView) fa.findViewById(R.id.top_invest4_tv);

		RadioButton top_invest1_line = (RadioButton) fa
				.findViewById(R.id.top_invest1_line);
		RadioButton top_invest2_line = (RadioButton) fa
				.findViewById(R.id.top_invest2_line);
		RadioButton top_invest3_line = (RadioButton) fa
				.findViewById(R.id.top_invest3_line);
		RadioButton top_invest4_line = (RadioButton) fa
				.findViewById(R.id.top_invest4_line);

		// tvList and rbList are filled in the same order, so index i of each refers to the same
		// tab.
		tvList.add(top_invest1_tv);
		tvList.add(top_invest2_tv);
		tvList.add(top_invest3_tv);
		tvList.add(top_invest4_tv);

		rbList.add(top_invest1_line);
		rbList.add(top_invest2_line);
		rbList.add(top_invest3_line);
		rbList.add(top_invest4_line);

		top_invest1_tv.setOnClickListener(this);
		top_invest2_tv.setOnClickListener(this);
		top_invest3_tv.setOnClickListener(this);
		top_invest4_tv.setOnClickListener(this);

		top_invest1_tv.setText(R.string.top_tab_default);
		top_invest2_tv.setText(R.string.top_tab_money);
		top_invest3_tv.setText(R.string.top_tab_rate);
		top_invest4_tv.setText(R.string.top_tab_repayment);

		// The super call comes last, after the request queue and the tab lists exist.
		super.init();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(currPage + 1, loadMoreListen);
	}

	/**
	 * The currPage parameter is the page to request and does not change the field of the same
	 * name.
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> li) {

		// Both level bounds are sent as -1 on every request.
		paraMap.put("minLevelStr", "-1");
		paraMap.put("maxLevelStr", "-1");

		// orderType is twice the tab index: tabs 0, 1, 2 and 3 send 0, 2, 4 and 6.
		int order = tabIndex * 2;
		if (order == 0)
			paraMap.put("orderType", "0");
		else {
			paraMap.put("orderType", order + "");
		}

		paraMap.put("currPage", currPage + "");

		JsonObjectRequest req = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null,
				li, errListen);

		requen.add(req);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the static update flag before requesting, so one setting of the flag causes one
		// refresh.
		if (DataHandler.update) {
			DataHandler.update = false;

			setRequest(1, refreshListen);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.i(TAG,
				">>>>" + view.getId() + ">>" + parent.getId()
						+ "<<2131428635");

		Map<String, Object> s = new HashMap<String, Object>();
		// The row id is cast to int and used as an index into listInvest; its item id is sent as
		// borrowId to the details screen.
		s.put("borrowId", listInvest.get((int)id).getId());// 具体标的id
		UIManager.switcher(fa, InvestDetailsActivity.class, s);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.loadStatusBox)
		{
			// Tapping the status box retries the first page with the refresh listener.
			setRequest(1, refreshListen);
		}
		else
		{
			int index = -1;
			switch (v.getId()) {
			case R.id.top_invest1_tv:
				index = 0;
				break;
			case R.id.top_invest2_tv:
				index = 1;
				break;
			case R.id.top_invest3_tv:
				index = 2;
				break;
			case R.id.top_invest4_tv:
				index = 3;
				break;
			}
			// Tapping the tab that is already selected flips its flag at index - 1; for example a
			// repeat tap on tab 2 flips orderState[1]. Tab 0 never flips a flag.
			if (index > 0 && tabIndex == index) {
				orderState[index - 1] = !orderState[index - 1];
			}
		
			// An id that matches no tab leaves index at -1, so nothing is refreshed or checked.
			if (index != -1) {
				mInvestPullRefresh.doPullRefreshing(true, 0);
				tabIndex = index;
				// Checking the radio button with the same index marks the tab as selected.
				rbList.get(index).setChecked(true);
				
			}
		
		}
		
	}

	// 将加载的数据同步到适配器的列表
	private void orderData() {
		listInvest.clear();
		listInvest.addAll(newlistInvest);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}
}
