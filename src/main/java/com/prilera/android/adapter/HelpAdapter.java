/*
 * Feeds a list view with help categories, showing each category's name in an item_help row. The
 * item id is the category's own id, so click handlers can use it directly. The caller's list is
 * stored as given, so later edits to it appear once the caller notifies the adapter.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.Help;

import java.util.List;

/**
 * 帮助中心分类列表
 */
public class HelpAdapter extends BaseAdapter {
	private List<Help> data;
	private LayoutInflater inflater;

	public HelpAdapter(Context context, List<Help> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		// A null list passed to the constructor fails here on first layout.
		return data.size();
	}

	public Help getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return data.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled row keeps its layout and just gets the new
		// name.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_help, null);
		((TextView) convertView.findViewById(R.id.item_help_name)).setText(data.get(position).getName());
		return convertView;
	}
}
