/*
 * Renders the list of successful loans. Each row shows the title, the amount after a yuan sign,
 * the annual rate with a percent sign, the term as sent and the last repayment day as yyyy-MM-dd.
 * Row ids are list positions.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.SuccessBid;
import com.prilera.android.manager.Utils;

import java.util.Date;
import java.util.LinkedList;

/**
 * 成功借款列表：标题、借款金额、年利率、期限和最后还款日
 */
public class SuccessBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private LinkedList<SuccessBid> data;

	public SuccessBidAdapter(Activity context, LinkedList<SuccessBid> data) {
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
			view = inflater.inflate(R.layout.item_success_bid, null);
		// The repay time value feeds new Date directly, so unlike the other record lists there is
		// no null check before the date is formatted.
		SuccessBid child = data.get(position);
		((TextView) view.findViewById(R.id.success_bid_title)).setText(child.getTitle());
		((TextView) view.findViewById(R.id.success_bid_amount)).setText("￥" + child.getAmount());
		((TextView) view.findViewById(R.id.success_bid_apr)).setText(child.getApr() + "%");
		((TextView) view.findViewById(R.id.success_bid_period)).setText(child.getPeriod());
		((TextView) view.findViewById(R.id.success_bid_repay_time)).setText(Utils.getDate("yyyy-MM-dd",
				new Date(child.getRepay_time())));
		return view;
	}
}
