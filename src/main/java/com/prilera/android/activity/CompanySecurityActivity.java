/*
 * Shows a fixed company repayment-security screen from its layout, then draws the title bar with a
 * back button. init only defers to the base class and onClick does nothing.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

import java.util.List;
import java.util.Map;

public class CompanySecurityActivity extends BaseActivity implements
		View.OnClickListener {
	private List<Map<String, Object>> auditData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.item_company_huankuan);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.invest_company_info, true,
				0, R.string.tv_back, 0);
	}

	@Override
	protected void init() {
		super.init();

	}

	@Override
	public void onClick(View v) {
        
	}
}
