/*
 * Hosts the security-question screen: it shows the title bar and, on first creation, puts one
 * fragment into sliding_view. When the intent's "question" extra is true, the current question is
 * displayed; otherwise the set-up fragment is created with a null argument.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.prilera.android.R;
import com.prilera.android.fragment.SecQueDisplayFragment;
import com.prilera.android.fragment.SecQueSetFragment;
import com.prilera.android.manager.TitleManager;

/**
 * <p>
 * 修改安全问题
 * </p>
 */
public class SecurityAnsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, R.string.aqwtsz, true, 0, R.string.tv_back, 0);
		// Skipped on recreation because the FragmentManager restores the earlier fragment itself;
		// adding another here would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_view, getIntent().getBooleanExtra("question", false)
					? new SecQueDisplayFragment() : SecQueSetFragment.getNewInstance(null)).commit();
		}

		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		// The title bar's top-left area acts as the back button.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
