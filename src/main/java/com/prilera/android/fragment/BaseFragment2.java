/*
 * Base fragment that keeps the attaching activity in parent for subclasses, available from
 * onAttach onward.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment2 extends Fragment {

	protected FragmentActivity parent;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parent = (FragmentActivity) activity;
	}
}
