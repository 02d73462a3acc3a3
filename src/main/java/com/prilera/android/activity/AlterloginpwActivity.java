/*
 * Hosts AlterPwFragment in "login" mode for changing the login password.
 */
package com.prilera.android.activity;

import android.os.Bundle;

import com.prilera.android.R;
import com.prilera.android.fragment.AlterPwFragment;
import com.prilera.android.manager.TitleManager;

/**
 * 修改登录密码：内容是 AlterPwFragment（login），安全手机号由账户安全页以 PhoMail 传入
 */
public class AlterloginpwActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_tpw);
		TitleManager.showTitle(this, null, R.string.alter_login_pw, true, 0, R.string.tv_back, 0);
		// Adds the fragment only on first creation, because after recreation the fragment manager
		// already restores it.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.sliding_view,
					AlterPwFragment.getNewInstance("login", getIntent().getStringExtra("PhoMail"))).commit();
	}
}
