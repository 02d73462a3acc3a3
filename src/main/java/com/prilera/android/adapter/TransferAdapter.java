/*
 * Shows one debt-transfer title per row in the platform's simple list item, read from each map's
 * title key.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 债权转让列表适配器，每行显示一条转让的标题；data 为 null 时列表为空
 */
public class TransferAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;

	public TransferAdapter(Activity context, List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		// Substituting an empty list lets getCount return 0 instead of failing on a null list.
		this.data = data == null ? new ArrayList<Map<String, Object>>() : data;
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
		if (convertView == null) {
			// simple_list_item_1 has a TextView root, which is why the row is cast directly below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(String.valueOf(data.get(position).get("title")));
		return convertView;
	}
}
