/*
 * Binds a list of Invest records to item_invest rows for an AdapterView, reusing inflated rows
 * through a ViewHolder kept in each row's tag. For each row, getView fills in the rate, amount,
 * reward badge, progress, title and period line. Before that it resets the colours, the badge
 * visibility and the progress drawable, because a recycled row still carries what the previous
 * item set. The status code then picks one of two looks: status 1 or 2 gets the active palette and
 * "抢购中", while any other value gets the ss_8a8f99 palette, "已售罄" and the out_color progress
 * drawable.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.Invest;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.SSProgressDegree;
import com.prilera.android.widget.Util;

import java.text.DecimalFormat;
import java.util.List;

public class InvestNewAdapter extends BaseAdapter {
	/**
	 * Supplies the string, colour and drawable resources used while binding rows.
	 */
	private Activity context;
	/**
	 * The constructor keeps the caller's list reference, so changes the caller makes show up after
	 * notifyDataSetChanged; getCount, getItem and getView all read it directly.
	 */
	List<Invest> data;
	int flag;
	private LayoutInflater inflater;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public InvestNewAdapter(Activity context, List<Invest> data, int flag) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.flag = flag;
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
		// The row id is just the list index, so ids shift when items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated, each child view
		// is looked up once, and the holder is stored in the tag; recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invest, null);

			holder.item_tv_invest_money_value = (TextView) convertView
					.findViewById(R.id.item_tv_invest_money_value);
			holder.invest_progress_value = (TextView) convertView
					.findViewById(R.id.invest_progress_value);
			holder.item_tv_invest_progress_date = (TextView) convertView
					.findViewById(R.id.item_tv_invest_progress_date);
			holder.item_tv_invest_rate_value = (TextView) convertView
					.findViewById(R.id.item_tv_invest_rate_value);
			holder.invest_progress = (SSProgressDegree) convertView
					.findViewById(R.id.invest_progress);
			holder.item_tv_invest_state = (TextView) convertView
					.findViewById(R.id.item_tv_invest_state);
			holder.invest_details_title = (TextView) convertView
					.findViewById(R.id.invest_details_title);
			holder.item_invest_rate = (TextView) convertView
					.findViewById(R.id.item_invest_rate);

			holder.item_tv_invest_flag = (TextView) convertView
					.findViewById(R.id.item_tv_invest_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Invest child = data.get(position);

		// Hides the badge first so a recycled row never keeps the previous item's badge; the
		// reward check below shows it again when needed.
		holder.item_invest_rate.setVisibility(View.GONE);

		// The pattern forces at least one integer digit and two fraction digits and allows up to
		// eleven fraction digits, so 10 formats as "10.00", 2.5 as "2.50" and 1.125 as "1.125".
		DecimalFormat df = new DecimalFormat("############0.00#########");
		// The apr string, and a non-empty reward string, must parse as numbers or parseDouble
		// throws; an empty or missing reward counts as zero. The main figure is the base
		// rate without the reward. For example, apr "12" and reward "2" show "10.00%" and the
		// extra badge "+2.00%".
		double apr = Double.parseDouble(child.getApr());
		double rewardRate = ExIs.getInstance().isEmpty(child.getRewardRate()) ? 0
				: Double.parseDouble(child.getRewardRate());
		double rate = apr - rewardRate;
		holder.item_tv_invest_rate_value.setText(String.valueOf(df.format(rate))+"%");
		holder.item_tv_invest_money_value.setText("￥"
				+ (Util.decimalFormatToTwo(child.getAmount())));
		// The badge is hidden only for a reward that ExIs reports as empty or for the exact string
		// "0"; a value such as "0.0" still shows "+0.00%".
		if (ExIs.getInstance().isEmpty(child.getRewardRate())
				|| child.getRewardRate().equals("0")) {
			holder.item_invest_rate.setVisibility(View.GONE);
		} else {
			holder.item_invest_rate.setVisibility(View.VISIBLE);
			holder.item_invest_rate.setText("+" + df.format(rewardRate) + "%");
		}

		if (!ExIs.getInstance().isEmpty(child.getStrStatus())) {
			holder.item_tv_invest_state.setText(child.getStrStatus());
		}
		// The bar gets the value returned by PersonUtils.getSchedule, while the label shows the
		// raw loan_schedule with a percent sign appended.
		int schedule = PersonUtils.getSchedule(child.getLoan_schedule());
		holder.invest_progress_value.setText(String.valueOf(child
				.getLoan_schedule()) + "%");
		holder.invest_progress.setProgress(schedule);
		// Resets the bar to the mini drawable on every bind; sold-out rows swap in the out_color
		// drawable at the end of getView.
		holder.invest_progress.setProgressDrawable(context.getResources()
				.getDrawable(R.drawable.shape_progressbar_mini));
		holder.invest_details_title.setText(child.getTitle());
		holder.invest_details_title.setText(child.getTitle());
		// Restores the active palette before branching on status, because a recycled sold-out row
		// still has every text in ss_8a8f99.
		holder.item_tv_invest_progress_date.setTextColor(context.getResources()
				.getColor(R.color.ss_242923));
		holder.item_tv_invest_rate_value.setTextColor(context.getResources()
				.getColor(R.color.ss_ff9500));
		holder.item_tv_invest_state.setTextColor(context.getResources()
				.getColor(R.color.ss_ff9500));
		holder.item_tv_invest_flag.setTextColor(context.getResources()
				.getColor(R.color.ss_ffffff));
		holder.invest_details_title.setTextColor(context.getResources()
				.getColor(R.color.ss_242923));
		holder.item_invest_rate.setTextColor(context.getResources().getColor(
				R.color.ss_ff9500));
		holder.item_tv_invest_money_value.setTextColor(context.getResources()
				.getColor(R.color.ss_242923));

		// The status is parsed from its string form, so a non-numeric status throws
		// NumberFormatException and a null status throws NullPointerException. Only 1 and 2 count
		// as open; 0, negatives and 3 or more all fall to the sold-out branch, so status 3 shows
		// "已售罄".
		int status = Integer.parseInt(child.getStatus().toString());
		if (status > 0 && status < 3) {
			// Bid numbers starting with "B" get the "商" label on the _2856ac background; all
			// others get "首" on the _ffb31a background.
			if (child.getBidNumber().toString().startsWith("B")) {
				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag
						.setBackgroundResource(R.drawable.shape_button_circle_border_05_2856ac);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag
						.setBackgroundResource(R.drawable.shape_button_circle_border_05_ffb31a);
			}
			holder.item_tv_invest_progress_date
					.setTextColor(context.getResources().getColor(
							R.color.ss_242923));

			holder.item_tv_invest_rate_value.setTextColor(context.getResources()
					.getColor(R.color.ss_ff9500));
			holder.item_tv_invest_state.setTextColor(context.getResources()
					.getColor(R.color.ss_ff9500));
			holder.item_tv_invest_flag.setTextColor(context.getResources()
					.getColor(R.color.ss_ffffff));

			holder.invest_details_title.setTextColor(context.getResources()
					.getColor(R.color.ss_242923));
			holder.item_invest_rate.setTextColor(context.getResources()
					.getColor(R.color.ss_ff9500));
			holder.item_tv_invest_money_value.setTextColor(context
					.getResources().getColor(R.color.ss_242923));

			// The label stays grey while the period and time unit use the dark colour. The &nbsp
			// entities keep the pieces apart after fromHtml.
			String content = "<font color=\"#8a8f99\">"
					+ context.getString(R.string.invest_rate_date)
					+ "</font>&nbsp&nbsp<font color=\"#242923\">"
					+ child.getPeriod() + "&nbsp&nbsp</font>"
					+ "<font color=\"#242923\">"
					+ PersonUtils.getTimeUnit(child.getPeriod_unit(),inflater.getContext())
					+ "&nbsp&nbsp</font>";
			holder.item_tv_invest_progress_date
			.setText(Html.fromHtml(content));
			// This overwrites any status text set earlier from getStrStatus, so open rows always
			// read "抢购中".
			holder.item_tv_invest_state.setText("抢购中");
		} else {
			// In the sold-out branch the label still depends on the "B" prefix, but both labels
			// share the _c9caca background.
			if (child.getBidNumber().toString().startsWith("B")) {
				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag
						.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag
						.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
			}
			holder.item_tv_invest_progress_date
					.setTextColor(context.getResources().getColor(
							R.color.ss_8a8f99));
			holder.item_tv_invest_rate_value.setTextColor(context.getResources()
					.getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_money_value.setTextColor(context
					.getResources().getColor(R.color.ss_8a8f99));
			holder.item_invest_rate.setTextColor(context.getResources()
					.getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_state.setTextColor(context.getResources()
					.getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_flag.setTextColor(context.getResources()
					.getColor(R.color.ss_8a8f99));
			holder.invest_details_title.setTextColor(context.getResources()
					.getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_state.setText("已售罄");
			// Same structure as the open-row period line, but the label, period and unit are all
			// in #8a8f99.
			String content = "<font color=\"#8a8f99\">"
					+ context.getString(R.string.invest_rate_date)
					+ "</font>&nbsp&nbsp<font color=\"#8a8f99\">"
					+ child.getPeriod() + "&nbsp&nbsp</font>"
					+ "<font color=\"#8a8f99\">"
					+ PersonUtils.getTimeUnit(child.getPeriod_unit(),inflater.getContext())
					+ "&nbsp&nbsp</font>";
			holder.item_tv_invest_progress_date
			.setText(Html.fromHtml(content));
			// Replaces the mini drawable set earlier, so sold-out bars differ from open ones.
			holder.invest_progress.setProgressDrawable(context.getResources()
					.getDrawable(R.drawable.shape_progressbar_out_color));
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; the outer class reads and writes these fields
	 * directly, including the private progress field.
	 */
	final class ViewHolder {
		public TextView item_tv_invest_progress_date,// 期限
				item_tv_invest_money_value,
				invest_progress_value,
				item_tv_invest_rate_value,
				item_tv_invest_state, invest_details_title,
				item_tv_invest_flag, item_invest_rate;
		private SSProgressDegree invest_progress;
	}

}
