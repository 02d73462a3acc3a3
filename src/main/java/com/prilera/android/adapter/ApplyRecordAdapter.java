/*
 * Shows over-limit loan application records from a list the adapter creates itself, which grows
 * only through addAll. Each row is filled from the record at that position, and the time is shown
 * as a day-only date.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.OverApplyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 超额借款申请记录：申请额度、时间和审核状态
 */
public class ApplyRecordAdapter extends BaseAdapter {
	private List<OverApplyRecord> data = new ArrayList<OverApplyRecord>();
	private LayoutInflater inflater;
	/**
	 * One formatter serves every row and keeps only the date part, dropping hours and minutes; it
	 * is used only from getView.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public ApplyRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends without notifying, so call notifyDataSetChanged afterwards for the list to redraw.
	 */
	public void addAll(List<OverApplyRecord> list) {
		data.addAll(list);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OverApplyRecord getItem(int position) {
		return data.get(position);
	}

	/** 行 id 即申请记录的 id */
	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_apply_record, null);
		// getTime is passed to new Date(long), so it is read as milliseconds since the epoch.
		OverApplyRecord r = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_apply_amount)).setText("申请额度：￥" + r.getAmount());
		((TextView) convertView.findViewById(R.id.tv_apply_time)).setText(format.format(new Date(r.getTime())));
		((TextView) convertView.findViewById(R.id.tv_apply_status)).setText(r.getStrStatus());
		return convertView;
	}
}
