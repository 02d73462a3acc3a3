/*
 * Final screen of the flow. Its OK button finishes the hosting activity with a fade-in/fade-out
 * transition.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilera.android.R;

public class Findtpd4Fragment extends Fragment{
	
	private FragmentActivity act;
	
	/**
	 * The bundle is ignored and the fragment gets no arguments.
	 */
	public static Findtpd4Fragment getNewInstance(Bundle bundle){
		Findtpd4Fragment ff=new Findtpd4Fragment();
		return ff;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the click handler can finish the activity.
		act=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_find_tpd4, container, false);
		v.findViewById(R.id.find_tpw_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				act.finish();
				// Called right after finish so the fade animations replace the default exit
				// transition.
				act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		return v;
	}
}
