/*
 * Manages the security phone: it asks the server for the phone status and, on reply, adds
 * PhomailSetFragment built with "phone" to sliding_view. It works like the email screen. The
 * destroyed flag and the existing-fragment check stop a late or repeated reply from adding a
 * fragment, and the commit allows state loss because the reply can arrive after the state is
 * saved.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.fragment.PhomailSetFragment;
import com.prilera.android.manager.TitleManager;

/** *<p>安全手机管理</p>
 *
 */
public class SecurityPhoneActivity extends BaseActivity {

	/**
	 * Set in onDestroy; the status handler returns early once it is true.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, R.string.szaqsj, true, 0, R.string.tv_back, 0);


			ComAsk.getPhoneStatus(SecurityPhoneActivity.this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					msg.getData().putString("TYPE",  "phone");
					if (destroyed) {
						return;
					}
					FragmentManager fm = getSupportFragmentManager();
					// Skips the add when a fragment already fills sliding_view, for example one
					// restored after recreation.
					if (fm.findFragmentById(R.id.sliding_view) != null) {
						return;
					}
					FragmentTransaction ft = fm.beginTransaction();
					PhomailSetFragment fragment = PhomailSetFragment
							.getNewInstance("phone");
					ft.add(R.id.sliding_view, fragment);
					// The reply may arrive after onSaveInstanceState, where a plain commit would
					// throw.
					ft.commitAllowingStateLoss();
				}
			});

		// The title bar's top-left area acts as the back button.
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

}
