/*
 * Hosts one fragment that either changes or first sets the trade password, depending on the
 * "paypass" extra. The safety phone number is passed on to whichever fragment is used.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prilera.android.R;
import com.prilera.android.fragment.AlterPwFragment;
import com.prilera.android.fragment.SetTransFragment;
import com.prilera.android.manager.TitleManager;

/**
 * 交易密码: 未设置时(extra "paypass" 为 false 或没有)设置交易密码, 已设置时修改交易密码;
 * extra "PhoMail" 为安全手机号
 */
public class AlterTranpwActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alter_tranpw);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.alter_trans_pw, true, 0, R.string.tv_back, 0);
		String phoneNum = getIntent().getStringExtra("PhoMail");
		// When "paypass" is true a password already exists, so AlterPwFragment in "trade" mode is
		// used; otherwise SetTransFragment sets one.
		Fragment body = getIntent().getBooleanExtra("paypass", false)
				? AlterPwFragment.getNewInstance("trade", phoneNum)
				: SetTransFragment.getNewInstance("set", phoneNum);
		// Adds the fragment only on first creation; after a recreation the fragment manager
		// restores the earlier fragment, and adding it again would stack two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.alter_tranpw_view, body).commit();
		}
	}
}
