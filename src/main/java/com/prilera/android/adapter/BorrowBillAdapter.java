/*
 * Lists borrow bills, one item_borrow_bill row per BorrowBill held in a LinkedList, with views
 * cached in a ViewHolder tag. Each bind shows the title and an overdue badge unless the overdue
 * flag is the string "0". It also shows a paid or unpaid label from the status code and the
 * repayment amount as formatted text.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.BorrowBill;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class BorrowBillAdapter extends BaseAdapter {

	/**
	 * get(position) on a LinkedList walks the nodes from the nearer end, and getView calls it
	 * several times for each row.
	 */
	LinkedList<BorrowBill> data;

	private LayoutInflater inflater;
	Context c;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowBillAdapter(Context context, LinkedList<BorrowBill> data) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrow_bill, null);

			holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) convertView.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) convertView.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num = (TextView) convertView.findViewById(R.id.tv_borrow_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bill_title.setText(data.get(position).getTitle());

		// Only the exact string "0" hides the badge; any other value, such as "1", shows it. Both
		// branches set the visibility, so a recycled row never carries the badge over.
		if (data.get(position).getIs_overdue().equals("0")) {
			holder.tv_yuqi_type.setVisibility(View.GONE);
		} else {
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			holder.tv_yuqi_type.setText("逾");
		}

		// Status codes "-1" and "-2" read as unpaid; every other value, such as "0" or "1", reads
		// as paid.
		if (data.get(position).getStatus().equals("-1") || data.get(position).getStatus().equals("-2")) {
			holder.tv_normal_type.setText("未还");
		} else {
			holder.tv_normal_type.setText("已还");
		}

		// The pattern keeps up to 11 fraction digits, drops trailing zeros, uses no grouping, and
		// treats the final space as a literal suffix: 1200.50 prints as "1200.5 ".
		DecimalFormat df = new DecimalFormat("############.########### ");
		holder.tv_borrow_num.setText(df.format(data.get(position).getRepayment_amount()));

		return convertView;
	}

	final class ViewHolder {
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_bill_title;
		public TextView tv_borrow_num;
	}

}
