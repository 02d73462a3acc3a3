/*
 * Adapter for a list of bill entries. Each row shows the title with its period number, an overdue
 * badge, received or not-received text, a 商 or 首 flag, the repayment date and the income amount.
 * getView inflates item_borrowed_bill once per row, caches its six text views in a ViewHolder
 * stored as the tag, and reads them back on reuse. Every visible field is set from the
 * FinancialBilData at the given position, based on its integer status and its bid number.
 */
package com.prilera.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.FinancialBilData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class FinancialBilAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Created once and reused for every row, giving yyyy-MM-dd repayment dates.
	 */
	private SimpleDateFormat longFormat;
	Context mContext;
	List<FinancialBilData> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	public FinancialBilAdapter(Context context, List<FinancialBilData> data) {
		inflater = LayoutInflater.from(context);
		longFormat = new SimpleDateFormat("yyyy-MM-dd");
		mContext = context;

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
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_borrowed_bill, null);
			holder.tv_bill_title = (TextView) view.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) view.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) view.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num = (TextView) view.findViewById(R.id.tv_borrow_num);
			holder.tv_yuqi_time = (TextView) view.findViewById(R.id.tv_yuqi_time);
			holder.item_tv_invest_flag = (TextView) view.findViewById(R.id.item_tv_invest_flag);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Title plus period, shown as "title(第3期)" for period 3.
		holder.tv_bill_title.setText(data.get(position).getTitle() + "(第" + data.get(position).getPeriods() + "期)");

		int status = data.get(position).getStatus();
		// 逾期
		holder.tv_yuqi_type.setVisibility(View.GONE);
		// Statuses -2, -3, -4 and -6 mark the bill overdue and show 逾.
		if (status == -2 || status == -3 || status == -4 || status == -6) {
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			holder.tv_yuqi_type.setText("逾");
		}

		// 收款
		if (status == -3 || status == -4 || status == 0) {
			holder.tv_normal_type.setText("已收款");
		} else {
			holder.tv_normal_type.setText("未收款");
		}

		// 首商标
		if (status > 0 && status < 3) {
			if (data.get(position).getBidNumber().toString().startsWith("B")) {
				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_2856ac);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_ffb31a);
			}
		} else {
			if (data.get(position).getBidNumber().toString().startsWith("B")) {

				holder.item_tv_invest_flag.setText("商");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_2856ac);
			} else {
				holder.item_tv_invest_flag.setText("首");
				holder.item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_ffb31a);
			}

		}

		// The repayment time is turned into a Date, formatted, and inserted into the
		// repayment_time string resource.
		holder.tv_yuqi_time.setText(mContext.getResources().getString(R.string.repayment_time, longFormat.format(new Date(data.get(position).getRepayment_time().getTime()))));
		// Income amount prefixed with the full-width yen sign.
		holder.tv_borrow_num.setText("￥" + data.get(position).getIncome_amounts().toString());
		return view;
	}

	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
		public TextView tv_yuqi_time;
		public TextView item_tv_invest_flag;
	}
}
