/*
 * Shows a fixed company introduction screen from its layout, with a title bar and back button;
 * init and onClick add no behaviour of their own.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

public class CompanyIntroduceActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.item_company_introduce);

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
