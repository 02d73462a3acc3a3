/*
 * Renders the lending records list. Each row shows the title, the invested amount after a yuan
 * sign, the annual rate with a percent sign, a status label and the investment date as yyyy-MM-dd.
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
import com.prilera.android.entity.BidRecordsData;
import com.prilera.android.manager.Utils;
import com.prilera.android.widget.ExIs;

import java.util.Date;
import java.util.List;

/**
 * 出借记录列表：标题、投资金额、年利率、状态和投资时间
 */
public class RecordBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BidRecordsData> data;

	public RecordBidAdapter(Activity context, List<BidRecordsData> data) {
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
			view = inflater.inflate(R.layout.item_record_bid, null);
		BidRecordsData child = data.get(position);
		((TextView) view.findViewById(R.id.record_bid_title)).setText(child.getTitle());
		((TextView) view.findViewById(R.id.record_bid_amount)).setText("￥" + child.getInvest_amount());
		((TextView) view.findViewById(R.id.record_bid_apr)).setText(child.getApr() + "%");
		// Status arrives as a string code. When ExIs reports it non-empty, it must parse as an
		// int, which ExIs.IsStatus maps to display text; a non-numeric code makes Integer.parseInt
		// throw. An empty code leaves the cell blank.
		String status = "";
		if (!ExIs.getInstance().isEmpty(child.getStatus()))
			status = ExIs.getInstance().IsStatus(Integer.parseInt(child.getStatus()));
		((TextView) view.findViewById(R.id.record_bid_status)).setText(status);
		((TextView) view.findViewById(R.id.record_bid_time)).setText(child.getTime() == null ? ""
				: Utils.getDate("yyyy-MM-dd", new Date(child.getTime().getTime())));
		return view;
	}
}
