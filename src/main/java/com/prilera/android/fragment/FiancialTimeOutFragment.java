/*
 * Shows a paged list of FinancialBilData rows fetched with Volley in an XListView, and opens a
 * detail screen when a row is tapped. init builds the shared parameter map, queue and adapter,
 * then requests page 1. Pull-to-refresh asks for page 1 through refreshListen, and load-more asks
 * for currPage + 1 through loadMoreListen. Both listeners hand the response to dataHandler, which
 * appends parsed rows to mData, the list the adapter renders, and switches load-more on or off.
 * Every request is built from the one paraMap, so setRequest rewrites its page and filter entries
 * before each call.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.FinancialBillDetailActivity;
import com.prilera.android.adapter.FinancialBilAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FinancialBilData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiancialTimeOutFragment extends BaseFragment2 implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,AdapterView.OnItemSelectedListener {
	public FragmentActivity fa;
	private String TAG = "FinancialBillsActivity";

	/**
	 * Created once in init and reused; setRequest overwrites the same keys before every request,
	 * so a new page never carries an old page number.
	 */
	private Map<String, String> paraMap;
	private XListView mListView;
	private List<FinancialBilData> mData;
	private FinancialBilAdapter mAdapter;
	private RequestQueue requen;

	/**
	 * Last page loaded. A successful refresh resets it to 1, and only a successful load-more
	 * advances it, so a failed load-more asks for the same page again.
	 */
	private int currPage = 1;
	/**
	 * Set after dataHandler handles a successful response; until then onItemSelected sends
	 * nothing.
	 */
	private boolean isInit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_finacial_borrowed,
				container, false);
		mListView = (XListView) view.findViewById(R.id.lv_financial_list);
		// Must come after mListView is looked up, because init binds the adapter and listeners to
		// it.
		init();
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



	public void init() {
		paraMap = DataHandler.getNewParameters(getActivity(),
				"35");

		requen = Volley.newRequestQueue(getActivity());
		mData = new ArrayList<FinancialBilData>();
		mAdapter = new FinancialBilAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		// Load-more stays off until dataHandler sees a totalNum of 18 or more.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
	
		// The first load uses the refresh listener, so it clears the list and stamps the refresh
		// time like a manual pull.
		setRequest(1, refreshListen);
	}

	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		// These filter values are the same on every call; only currPage and the user id change.
		paraMap.put("payType", "0");
		paraMap.put("isOverType", "2");
		// Uses the parameter, which shadows the field: with the field at 2, onLoadMore passes 3
		// and page 3 is requested.
		paraMap.put("currPage", String.valueOf(currPage));
		paraMap.put("keyType", "0");
		paraMap.put("key", "");
		// getActivity() is called here, so the fragment must be attached when a request is sent.
		paraMap.put("id", ((BaseApplication) getActivity().getApplication())
				.getUser_2().getId());
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(getActivity(), mListView));
		requen.add(request);
	}

	private void dataHandler(JSONObject jobj) {
		// A response can arrive after the fragment has left its activity; there is then nothing to
		// show it in, so it is dropped.
		if (getActivity() == null) {
			return;
		}

		// Error -2 opens the login-expired dialog, any code other than -1 shows the server's
		// message, and -1 is the success path.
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
				// Rows are appended. For a refresh, refreshListen has already cleared mData, so
				// only page 1 remains. If a JSONException stops parsing, rows added before it stay
				// in the list.
				try {
					jobj.getJSONArray("list").length();
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(),
								FinancialBilData.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			mAdapter.notifyDataSetChanged();
			// A totalNum of 0 turns load-more off, 18 or more turns it on, and 1 to 17 leaves the
			// current setting as it is.
			if (totalNum == 0) {

				mListView.setPullLoadEnable(false);
			} else if (totalNum >= 18) {

				mListView.setPullLoadEnable(true);
			}
			isInit = true;
		}

	}

	/**
	 * Volley回调
	 */
	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			if (JSONManager.getError(jobj) == -1) {
				// Clears before dataHandler appends, or page 1 would pile onto the old rows. On
				// failure nothing is cleared, so the old list stays visible.
				mData.clear();
				currPage = 1;

				mListView.setRefreshTime("最近更新于："
						+ (new SimpleDateFormat("MM-dd HH:mm"))
								.format(new Date()));

			}
			dataHandler(jobj);
			// Runs after every response, success or error, so the pull header always closes.
			mListView.stopRefresh();
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1
					&& JSONManager.getInt(jobj, "totalNum") > 0) {
				// Advances only when rows came back, so currPage keeps matching the last page
				// actually loaded.
				currPage++;
			}
			dataHandler(jobj);
			mListView.stopLoadMore();
		}
	};

	@Override
	public void onRefresh() {
		setRequest(1, refreshListen);

	}

	@Override
	public void onLoadMore() {
		setRequest(currPage + 1, loadMoreListen);
	}

	@SuppressWarnings("unused")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// Uses the id argument, cast to int, as the index into mData, and passes that row's sign
		// as billId to the detail screen.
		p.put("billId", mData.get((int) id).getSign());
		UIManager.switcher(getActivity(), FinancialBillDetailActivity.class, p);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reloads from page 1, but only after the first successful load.
		if (isInit)
			setRequest(1, refreshListen);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
