/*
 * Feeds a Spinner with withdrawal bank cards. The closed view (spinner_resource) and the open
 * drop-down rows (spinner_text) both use one label builder, so they always show the same text.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CreditCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现银行卡下拉框：银行名 + 尾号。条目 id 即银行卡 id（提交时作 bankId）
 */
public class CardSpinnerAdp extends BaseAdapter {
	private Context ct;
	/**
	 * This is the same list the constructor received; addAll appends to it without notifying, so
	 * the caller must call notifyDataSetChanged.
	 */
	private List<CreditCard> data;
	private LayoutInflater layout;

	public CardSpinnerAdp(Context context, ArrayList<CreditCard> cards) {
		ct = context;
		data = cards;
		layout = LayoutInflater.from(context);
	}

	public void addAll(List<CreditCard> list) {
		data.addAll(list);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CreditCard getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	/**
	 * Builds the label from the bank name and the bank_account format string, filled with the
	 * account's last four characters; for example, an account of length 16 yields substring(12).
	 */
	private String text(int position) {
		CreditCard cd = data.get(position);
		String account = cd.getAccount();
		return cd.getBankName() + " " + ct.getString(R.string.bank_account, account.substring(account.length() - 4));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = layout.inflate(R.layout.spinner_resource, parent, false);
		((TextView) view.findViewById(R.id.text1)).setText(text(position));
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The root of the drop-down layout is itself the TextView, which is why the next line
		// casts convertView directly.
		if (convertView == null)
			convertView = layout.inflate(R.layout.spinner_text, null);
		((TextView) convertView).setText(text(position));
		return convertView;
	}
}
