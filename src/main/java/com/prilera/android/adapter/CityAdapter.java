/*
 * Backs a city Spinner: getView fills the closed box from spinner_resource, and getDropDownView
 * fills the open list from spinner_text; both show City.getName.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.City;

import java.util.List;

/**
 * 城市下拉框。与调用者共用同一个列表，条目 id 即城市 id（占位项为 0）
 */
public class CityAdapter extends BaseAdapter {
	private List<City> data;
	private LayoutInflater layout;

	public CityAdapter(Context context, List<City> citys) {
		data = citys;
		layout = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public City getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the city id rather than the position, so a selection listener can use its id
		// argument directly as the city id.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = layout.inflate(R.layout.spinner_resource, parent, false);
		((TextView) view.findViewById(R.id.text1)).setText(getItem(position).getName());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = layout.inflate(R.layout.spinner_text, null);
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}

	/**
	 * Appends to the list shared with the caller and does not notify, so the Spinner redraws only
	 * after notifyDataSetChanged.
	 */
	public void add(City city) {
		data.add(city);
	}
}
