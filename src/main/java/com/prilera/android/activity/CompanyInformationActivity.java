/*
 * Shows a fixed company information screen: the layout is set before the base setup, then the
 * title bar with a back button is drawn. init and onClick add nothing beyond the base class.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

import java.util.List;
import java.util.Map;

public class CompanyInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private List<Map<String, Object>> auditData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_company_info);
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
