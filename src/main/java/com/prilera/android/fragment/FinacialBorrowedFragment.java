/*
 * Lists Invest records page by page in a PullToRefreshListView and opens a detail screen for the
 * tapped record. onCreateView wires the pull view, styles its inner ListView through getListView,
 * binds the adapter, then has initData build the parameter map and queue and request page 1.
 * Pulling down asks for page 1 through refreshListen, and pulling up asks for currPage + 1 through
 * loadMoreListen. Both listeners pass the response to dataHandler, which appends parsed Invest
 * rows to mData and decides whether pull-up stays enabled.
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
import android.widget.Adapter;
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

public class FinacialBorrowedFragment extends BaseFragment2 implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
	public FragmentActivity fa;
	private String TAG = "BidRecordsActivity";

	/**
	 * Created in initData and reused; setRequest overwrites currPage and id on it before each
	 * request.
	 */
	private Map<String, String> paraMap;

	/**
	 * Wrapper that owns the pull gestures and labels; mListView below is its inner list.
	 */
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private List<Invest> mData;
	private FinancialInvestAdapter mAdapter;

	private RequestQueue requen;

	/**
	 * Last page loaded. A successful pull-down resets it to 1, and only a successful, non-empty
	 * pull-up advances it.
	 */
	private int currPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_records_bill, container,
				false);
		mRefreshView = (PullToRefreshListView) view
				.findViewById(R.id.lv_records_bill);
		mRefreshView.setOnRefreshListener(this);
		// Pull-up starts enabled; each response then sets it from totalNum in dataHandler.
		mRefreshView.setPullLoadEnabled(true);
		mRefreshView.doPullRefreshing(false, 0L);// 初始化，第一次自动刷新
		mListView = getListView(mRefreshView);
		mData = new ArrayList<Invest>();
		// fa is already set here, because onAttach runs before onCreateView.
		mAdapter = new FinancialInvestAdapter(fa, mData,2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// setRequest uses paraMap and requen, so nothing may request a page before initData has
		// created them.
		initData();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	/**
	 * 設置界面
	 */
	public ListView getListView(PullToRefreshListView pv) {
		// Styles the wrapper's inner ListView: a 1-pixel divider in R.color.divider, a black cache
		// colour hint and the item selector. The list is returned so the caller can bind the
		// adapter to it.
		ListView mlv = pv.getRefreshableView();

		mlv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider)));
		mlv.setDividerHeight(1);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);

		return mlv;
	}

	private void initData() {
		paraMap = DataHandler.getNewParameters(getActivity(),
				"44");

		requen = Volley.newRequestQueue(getActivity());
		setRequest(1, refreshListen);
	}

	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		// Uses the parameter, not the field: with the field at 1, a pull-up sends "2".
		paraMap.put("currPage", String.valueOf(currPage));
		// Requires an attached fragment, since getActivity() reaches the application that holds
		// the user.
		paraMap.put("id", ((BaseApplication) getActivity().getApplication())
				.getUser_2().getId());

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(getActivity(), mRefreshView));

		requen.add(request);
	}

	private void dataHandler(JSONObject jobj) {

		// -2 opens the login-expired dialog, any code other than -1 shows the server message, and
		// -1 continues to parsing.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(getActivity(),
					R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(getActivity(), JSONManager.getMsg(jobj),
					Toast.LENGTH_LONG).show();
		} else {

			int totalNum = JSONManager.getInt(jobj, "totalNum");

			if (JSONManager.getError(jobj) == -1
					&& totalNum > 0) {
				// Rows are appended to mData. If a JSONException stops the loop, rows parsed
				// before it stay, and the adapter is notified anyway.
				try {
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								Invest.class));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			mAdapter.notifyDataSetChanged();
			// Pull-up is enabled only when totalNum is 18 or more. Unlike a plain toggle, a total
			// of 1 to 17, or 0, switches it off.
			mRefreshView.setPullLoadEnabled(totalNum >= 18);
		}

	}

	/**
	 * Volley回调
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			if (JSONManager.getError(jobj) == -1) {
				// Clearing before dataHandler appends keeps a refresh from stacking page 1 on the
				// old rows. A failed refresh keeps the current list.
				mData.clear();
				currPage = 1;

				mRefreshView.setLastUpdatedLabel((new SimpleDateFormat(
						"MM-dd HH:mm")).format(new Date()));

			}
			dataHandler(jobj);
			// Always ends the pull-down state, whether the response succeeded or not.
			mRefreshView.onPullDownRefreshComplete();
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1
					&& JSONManager.getInt(jobj, "totalNum") > 0) {
				// Moves forward only when the page held rows, so a failed pull-up retries the same
				// page number.
				currPage++;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		Invest bid = (Invest) ((Adapter) parent.getAdapter()).getItem(position);
		// Takes the row at the id argument, cast to int, from mData and passes its bid id as
		// borrowId to the detail screen.
		p.put("borrowId", mData.get((int) id).getBid_id());
		UIManager.switcher(getActivity(), InvestDetailsActivity.class, p);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setRequest(1, refreshListen);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the page after the last one loaded; loadMoreListen advances currPage once it
		// succeeds.
		setRequest(currPage + 1, loadMoreListen);
	}

}
