/*
 * Shows the account security page with a title bar. Tapping view_tv_invest opens MainActivity2 and
 * finishes this screen.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

public class SecuritySafeActivity extends BaseActivity {
	private TextView view_tv_invest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_security_safe);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				 R.string.user_security_safe, true, 0,
				R.string.tv_back, 0);
		view_tv_invest=(TextView) findViewById(R.id.view_tv_invest);
		view_tv_invest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// MainActivity2 receives the marker extra "getFragment"; this activity is
				// finished, so back does not return to it.
				intent.putExtra("getFragment","getFragment");
				intent.setClass(SecuritySafeActivity.this,MainActivity2.class);
				startActivity(intent);
				finish();
			}
		});

	}
}
