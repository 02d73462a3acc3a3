/*
 * Binds PayBid records to item_pay_bid rows, reusing rows through a ViewHolder tag. Each row is
 * labelled "还款中" and shows the title, the formatted amount, the period, a repayment date when one
 * is set, and an image loaded through ImageManager.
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
import com.prilera.android.entity.PayBid;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.ImageManager;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class PayBidAdapter extends BaseAdapter {
	LinkedList<PayBid> data;
	Context c;

	private LayoutInflater inflater;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public PayBidAdapter(Context context, LinkedList<PayBid> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The row id is the list index, not anything stored in the record.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The pattern requires no digit and keeps up to eleven fraction digits; the trailing space
		// is a literal suffix. For example, 2000 formats as "2000 " and 1500.5 as "1500.5 ". A new
		// formatter is built on every bind.
		DecimalFormat df = new DecimalFormat("############.########### ");
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_bid, null);
			holder.tv_paybid_title = (TextView) convertView
					.findViewById(R.id.tv_paybid_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_qishu = (TextView) convertView
					.findViewById(R.id.tv_qishu);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.paybid_img = (ImageView) convertView
					.findViewById(R.id.paybid_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The title must be non-null, since toString is called on it.
		holder.tv_paybid_title.setText(data.get(position).getTitle().toString());
		holder.tv_type.setText("还款中");
		holder.tv_money.setText("￥"
				+ df.format(data.get(position).getAmount()));
		holder.tv_qishu.setText(data.get(position).getPeriod());
		String register_time = "";
		// A time of 0 means there is no repayment date, and the label then ends after its two
		// spaces.
		if (data.get(position).getMent_time() != 0l) {
			register_time = ActivityUtils.getSimpleDate2(data.get(position)
					.getMent_time());
		}
		holder.tv_time.setText("还款日期:  " + register_time);
		// The filename is handed to ImageManager as it is, without the Utils.getImageUrl step the
		// other adapters use.
		ImageManager.getInstance().displayImage(
				data.get(position).getSmall_image_filename(),
				holder.paybid_img, ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_paybid_title, tv_type, tv_money,

		tv_qishu, tv_time;

		public ImageView paybid_img;

	}

}
