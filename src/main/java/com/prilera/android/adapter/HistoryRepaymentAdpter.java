/*
 * Renders a repayment history list. Each row shows the instalment number wrapped as period text,
 * the amount after a yuan sign, the repayment date as yyyy-MM-dd and the status string unchanged.
 * Row ids are list positions, so they shift if the list is reordered.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.HistoryRepaymentData;
import com.prilera.android.manager.Utils;

import java.util.Date;
import java.util.List;

/**
 * 历史收款记录：第几期、金额、还款时间和状态
 */
public class HistoryRepaymentAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HistoryRepaymentData> data;

	public HistoryRepaymentAdpter(Activity context, List<HistoryRepaymentData> data) {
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
		// Position doubles as id because the row data carries no id used here.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.item_history_repayment, null);
		// A null repayment time leaves the date cell blank; otherwise its millisecond value is
		// rewrapped as a java.util.Date for Utils.getDate. Example: a period of 3 displays as the
		// third-period label.
		HistoryRepaymentData child = data.get(position);
		((TextView) view.findViewById(R.id.history_repayment_period)).setText("第" + child.getPeriod() + "期");
		((TextView) view.findViewById(R.id.history_repayment_amount)).setText("￥" + child.getAmount());
		((TextView) view.findViewById(R.id.history_repayment_time)).setText(child.getRepayment_time() == null ? ""
				: Utils.getDate("yyyy-MM-dd", new Date(child.getRepayment_time().getTime())));
		((TextView) view.findViewById(R.id.history_repayment_status)).setText(child.getStatus());
		return view;
	}
}
