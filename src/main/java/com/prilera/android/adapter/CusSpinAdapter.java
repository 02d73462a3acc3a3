/*
 * Spinner adapter over a list of strings, built either from a given list or by copying a
 * string-array resource into a new ArrayList. The closed spinner uses the spinner_resource layout
 * and writes the item into its text1 view. The dropdown inflates spinner_text and treats the whole
 * row as a TextView. The add methods append to the backing list without calling
 * notifyDataSetChanged, so callers refresh the spinner themselves.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CusSpinAdapter extends BaseAdapter {
	private List<String> data;

	private int mResource;

	private Context ct;

	private LayoutInflater layout;

	/**
	 * The given list becomes the backing store itself, so later add calls write into the caller's
	 * list.
	 */
	public CusSpinAdapter(Context ct, List<String> data) {
		this.ct = ct;
		this.data = data;
		this.layout = LayoutInflater.from(ct);
		this.mResource = R.layout.spinner_resource;
	}

	public CusSpinAdapter(Context ct, int id) {
		this.ct = ct;
		String[] temp = ct.getResources().getStringArray(id);
		this.data = new ArrayList<String>();
		for (String s : temp) {
			data.add(s);
		}
		this.layout = LayoutInflater.from(ct);
		this.mResource = R.layout.spinner_resource;
	}

	public int getCount() {
		return this.data.size();
	}

	public String getItem(int position) {
		// Wraps the index by the list size, so position 5 in a three-item list returns item 2. An
		// empty list makes the modulo divide by zero.
		return this.data.get(position % this.data.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = convertView != null ? convertView : layout.inflate(mResource, parent, false);
		TextView text = (TextView) convertView.findViewById(R.id.text1);
		text.setText(new StringBuilder().append(getItem(position)).toString());
		return convertView;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layout.inflate(R.layout.spinner_text, null);
		}
		TextView text = (TextView) convertView;
		// Unlike getView, the dropdown indexes the list directly without wrapping.
		text.setText(new StringBuilder().append(data.get(position)).toString());
		return convertView;
	}

	public void add(String s) {
		this.data.add(s);
	}

	public void addAll(String... s) {
		for (String ss : s) {
			this.data.add(ss);
		}
	}

	public void addAll(Collection<String> s) {
		this.data.addAll(s);
	}

}
