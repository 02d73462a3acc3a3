/*
 * Shows one over-limit loan application as plain text lines, built from the record in the "parcel"
 * extra.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.OverApplyRecord;
import com.prilera.android.manager.TitleManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 超额借款申请详情（extra "parcel" 是申请记录）
 */
public class ApplyDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.apply_detail, true, 0, R.string.tv_back, 0);
		// The caller must supply "parcel", because r is used below without a null check. The
		// application number comes from the separate "overBorrowId" extra and shows 0 when that
		// extra is absent.
		OverApplyRecord r = (OverApplyRecord) getIntent().getSerializableExtra("parcel");
		((TextView) findViewById(R.id.rules_text)).setText("申请编号：" + getIntent().getLongExtra("overBorrowId", 0)
				+ "\n申请额度：￥" + r.getAmount() + "\n申请原因：" + r.getReason() + "\n审核资料：" + r.getAuditItems()
				+ "\n申请时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(r.getTime()))
				+ "\n审核状态：" + r.getStrStatus());
	}
}
