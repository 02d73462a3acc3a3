/*
 * Base fragment holding the activity, its fragment manager and a shared empty-list view, plus list
 * and paging fields that subclasses use for transfer, invest and news lists. After the activity is
 * created it calls the findViews, init and setListener hooks in that order, so subclasses find
 * views before initializing them and attach listeners last.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.adapter.NewsAdapter;
import com.prilera.android.adapter.TransferAdapter;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {

	public FragmentActivity fa;
	public FragmentManager fm;
	public static final String tag = "BaseFragment";

	/**
	 * Looks the list up in the activity's view hierarchy rather than the fragment's, so it works
	 * only once the layout is attached, such as from the hooks. Pull-to-load is always enabled.
	 */
	public PullToRefreshListView initPullRefresh(int id,
			PullToRefreshBase.OnRefreshListener<ListView> l) {
		PullToRefreshListView pullListView = (PullToRefreshListView) fa
				.findViewById(id);
		pullListView.setPullLoadEnabled(true);
		pullListView.setOnRefreshListener(l);

		return pullListView;
	}

	public PullToRefreshListView mmainferPullRefresh;
	public ListView mTransferListView;
	public TransferAdapter transferAdapter;
	public List<Map<String, Object>> listTransfer;
	public View mLvEmptyView;

	public int transferPage;
	public HashMap<String, Object> transferMap;

	public HashMap<String, Object> investMap;
	public int investPage;

	public ListView mCFNewsListView;
	public PullToRefreshListView mCFNewsPullRefresh;
	public List<Map<String, Object>> listCFNews;
	public HashMap<String, Object> cfNewsMap;
	public NewsAdapter cfNewsAdapter;
	public int cfNewsPage;

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		// Inflated with no parent, once on each attach.
		mLvEmptyView = View.inflate(fa, R.layout.empty_view, null);
		super.onAttach(activity);
	}

	public PullToRefreshListView mTransferPullRefresh;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		init();
		setListener();
	}

}
