/*
 * Lists finished bills from a caller-owned list. For each row it writes the title, invested
 * amount, annual rate, received amount and last repayment date into item_complete_bill. Ids are
 * positions.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CompleteBillData;
import com.prilera.android.manager.Utils;

import java.util.Date;
import java.util.List;

/**
 * 已完成账单：行上显示标题和投资金额，展开部分显示年利率、已收金额和最后还款时间
 */
public class CompleteBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so the caller must notify after changing it.
	 */
	private List<CompleteBillData> data;

	public CompleteBillAdapter(Activity context, List<CompleteBillData> data) {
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
			view = inflater.inflate(R.layout.item_complete_bill, null);
		// The rate gets a % suffix, so an apr of 12 shows 12%, and amounts get a ￥ prefix. A null
		// last repayment time leaves that field empty; otherwise its getTime value becomes a Date,
		// which is formatted through Utils.getDate with the yyyy-MM-dd pattern.
		CompleteBillData child = data.get(position);
		((TextView) view.findViewById(R.id.complete_title)).setText(child.getTitle());
		((TextView) view.findViewById(R.id.complete_invest_amount)).setText("￥" + child.getInvest_amount());
		((TextView) view.findViewById(R.id.complete_apr)).setText(child.getApr() + "%");
		((TextView) view.findViewById(R.id.complete_received_amount)).setText("￥" + child.getHas_received_amount());
		((TextView) view.findViewById(R.id.complete_last_repay_time)).setText(child.getLast_repay_time() == null ? ""
				: Utils.getDate("yyyy-MM-dd", new Date(child.getLast_repay_time().getTime())));
		return view;
	}
}
