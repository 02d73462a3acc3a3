/*
 * Manages the security email: it asks the server for the email status and, when the reply arrives,
 * adds the email variant of PhomailSetFragment to sliding_view. The reply's content is not read.
 * The handler checks whether the activity is already destroyed and whether a fragment is already
 * there, so late or repeated replies change nothing.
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

/**
 * <p>
 * 安全邮箱管理
 * </p>
 */
public class SecurityEmailActivity extends BaseActivity {

	/**
	 * Set in onDestroy so that a reply arriving after the activity is gone is ignored.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		getIntent();
		TitleManager.showTitle(this, null, R.string.szaqyx, true, 0, R.string.tv_back, 0);
		ComAsk.getEmailStatus(SecurityEmailActivity.this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mDestroyed) {
					return;
				}
				FragmentManager fm = getSupportFragmentManager();
				// A fragment is already there after recreation, or after an earlier reply, so no
				// second one is added.
				if (fm.findFragmentById(R.id.sliding_view) != null) {
					return;
				}
				FragmentTransaction ft = fm.beginTransaction();
				PhomailSetFragment fragment = PhomailSetFragment.getNewInstance("email");
				ft.add(R.id.sliding_view, fragment);
				// Allows the commit after onSaveInstanceState, since the reply can arrive while
				// the activity is stopped.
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
		mDestroyed = true;
		super.onDestroy();
	}

}
