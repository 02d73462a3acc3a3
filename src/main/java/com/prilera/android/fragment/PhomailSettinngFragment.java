/*
 * Shows one security contact, either a phone number or an email address, in masked form, and lets
 * the user act on it. onCreateView reads everything from the arguments bundle: "TYPE" picks the
 * branch, "PhoMail" is the raw value passed to StringManager for masking, and "status" holds the
 * email's activation state. The same button either requests an activation email through ComAsk or
 * swaps the sliding view to PhomailSetFragment, depending on type and activation.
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

public class PhomailSettinngFragment extends BaseFragment2 implements View.OnClickListener{

	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	/**
	 * Holds PHONE or EMAIL as read from "TYPE"; any value other than PHONE is shown as email.
	 */
	private String type;		//手机或邮箱
	/**
	 * Only the email branch sets this, so for phone it stays false; onClick tests EMAIL first, so
	 * phone still reaches the edit screen.
	 */
	private boolean activated;
	
	public static PhomailSettinngFragment getNewInstance(String type){
		PhomailSettinngFragment pf = new PhomailSettinngFragment();

		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}
	
	/**
	 * The bundle must carry "TYPE", because onCreateView calls equals on it; it also needs
	 * "PhoMail" and, for email, "status".
	 */
	public static PhomailSettinngFragment getNewInstance(Bundle bun){
		PhomailSettinngFragment pf = new PhomailSettinngFragment();
		if(bun==null){throw new IllegalArgumentException("Bundle 参数不能为空");}
		pf.setArguments(bun);
		return pf;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_phomail_dis, container, false);
		type = getArguments().getString("TYPE");
		TextView phmtext = (TextView)v.findViewById(R.id.email_phone);
		TextView phm = (TextView)v.findViewById(R.id.email_phone2);
		TextView state = (TextView)v.findViewById(R.id.state);
		Bundle bun = getArguments();
		TextView bn = (TextView)v.findViewById(R.id.modify);
		if(type.equals(PHONE)){
			phmtext.setText(R.string.aqsj);
			phm.setText(StringManager.getPhoStar(bun.getString("PhoMail")));			
		}else{
			phmtext.setText(R.string.aqyx);
			phm.setText(StringManager.getEmailStar(bun.getString("PhoMail")));	
			activated = bun.getBoolean("status");
			state.setText(activated?"已激活":"未激活");
			// The label change matches onClick, where an unactivated email sends the activation
			// mail instead of opening the editor.
			if(!activated)bn.setText("保存并激活");
		}
		bn.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		if(EMAIL.equals(type) && (!activated)){//发送激活邮件
			ComAsk.getSendActEmail(parent);
		}else{
			// The address handed to the editor comes from Findtpd2Fragment's static fields, not
			// from this fragment's bundle.
			String s = PHONE.equals(type)?Findtpd2Fragment.securityPhone:Findtpd2Fragment.securityEmail;
			parent.getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, PhomailSetFragment.getNewInstance(s)).addToBackStack(null).commit();
		}
	}
}
