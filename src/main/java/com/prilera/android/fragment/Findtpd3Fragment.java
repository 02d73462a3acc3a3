/*
 * Shows the current user's name and a password field whose masking follows a checkbox. The next
 * button swaps sliding_view for Findtpd4Fragment and adds the change to the back stack. Both the
 * name and the transaction go through the inherited parent field.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;

public class Findtpd3Fragment extends BaseFragment2{
	
	
	/**
	 * The bundle is ignored and no arguments are set.
	 */
	public static Findtpd3Fragment getNewInstance(Bundle bundle){
		Findtpd3Fragment ff=new Findtpd3Fragment();
		return ff;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_find_tpd3, container, false);
		TextView name=(TextView) v.findViewById(R.id.user_name);
		BaseApplication ba=(BaseApplication) parent.getApplication();
		// The +"" turns a null username into the text "null" instead of passing null to setText.
		name.setText(ba.getUser_2().getUsername()+"");
		
		v.findViewById(R.id.find_tpd_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parent.getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_view, Findtpd4Fragment.getNewInstance(null))
				.addToBackStack(null).commit();
			}
		});
		
		password=(EditText) v.findViewById(R.id.pass_word);
		CheckBox cb=(CheckBox) v.findViewById(R.id.pw_input_lock);
		password=(EditText) v.findViewById(R.id.pass_word);
		// setInputType replaces the whole type. Checked shows the text as a visible password, and
		// unchecked masks it again.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		return v;
	}
	private EditText password;

	
}
