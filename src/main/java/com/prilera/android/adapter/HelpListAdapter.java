/*
 * Feeds a list view with the article titles under one help category, reusing the item_help row
 * layout. The item id is the article's own id rather than its position. The caller's list is
 * stored as given, so later edits to it appear after the caller notifies the adapter.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.HelpList;

import java.util.List;

/**
 * 帮助分类下的文章标题列表
 */
public class HelpListAdapter extends BaseAdapter {
	private List<HelpList> data;
	private LayoutInflater inflater;

	public HelpListAdapter(Context context, List<HelpList> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public HelpList getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Using the entity id means a click still finds the same article if the list is reordered.
		return data.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_help, null);
		((TextView) convertView.findViewById(R.id.item_help_name)).setText(data.get(position).getTitle());
		return convertView;
	}
}
