/*
 * Shows the complete-your-profile screen from its layout and draws a title bar with a back button.
 */
package com.prilera.android.activity;

import android.os.Bundle;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

public class CompleteUserInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_complete_userinfo);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_complete_info, true, 0,
				R.string.tv_back, 0);

	}

}
