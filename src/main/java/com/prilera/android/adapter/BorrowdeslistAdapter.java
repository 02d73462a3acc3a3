/*
 * Lists bill details from a LinkedList of Borrowdeslist, one item_borrowdeslis row each, with
 * views cached in a ViewHolder tag. Each bind shows the title, the amount prefixed with the
 * fullwidth yen sign, and the repayment time exactly as given. It also shows an overdue badge
 * unless the mark is the string "0", and a paid or unpaid label from the status code.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilera.android.R;
import com.prilera.android.entity.Borrowdeslist;

import java.util.LinkedList;

public class BorrowdeslistAdapter extends BaseAdapter {

	/**
	 * get(position) on a LinkedList walks the nodes, and getView calls it several times for each
	 * row.
	 */
	LinkedList<Borrowdeslist> data;

	private LayoutInflater inflater;
	Context c;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public BorrowdeslistAdapter(Context context, LinkedList<Borrowdeslist> data) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
			convertView = inflater.inflate(R.layout.item_borrowdeslis, null);

			holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) convertView.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) convertView.findViewById(R.id.tv_normal_type); 
			holder.tv_borrow_num = (TextView) convertView.findViewById(R.id.tv_borrow_num);
			holder.tv_borrow_time = (TextView) convertView.findViewById(R.id.tv_borrow_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_bill_title.setText(data.get(position).getBilltitle());
		// The amount is concatenated as-is after the currency sign, with no number formatting, so
		// the amount's own string form decides the digits shown.
		holder.tv_borrow_num.setText("￥"+data.get(position).getBillamount());
		holder.tv_borrow_time.setText(data.get(position).getRepaymenttime());
		
		// Only the exact string "0" hides the badge. Both branches set the visibility, so a badge
		// cannot carry over from the bill a recycled row showed before.
		if (data.get(position).getOverduemark().equals("0") ) {
			holder.tv_yuqi_type.setVisibility(View.GONE);
		}else{
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			holder.tv_yuqi_type.setText("逾");
		}
		
		// "-1" and "-2" mean unpaid; any other status shows as paid.
		if (data.get(position).getStatus().equals("-1") ||data.get(position).getStatus().equals("-2")) {
			holder.tv_normal_type.setText("未还");
		}else{
			holder.tv_normal_type.setText("已还"); 
		}


		return convertView;
	}

	final class ViewHolder {
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_bill_title;
		public TextView tv_borrow_time;
		public TextView tv_borrow_num;
	}

}
