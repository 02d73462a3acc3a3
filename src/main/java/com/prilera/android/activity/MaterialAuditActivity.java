/*
 * Shows the material audit layout under a title bar with back text; initView has no body.
 */
package com.prilera.android.activity;

import android.os.Bundle;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

public class MaterialAuditActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_audit);
		TitleManager.showTitle(this, null, R.string.material_audit_title, true, 0, R.string.tv_back, 0);
		initView();
	}
	void initView(){
		
	}
}
