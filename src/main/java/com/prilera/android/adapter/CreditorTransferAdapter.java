/*
 * Android list adapter that reuses the parent creditor row built by CreditorAdapter and overlays a
 * transfer status label and a month-day transaction date for each CreditorTransferEntity. getView
 * first lets the superclass inflate or recycle the row. It then reads a ViewHolder from the row's
 * tag and fills the two transfer-specific fields from the entity at that position. Count and items
 * come straight from the inherited data list, and the position doubles as the item id.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CreditorTransferEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreditorTransferAdapter extends CreditorAdapter {

	public CreditorTransferAdapter(Context context, List<CreditorTransferEntity> data) {
		super(context, data);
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

		// The superclass builds or recycles the row first, so every later step writes on top of
		// the shared creditor layout.
		convertView = super.getView(position, convertView, parent);

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CreditorTransferEntity child = (CreditorTransferEntity) data.get(position);

		holder.creditor_status = (TextView) convertView.findViewById(R.id.creditor_status);
		// Maps the numeric status to a string resource. Codes outside -1 to 3 leave the label
		// holding whatever a recycled row showed before.
		switch (child.getStatus()) {
		case 0:
			// 未投标
			holder.creditor_status.setText(inflater.getContext().getString(R.string.creditor_state_auctioning));
			break;
		case 2:
			// 被承接
			holder.creditor_status.setText(inflater.getContext().getString(R.string.creditor_state_accept));
			break;
		case 1:
			// 承接中
			holder.creditor_status.setText(inflater.getContext().getString(R.string.creditor_state_auction_succeed));
			break;
		case 3:
			// 已成交
			holder.creditor_status.setText(inflater.getContext().getString(R.string.creditor_state_deal));
			break;
		case -1:
			// 流标
			holder.creditor_status.setText(inflater.getContext().getString(R.string.creditor_state_failure));
			break;

		default:
			break;
		}
		// A null transaction time skips the date, so the date view keeps its earlier text.
		// Otherwise a timestamp falling on 5 March formats as "03-05".
		if (child.getTransaction_time() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			String date = sdf.format(new Date(child.getTransaction_time().getTime()));
			holder.creditor_remainTime.setText(date);
		}

		return convertView;
	}

}
