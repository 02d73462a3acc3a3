/*
 * Renders the home-page list of fully funded loans from a caller-owned LinkedList. On every call
 * it writes the loan number, rate and invested amount into item_full_invest.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.FullInvest;

import java.util.LinkedList;

/**
 * 首页满标列表：编号、年利率和已投金额
 */
public class FullInvestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Read with get(position), so each lookup walks the LinkedList from one end.
	 */
	private LinkedList<FullInvest> data;

	public FullInvestAdapter(Activity context, LinkedList<FullInvest> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.item_full_invest, null);
		// An apr of 9.5 shows as 9.5%, and the invested amount gets a ￥ prefix.
		FullInvest child = data.get(position);
		((TextView) view.findViewById(R.id.full_invest_num)).setText(child.getNum());
		((TextView) view.findViewById(R.id.full_invest_apr)).setText(child.getApr() + "%");
		((TextView) view.findViewById(R.id.full_invest_amount)).setText("￥" + child.getHas_invested_amount());
		return view;
	}
}
