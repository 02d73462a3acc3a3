/*
 * Backs a Spinner with BranchBank entries and shows each branch name in both the closed view and
 * the drop-down list. The closed view comes from spinner_resource and its text1 TextView.
 * Drop-down rows inflate spinner_text, whose root is cast straight to TextView. The list passed in
 * is kept by reference, and add, addAll and empty change it in place.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.BranchBank;

import java.util.Collection;
import java.util.List;

public class BranchBankSpinnerAdp extends BaseAdapter {

	private List<BranchBank> data;
	private Context ct;
	private LayoutInflater layout;
	private int mResource;

	public BranchBankSpinnerAdp(Context context,List<BranchBank> cds) {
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
	public BranchBank getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			// Only a null view triggers inflation; otherwise the view the spinner passes back is
			// reused, and the parent supplies layout params without attaching.
			view = layout.inflate(mResource, parent, false);
		}
		TextView tv = (TextView) view.findViewById(R.id.text1);		
		BranchBank branchBank = data.get(position);
		tv.setText(branchBank.getBrabank_name());

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layout.inflate(R.layout.spinner_text, null);
		}

		TextView tv = (TextView) convertView;
		
		BranchBank branchBank = data.get(position);
		tv.setText(branchBank.getBrabank_name());

		return convertView;
	}

	// 添加一个元素
	public void add(BranchBank item) {
		this.data.add(item);
	}

	// 往里面添加一个List的元素
	public void addAll(Collection<BranchBank> list) {
		data.addAll(list);
	}
	//清空数据
	public void empty(){
		// None of the mutators notifies observers, so after empty and a refill, call
		// notifyDataSetChanged or the spinner keeps reading a stale count.
		data.clear();
	}
}
