/*
 * Shows loan details passed in by the bill detail screen as labelled text with units. Nothing is
 * fetched here.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

/**
 * 借款标详情：账单详情带来的借款金额、本息合计、年利率、期数和已还期数
 */
public class BorrowdesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		// Every value is read as a String; a missing key yields null, which string concatenation
		// prints as "null".
		Bundle b = getIntent().getExtras();
		// The title bar shows the loan title itself rather than a fixed string resource.
		TitleManager.showTitle(this, null, b.getString("bid_title"), true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.rules_text)).setText("借款金额：" + b.getString("loan_amount") + "元\n本息合计："
				+ b.getString("loan_principal_interest") + "元\n年利率：" + b.getString("apr") + "%\n借款期数："
				+ b.getString("current_period") + "期\n已还期数：" + b.getString("has_payed_periods") + "期\n剩余期数："
				+ b.getString("loan_periods") + "期\n本期应还：" + b.getString("current_pay_amount") + "元");
	}
}
