/*
 * Lists borrowings that are still open for bids. It reuses the AuditBid entity and the tv_audit_*
 * and iv_audit_img view ids inside item_call_bid. Only the third line differs from the review
 * list: it shows funding progress instead of a material count.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.AuditBid;
import com.prilera.android.manager.ImageManager;

import java.util.LinkedList;

/**
 * 招标中的借款：标题、图片、借款金额和招标进度
 */
public class CallBidAdapter extends BaseAdapter {
	/**
	 * Shared with the caller by reference, so changes made there need notifyDataSetChanged before
	 * they appear.
	 */
	LinkedList<AuditBid> data;
	private LayoutInflater inflater;

	public CallBidAdapter(Context context, LinkedList<AuditBid> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_call_bid, null);
		// Progress is appended as a percentage, so a loan_schedule of 80 displays 招标进度：80%. The
		// thumbnail uses the same display options as the review list.
		AuditBid bid = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_audit_title)).setText(bid.getTitle());
		((TextView) convertView.findViewById(R.id.tv_audit_amount)).setText("借款金额：￥" + bid.getAmount());
		((TextView) convertView.findViewById(R.id.tv_audit_items)).setText("招标进度：" + bid.getLoan_schedule() + "%");
		ImageManager.getInstance().displayImage(bid.getSmall_image_filename(),
				(ImageView) convertView.findViewById(R.id.iv_audit_img), ImageManager.getNewsHeadOptions());
		return convertView;
	}
}
