/*
 * Shows loan types in a list, one item_borrow row per LoanType, with the row's child views cached
 * in a ViewHolder kept as the view tag. Each bind sets the name and the target group as plain
 * text. It then builds an HTML snippet of the applicant conditions and the amount range for the
 * info view. Finally it hands the small image's URL to the shared ImageManager to load the head
 * icon.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.LoanType;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.Utils;

import java.util.List;

public class BorrowAdapter extends BaseAdapter {

	private List<LoanType> data;

	private LayoutInflater inflater;
	private Context c;
	private int[] ds;

	public BorrowAdapter(Context context, List<LoanType> data) {
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
		this.ds = new int[] { R.drawable.icon_borrow_shi, R.drawable.icon_borrow_xin, R.drawable.icon_borrow_jing, R.drawable.icon_borrow_miao, R.drawable.icon_borrow_bao };
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LoanType getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrow, null);

			holder.borrow_head_iv = (ImageView) convertView.findViewById(R.id.borrow_head_iv);
			holder.borrow_right_iv = (ImageView) convertView.findViewById(R.id.borrow_right_iv);
			holder.expandable_toggle_button = (TextView) convertView.findViewById(R.id.expandable_toggle_button);
			holder.tv_borrow_info = (TextView) convertView.findViewById(R.id.tv_borrow_info);
			holder.borrow_info_tv = (TextView) convertView.findViewById(R.id.borrow_info_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LoanType loan = data.get(position);
		holder.expandable_toggle_button.setText(loan.getName());
		holder.tv_borrow_info.setText(loan.getFitCrowd());
		// Html.fromHtml turns the br and font tags built by getHtml into styled text, so the info
		// view shows line breaks and a red amount line.
		holder.borrow_info_tv.setText(Html.fromHtml(getHtml(loan)));

		String url = loan.getSmallImageFilename();
		// The stored filename goes through Utils.getImageUrl before the load, and the load uses
		// the news-head display options.
		ImageManager.getInstance().displayImage(Utils.getImageUrl(url), holder.borrow_head_iv, ImageManager.getNewsHeadOptions());

		return convertView;
	}

	/**
	 * Each CR LF pair in the condition text becomes a br tag, because HTML drops raw newlines:
	 * "A\r\nB" gives "A<br>B". The min and max amounts are joined as "min - max" inside the red
	 * font tag, so 1000 and 50000 give "1000 - 50000". A null condition string throws on
	 * replaceAll.
	 */
	private String getHtml(LoanType loan) {
		String sb = "申请人条件<br>" + loan.getApplicantCondition().replaceAll("\\r\\n", "<br>") + "<br><font color=\"red\">借款额度：" + loan.getMinAmount() + " - " + loan.getMaxAmount() + "元</font>";
		return sb;
	}

	final class ViewHolder {
		public ImageView borrow_head_iv;
		public ImageView borrow_right_iv;
		public TextView tv_borrow_info;
		public TextView borrow_info_tv;
		public TextView expandable_toggle_button;
	}

}
