/*
 * Abstract base for creditor-transfer lists. It leaves getCount, getItem and getItemId to concrete
 * subclasses. It supplies a getView that inflates item_creditor_transfer and caches the four
 * TextViews in a ViewHolder stored as the view's tag.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.CreditorTransferEntity;

import java.util.List;

/**
 * 债权转让列表的基类：生成行并填好标题和金额，子类再填状态和时间
 */
public abstract class CreditorAdapter extends BaseAdapter {
	protected List<CreditorTransferEntity> data;
	protected LayoutInflater inflater;

	public CreditorAdapter(Context context, List<CreditorTransferEntity> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On a view's first use, the four TextViews are looked up once and the holder is attached;
		// recycled views get it back through getTag, which saves repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_creditor_transfer, null);
			holder = new ViewHolder();
			holder.creditor_title = (TextView) convertView.findViewById(R.id.creditor_title);
			holder.creditor_amount = (TextView) convertView.findViewById(R.id.creditor_amount);
			holder.creditor_status = (TextView) convertView.findViewById(R.id.creditor_status);
			holder.creditor_remainTime = (TextView) convertView.findViewById(R.id.creditor_remainTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CreditorTransferEntity child = data.get(position);
		holder.creditor_title.setText(child.getTitle());
		// For example, a debt_amount of 1000 and a max_offer_price of 1200 produce 本金￥1000
		// 最高竞价￥1200.
		holder.creditor_amount.setText("本金￥" + child.getDebt_amount() + "  最高竞价￥" + child.getMax_offer_price());
		// 子类只认得转让中的状态，可转让(9)和审核不通过(-2)在这里写
		holder.creditor_status.setText(child.getStatus() == -2 ? R.string.creditor_state_nopass
				: R.string.creditor_state_transferable);
		// Cleared so a recycled row never keeps another item's remaining time.
		holder.creditor_remainTime.setText("");
		return convertView;
	}

	/**
	 * Holds one row's views and is tied to its convertView through setTag.
	 */
	class ViewHolder {
		TextView creditor_title;
		TextView creditor_amount;
		TextView creditor_status;
		TextView creditor_remainTime;
	}
}
