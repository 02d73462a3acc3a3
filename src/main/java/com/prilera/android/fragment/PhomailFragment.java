/*
 * Shows the user's security phone or email in masked form, and for email its activation state. The
 * "TYPE" argument chooses the mode, while "PhoMail" and "status" come from the Bundle given to
 * getNewInstance(Bundle). The button sends an activation email through ComAsk when the email is
 * not yet activated. Otherwise it replaces the sliding_view container with PhomailSetFragment and
 * adds that step to the back stack.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.manager.StringManager;

/**
 * 安全手机或安全邮箱的展示fragment
 * 
 */
public class PhomailFragment extends BaseFragment2 implements View.OnClickListener {
	private String type;
	private boolean activated;
	public static final String EMAIL = "email";
	public static final String PHONE = "phone";

	/**
	 * 创建PhomailFragment实例的方法
	 */
	public static PhomailFragment getNewInstance(String type) {
		PhomailFragment pf = new PhomailFragment();
		Bundle bun = new Bundle();
		// This bundle carries only TYPE, so onCreateView reads null for "PhoMail" and false for
		// "status".
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}

	public static PhomailFragment getNewInstance(Bundle bun) {
		PhomailFragment pf = new PhomailFragment();
		if (bun == null) {
			throw new IllegalArgumentException("Bundle 参数不能为空");
		}
		pf.setArguments(bun);
		return pf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_phomail_dis, container,
				false);
		type = getArguments().getString("TYPE");
		TextView phmtext = (TextView) v.findViewById(R.id.email_phone);
		TextView phm = (TextView) v.findViewById(R.id.email_phone2);
		TextView state = (TextView) v.findViewById(R.id.state);
		Bundle bun = getArguments();
		TextView bn = (TextView) v.findViewById(R.id.modify);
		if (type.equals(PHONE)) {
			phmtext.setText(R.string.aqsj);
			phm.setText(StringManager.getPhoStar(bun.getString("PhoMail")));
		} else {
			phmtext.setText(R.string.aqyx);
			phm.setText(StringManager.getEmailStar(bun.getString("PhoMail")));
			// activated is read only in email mode and stays false for phone. onClick checks the
			// email type first, so phone mode always goes to the settings screen.
			activated = bun.getBoolean("status");
			state.setText(activated ? "已激活" : "未激活");
			if (!activated)
				bn.setText("保存并激活");
		}
		bn.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (EMAIL.equals(type) && (!activated)) {
			ComAsk.getSendActEmail(parent);
		} else {
			// The type passed on comes from Findtpd2Fragment's constants, not from this class's
			// EMAIL and PHONE values.
			String s = PHONE.equals(type) ? Findtpd2Fragment.securityPhone
					: Findtpd2Fragment.securityEmail;
			parent.getSupportFragmentManager().beginTransaction()
					.replace(R.id.sliding_view, PhomailSetFragment.getNewInstance(s))
					.addToBackStack(null).commit();
		}
	}

}
