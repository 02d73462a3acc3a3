/*
 * Adapter for investment listings. Each row shows the title, term, base rate, any reward rate,
 * status text, a progress bar with its percentage and a 商 or 首 flag. getView inflates
 * item_financial_bill once, caches its views in a ViewHolder tag, then fills them from the Invest
 * at that position. Colours are reset to the active palette on every bind. They switch to grey
 * when the status falls outside 1 to 2, which also changes the status text to 已售罄 and swaps the
 * progress drawable.
 */
package com.prilera.android.adapter;

import android.app.Activity;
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

import java.text.DecimalFormat;
import java.util.List;

public class FinancialInvestAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity context;
	List<Invest> data;
	int flag;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	public FinancialInvestAdapter(Activity context, List<Invest> data, int flag) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_financial_bill, null);
			holder.invest_progress_value = (TextView) view.findViewById(R.id.invest_progress_value);
			holder.item_tv_invest_progress_date = (TextView) view.findViewById(R.id.item_tv_invest_progress_date);
			holder.item_tv_invest_rate_value = (TextView) view.findViewById(R.id.item_tv_invest_rate_value);
			holder.invest_progress = (SSProgressDegree) view.findViewById(R.id.invest_progress);
			holder.item_tv_invest_state = (TextView) view.findViewById(R.id.item_tv_invest_state);
			holder.invest_details_title = (TextView) view.findViewById(R.id.invest_details_title);
			holder.item_tv_invest_flag = (TextView) view.findViewById(R.id.item_tv_invest_flag);
			holder.item_invest_rate = (TextView) view.findViewById(R.id.item_invest_rate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Invest child = data.get(position);
		// Term text joins the period number with its unit from PersonUtils.getTimeUnit, inside the
		// invest_rate_date_new resource.
		holder.item_tv_invest_progress_date.setText(context.getString(R.string.invest_rate_date_new, child.getPeriod() + PersonUtils.getTimeUnit(child.getPeriod_unit(), inflater.getContext())));
		// Keeps at least two decimals and at most eleven, so 12.5 prints as "12.50".
		DecimalFormat df = new DecimalFormat("############0.00#########");
		// The displayed rate is apr minus the reward rate. For example, apr "12.5" with reward "2"
		// shows "10.50%". getApr must hold a number, or parseDouble throws.
		double apr = Double.parseDouble(child.getApr());
		String RewardRate = child.getRewardRate();
		// An empty reward rate is read as zero so parseDouble always gets a number.
		if (ExIs.getInstance().isEmpty(RewardRate)) {
			RewardRate = "0";
		}
		double rewardRate = Double.parseDouble(RewardRate);
		double rate = apr - rewardRate;
		holder.item_tv_invest_rate_value.setText(df.format(rate) + "%");

		// 奖励利息
		holder.item_invest_rate.setVisibility(View.GONE);
		// The badge shows only for a non-empty reward other than the literal "0". A value of "0.0"
		// would still show "+0.00%".
		if (ExIs.getInstance().isEmpty(child.getRewardRate()) || child.getRewardRate().equals("0")) {
			holder.item_invest_rate.setVisibility(View.GONE);
		} else {
			holder.item_invest_rate.setVisibility(View.VISIBLE);
			holder.item_invest_rate.setText("+" + df.format(rewardRate) + "%");
		}
		// 标的状态
		if (!ExIs.getInstance().isEmpty(child.getStatus())) {
			// Whenever this text is set, it is then replaced by 抢购中 or 已售罄 in the status branch
			// below.
			holder.item_tv_invest_state.setText(ExIs.getInstance().IsStatus(Integer.parseInt(child.getStatus())));
		}
		// 进度条
		int progress = PersonUtils.getSchedule(child.getLoan_schedule());
		// 显示进度百分比
		holder.invest_progress_value.setText(child.getLoan_schedule() + "%");

		// The bar gets the integer from PersonUtils.getSchedule, while the percentage text above
		// uses the raw loan schedule string.
		holder.invest_progress.setProgress(progress);
		holder.invest_details_title.setText(child.getTitle());

		// The active palette is applied on every bind, so a row recycled from a sold-out listing
		// loses its grey text.
		holder.item_tv_invest_progress_date.setTextColor(context.getResources().getColor(R.color.ss_242923));
		holder.item_tv_invest_rate_value.setTextColor(context.getResources().getColor(R.color.ss_ff9500));
		holder.item_tv_invest_state.setTextColor(context.getResources().getColor(R.color.ss_ff9500));
		holder.item_tv_invest_flag.setTextColor(context.getResources().getColor(R.color.ss_ffffff));
		holder.invest_details_title.setTextColor(context.getResources().getColor(R.color.ss_242923));
		holder.item_invest_rate.setTextColor(context.getResources().getColor(R.color.ss_ff9500));

		int status = Integer.parseInt(child.getStatus().toString());
		// Statuses 1 and 2 count as open for purchase. Every other status is drawn as sold out.
		if (status > 0 && status < 3) {
			if (child.getBidNumber().toString().startsWith("B")) {
				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_2856ac);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_ffb31a);
			}

			holder.item_tv_invest_state.setText("抢购中");

		} else {
			// In the sold-out branch both flag variants use the same grey c9caca shape, and only
			// the letter differs.
			if (child.getBidNumber().toString().startsWith("B")) {
				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
			}

			holder.item_tv_invest_progress_date.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_rate_value.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_state.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_flag.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.invest_details_title.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.item_invest_rate.setTextColor(context.getResources().getColor(R.color.ss_8a8f99));
			holder.item_tv_invest_state.setText("已售罄");
			holder.invest_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progressbar_out_color));
		}

		return view;
	}

	final class ViewHolder {
		/**
		 * Progress view whose value is set from the schedule integer in getView.
		 */
		private SSProgressDegree invest_progress;
		// 进度条右侧 显示的百分比
		public TextView invest_progress_value;
		// 项目期限
		public TextView item_tv_invest_progress_date;
		// 项目利率
		public TextView item_tv_invest_rate_value;
		// 标的状态
		public TextView item_tv_invest_state;
		// 项目名称
		public TextView invest_details_title;
		// 项目首标志
		public TextView item_tv_invest_flag;

		/**
		 * Reward-rate badge shown next to the base rate as "+x%".
		 */
		public TextView item_invest_rate;
	}
}
