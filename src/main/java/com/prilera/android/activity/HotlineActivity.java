/*
 * Shows the hotline and places a call to a fixed number when the call view is tapped.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

/**
 * 客服热线：显示热线号码，点击拨打
 */
public class HotlineActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotline);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_hotline, true, 0, R.string.tv_back, 0);
		findViewById(R.id.hotline_tv_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials immediately without the dialer's confirmation and needs the
				// CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000")));
			}
		});
	}
}
