/*
 * Hosts the transaction-password flow. It puts a Findtpd2Fragment in findTransPW mode into
 * sliding_view, passing the string from the "PhoMail" extra, and makes the title's left area act
 * as the back key.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.prilera.android.R;
import com.prilera.android.fragment.Findtpd2Fragment;
import com.prilera.android.manager.TitleManager;

/**修改交易密码界面*/
public class FindTransitonPWActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, R.string.find_trans_pw, true, 0, R.string.tv_back, 0);
		
		String phoneNum=getIntent().getStringExtra("PhoMail");
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores it, so adding again would stack a second copy.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_view,
					Findtpd2Fragment.getNewInstance(Findtpd2Fragment.findTransPW,phoneNum)).commit();
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_left_ll);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
