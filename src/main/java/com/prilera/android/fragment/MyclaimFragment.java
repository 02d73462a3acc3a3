/*
 * Builds a full-size list with pull-to-refresh turned off and scroll loading turned on, backed by
 * a TransferAdapter given null data. Tapping a row opens TransferInfoActivity with the row
 * position as the "INDEX" extra.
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

import com.prilera.android.activity.TransferInfoActivity;
import com.prilera.android.adapter.TransferAdapter;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

public class MyclaimFragment extends BaseFragment2 implements AdapterView.OnItemClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PullToRefreshListView pulist = new PullToRefreshListView(parent);
		pulist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pulist.setPullRefreshEnabled(false);
		  pulist.setScrollLoadEnabled(true);
		TransferAdapter adapter= new TransferAdapter(parent,null);
		ListView list = pulist.getRefreshableView();
		list.setAdapter(adapter);
		// A white selector replaces the default pressed highlight.
		list.setSelector(new ColorDrawable(Color.WHITE));
		list.setOnItemClickListener(this);
		return pulist;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The method parameter named parent hides the inherited field, so this.parent is needed
		// for the Intent's context.
		Intent it=new Intent(this.parent,TransferInfoActivity.class);
		it.putExtra("INDEX", position);
		startActivity(it);
	}
}
