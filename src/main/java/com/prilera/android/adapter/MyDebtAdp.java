/*
 * Binds MyDebtRight transfer records to item_tranfer rows, reusing rows through a ViewHolder tag.
 * Each row shows the transfer title and reason, a remaining-time label, three amounts and a
 * quality flag. Callers can read either the record id or the transfer id for a position.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.MyDebtRight;
import com.prilera.android.manager.Utils;

import java.util.LinkedList;

public class MyDebtAdp extends BaseAdapter {

	LinkedList<MyDebtRight> data;
	Context c;

	private LayoutInflater inflater;

	public MyDebtAdp(Context context, LinkedList<MyDebtRight> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public MyDebtRight getItem(int position) {
		return data.get(position);
	}

	/**
	 * Returns the record's own id; getTransferId gives the transfer id for the same position, so
	 * callers can pick whichever key they need.
	 */
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	public long getTransferId(int position) {
		return data.get(position).getInvest_transfer_id();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_transfer_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_transfer_info);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money = (TextView) convertView
					.findViewById(R.id.transfer_now_money);
			holder.talent = (TextView) convertView.findViewById(R.id.talent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns a null title or reason into the text "null" instead of failing.
		holder.title.setText(data.get(position).getTransfer_title() + "");
		holder.info.setText(data.get(position).getTransfer_reason() + "");
		// Milliseconds left until the end time: an end 90000 ms after now gives 90000, and an end
		// already passed gives a negative value. Utils.parseDate formats this value and also
		// receives "已过期". The end time must be non-null.
		long tm = data.get(position).getEnd_time().getTime() - System.currentTimeMillis();
		holder.time.setText(Utils.parseDate(tm, "已过期"));
		holder.principal_money.setText("￥"
				+ data.get(position).getDebt_amount());
		holder.auction_money.setText("￥"
				+ data.get(position).getTransfer_price());
		holder.now_money.setText("￥"
				+ data.get(position).getMax_offer_price());
		// Both branches set visibility, so a recycled row never keeps the flag from a quality debt
		// it showed before.
		holder.talent.setVisibility(data.get(position).isIs_quality_debt() ? View.VISIBLE
				: View.GONE);
		return convertView;
	}

	final class ViewHolder {
		public TextView title, info, time, now_money, principal_money,
				auction_money, talent;
	}

}
