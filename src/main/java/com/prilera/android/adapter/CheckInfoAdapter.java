/*
 * Renders review materials as rows of number, name and status text, read straight from a
 * LinkedList that the caller keeps and changes. The status shown is whatever getStrStatus returns;
 * no mapping is done here.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CheckInfo;

import java.util.LinkedList;

/**
 * 审核资料：编号、名称和审核状态
 */
public class CheckInfoAdapter extends BaseAdapter {
	LinkedList<CheckInfo> data;
	private LayoutInflater inflater;

	public CheckInfoAdapter(Context context, LinkedList<CheckInfo> data) {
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
		// Ids are positions, so removing a row shifts the id of every later row down by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_check_info, null);
		// Every field is rewritten on each call because convertView may still hold another row's
		// values.
		CheckInfo info = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_check_no)).setText(info.getNo());
		((TextView) convertView.findViewById(R.id.tv_check_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_check_status)).setText(info.getStrStatus());
		return convertView;
	}
}
