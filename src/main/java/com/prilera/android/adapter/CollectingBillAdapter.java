/*
 * Shows bills still being collected, from a caller-owned list. All five texts of
 * item_collecting_bill are rewritten on each call, so a recycled row never keeps values from
 * another bill. Ids are plain positions.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CollectingBillData;

import java.util.List;

/**
 * 待收账单：行上显示标题和待收金额，展开部分显示已收金额、已收期数和逾期天数
 */
public class CollectingBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The same list the caller holds, so changes made there need notifyDataSetChanged.
	 */
	private List<CollectingBillData> data;

	public CollectingBillAdapter(Activity context, List<CollectingBillData> data) {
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
			view = inflater.inflate(R.layout.item_collecting_bill, null);
		// Amounts get a ￥ prefix as they are, and counts are wrapped in labels: a
		// has_payback_period of 3 and an overdue value of 2 show as 已收3期 and 逾期2天.
		CollectingBillData child = data.get(position);
		((TextView) view.findViewById(R.id.collecting_title)).setText(child.getTitle());
		((TextView) view.findViewById(R.id.collecting_receiving_amount)).setText("￥" + child.getReceiving_amount());
		((TextView) view.findViewById(R.id.collecting_received_amount)).setText("￥" + child.getHas_received_amount());
		((TextView) view.findViewById(R.id.collecting_payback_period)).setText("已收" + child.getHas_payback_period() + "期");
		((TextView) view.findViewById(R.id.collecting_overdue)).setText("逾期" + child.getOverdue_payback_period() + "天");
		return view;
	}
}
