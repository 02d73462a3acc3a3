/*
 * Supplies a spinner of security questions in which questions already picked in another spinner
 * are greyed and disabled. setItemUsed records such question ids in a set that isEnabled checks
 * and that getDropDownView turns into text colour. The closed spinner and its drop-down share bind
 * but use different platform layouts.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.entity.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 安全问题下拉框。item id 为问题 id；已被其它下拉框选中的问题置灰且不可选
 */
public class SecuAnsAdapter extends BaseAdapter {
	private ArrayList<Question> data;
	/**
	 * The set is keyed by question id, so marking the same id twice keeps one entry and a single
	 * remove clears it.
	 */
	private Set<Integer> used = new HashSet<Integer>();
	private LayoutInflater inflater;

	public SecuAnsAdapter(Context context, ArrayList<Question> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * Only the list changes here; no change notification is sent.
	 */
	public void add(Question q) {
		data.add(q);
	}

	public void addAll(List<Question> list) {
		data.addAll(list);
	}

	/** 标记某个问题（按 id）是否已被别的下拉框选用 */
	public void setItemUsed(int questionId, boolean isUsed) {
		if (isUsed)
			used.add(questionId);
		else
			used.remove(questionId);
	}

	public int getCount() {
		return data.size();
	}

	public Question getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return data.get(position).getId();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Row 0 stays enabled whatever its id. Every other row is enabled only while its question
		// id is absent from used.
		return position == 0 || !used.contains(data.get(position).getId());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView tv = bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
		// Disabled rows are drawn light grey so the user sees why a tap does nothing.
		tv.setTextColor(isEnabled(position) ? Color.BLACK : Color.LTGRAY);
		return tv;
	}

	private TextView bind(int position, View convertView, ViewGroup parent, int layout) {
		// Inflating with parent and false keeps the parent's layout params without attaching the
		// row. Both spinner layouts have a TextView root, which allows the cast.
		TextView tv = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		tv.setText(data.get(position).getQuestion());
		return tv;
	}
}
