/*
 * Lists bid records, one item_borrower_record_bill row per BorrowerRecord, with views cached in a
 * ViewHolder tag. Each bind shows the bidder's name and the invested amount passed through
 * StringManager.parseAmount. It also shows the record time as year-month-day, using one formatter
 * built in the constructor.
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
import com.prilera.android.entity.BorrowerRecord;
import com.prilera.android.manager.StringManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Silences the lint warning for a SimpleDateFormat built without an explicit Locale; the pattern
 * below uses the default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class BorrowerRecordBidAdpter extends BaseAdapter {

	List<BorrowerRecord> data;
    /**
     * Built once and shared by every bind; SimpleDateFormat keeps mutable state, so it must only
     * be used from one thread at a time.
     */
    private SimpleDateFormat longFormat;

	private LayoutInflater inflater;
	Context c;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowerRecordBidAdpter(Context context,List<BorrowerRecord> data)
	{
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
        longFormat = new SimpleDateFormat("yyyy-MM-dd");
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrower_record_bill,null);
			holder.item_borrower_records_bill_person = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_person);
			holder.borrower_records_bill_money = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_money);
			holder.borrower_records_bill_date = (TextView) convertView.findViewById(R.id.item_borrower_records_bill_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

        BorrowerRecord child = data.get(position);

		// Calling toString on the name and the amount means a null value in either throws while
		// binding.
		holder.item_borrower_records_bill_person.setText(child.getName().toString());
		holder.borrower_records_bill_money.setText(StringManager.parseAmount(child.getInvest_amount().toString()));
		// The record's time object supplies getTime(), which is used as epoch milliseconds for a
		// new Date before it is formatted.
		holder.borrower_records_bill_date.setText(longFormat.format(new Date(child.getTime().getTime())));

        return convertView;
	}

	final class ViewHolder {
		public TextView item_borrower_records_bill_person;
		public TextView borrower_records_bill_money;
		public TextView borrower_records_bill_date;
	}
}
