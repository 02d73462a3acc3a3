/*
 * Backs a Spinner with NameId entries and shows each entry's name in both the closed view and the
 * drop-down. The closed view uses spinner_resource and its TextView with id text1. Each drop-down
 * row inflates spinner_text, whose root must itself be a TextView because it is cast directly.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.NameId;

import java.util.Collection;
import java.util.List;

public class BraBankProvinceSpinnerAdp extends BaseAdapter {

	private List<NameId> data;
	private Context ct;
	private LayoutInflater layout;
	private int mResource;

	public BraBankProvinceSpinnerAdp(Context context,List<NameId> cds) {
		ct = context;
		data = cds;
		layout = LayoutInflater.from(context);
		mResource = R.layout.spinner_resource;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NameId getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflating with the parent but with attachToRoot false applies the parent's layout
			// params without adding the view; the spinner adds it.
			view = layout.inflate(mResource, parent, false);
		}
		TextView tv = (TextView) view.findViewById(R.id.text1);		
		tv.setText(getItem(position).getName());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layout.inflate(R.layout.spinner_text, null);
		}

		TextView tv = (TextView) convertView;

		tv.setText(getItem(position).getName());

		return convertView;
	}

	// 添加一个元素
	public void add(NameId item) {
		// Neither add nor addAll notifies observers, so the spinner shows new items only after
		// notifyDataSetChanged is called.
		data.add(item);
	}

	// 往里面添加一个List的元素
	public void addAll(Collection<NameId> list) {
		data.addAll(list);
	}
}
