/*
 * Builds a full-size list with pull-to-refresh turned off and scroll loading turned on, backed by
 * a HomeInvestAdapter. The adapter is given DataService.getinvestTestData2() and 2. Tapping a row
 * opens InvestDetailsActivity with the row position as the "INDEX" extra.
 */
package com.prilera.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.adapter.HomeInvestAdapter;
import com.prilera.android.engine.DataService;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

public class MyloanFragment extends BaseFragment2 implements AdapterView.OnItemClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PullToRefreshListView pulist = new PullToRefreshListView(parent);
		pulist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	   pulist.setPullRefreshEnabled(false);
	   pulist.setScrollLoadEnabled(true);
		// The data list is fetched once, when the view is created.
		HomeInvestAdapter adapter= new HomeInvestAdapter(parent,DataService.getinvestTestData2(),2);
		ListView list = pulist.getRefreshableView();
		list.setAdapter(adapter);
		list.setSelector(new ColorDrawable(Color.WHITE));
		list.setOnItemClickListener(this);
		return pulist;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The method parameter named parent hides the inherited field, so this.parent supplies the
		// Intent's context.
		Intent it=new Intent(this.parent,InvestDetailsActivity.class);
		it.putExtra("INDEX", position);
		startActivity(it);
	}
}
