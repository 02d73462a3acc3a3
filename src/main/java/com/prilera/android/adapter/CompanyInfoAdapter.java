/*
 * Shows investor-institution entries, one content string per row, from a list the adapter creates
 * itself and extends only through addAll.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资机构信息列表, 每行一项内容
 */
public class CompanyInfoAdapter extends BaseAdapter {
	private Activity context;
	private List<CompanyInfo> data = new ArrayList<CompanyInfo>();

	public CompanyInfoAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged to refresh the list.
	 */
	public void addAll(List<CompanyInfo> list) {
		data.addAll(list);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CompanyInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// View.inflate with a null root returns the layout's own root view, and the next line
			// searches that view for company_info_content.
			convertView = View.inflate(context, R.layout.item_company_info, null);
		}
		((TextView) convertView.findViewById(R.id.company_info_content)).setText(data.get(position).getContent());
		return convertView;
	}
}
