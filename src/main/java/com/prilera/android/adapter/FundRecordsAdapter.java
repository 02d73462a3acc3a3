/*
 * Turns fund transaction records into rows showing the summary, a signed amount, a full timestamp,
 * the type name and the balance. The type number drives both the sign and the lookup in the
 * transaction_type string array, which is loaded once in the constructor.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 交易记录列表：摘要、带正负号的金额、时间、交易类型、可用余额
 */
public class FundRecordsAdapter extends BaseAdapter {
	private List<FundsRecords> data;
	private LayoutInflater layout;
	private String[] mTypes;
	private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public FundRecordsAdapter(Context context, List<FundsRecords> list) {
		data = list;
		layout = LayoutInflater.from(context);
		// Type names are indexed by type minus 1, with a negative result clamped to 0: type 3
		// reads entry 2, and type 0 reads entry 0.
		mTypes = context.getResources().getStringArray(R.array.transaction_type);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FundsRecords getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null)
			v = layout.inflate(R.layout.fragment_funds_record, null);
		// Tracing the sign rule: type 1 or 4 gives |t-2.5| = 1.5 > 1, so the sign is +; type 2 or
		// 3 gives 0.5, so the sign is -; type 0 or 5 also gives +.
		FundsRecords fd = getItem(position);
		// 类型 1、4（充值、回款）为收入，2、3（提现、投标）为支出
		((TextView) v.findViewById(R.id.funds_action)).setText(fd.getName());
		((TextView) v.findViewById(R.id.funds_number)).setText((Math.abs(fd.getType() - 2.5) > 1 ? "+" : "-")
				+ "￥" + T.parseDouble(fd.getAmount()));
		((TextView) v.findViewById(R.id.funds_date)).setText(longFormat.format(new Date(fd.getTime().getTime())));
		((TextView) v.findViewById(R.id.funds_jylx)).setText(mTypes[fd.getType() - 1 < 0 ? 0 : fd.getType() - 1]);
		((TextView) v.findViewById(R.id.funds_kyje)).setText("￥" + T.parseDouble(fd.getBalance()));
		return v;
	}
}
