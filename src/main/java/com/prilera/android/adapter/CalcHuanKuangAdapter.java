/*
 * Lists the rows of a repayment schedule, one item_calchuankuang row per ChildHuanKuan, with views
 * cached in a ViewHolder tag. Each row shows its one-based period number, the value from getMonPay
 * and the value from getStillPay. Both values are formatted by one shared DecimalFormat.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CalcHuanKuanEntity;

import java.text.DecimalFormat;
import java.util.List;

public class CalcHuanKuangAdapter extends BaseAdapter {

	List<CalcHuanKuanEntity.ChildHuanKuan> data;

	private LayoutInflater inflater;
	Context c;
	/**
	 * Keeps at most two decimals, drops trailing zeros, uses no grouping and rounds half-even, and
	 * its final space is a literal suffix: 1234.567 prints "1234.57 " and 100.0 prints "100 ".
	 */
	private DecimalFormat df = new DecimalFormat("############.## ");

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CalcHuanKuangAdapter(Context context, List<CalcHuanKuanEntity.ChildHuanKuan> data) {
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
			convertView = inflater.inflate(R.layout.item_calchuankuang, null);

			holder.tv_calc_order = (TextView) convertView.findViewById(R.id.tv_calc_order);
			holder.tv_calc_monPay = (TextView) convertView.findViewById(R.id.tv_calc_monPay);
			holder.tv_calc_allPay = (TextView) convertView.findViewById(R.id.tv_calc_allPay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The period number is one-based, so position 0 shows 1.
		holder.tv_calc_order.setText((position + 1) + "");

		holder.tv_calc_monPay.setText((df.format(data.get(position).getMonPay())));
		holder.tv_calc_allPay.setText((df.format(data.get(position).getStillPay())));
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_calc_order;
		public TextView tv_calc_monPay;
		public TextView tv_calc_allPay;
	}

}
