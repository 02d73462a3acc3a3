/*
 * Builds a filter panel inside the sliding menu: an expandable list whose group titles come from
 * one string array and whose children come from three more, plus clear and confirm buttons. Child
 * taps are passed to the adapter as a group/child selection. Confirm hands the adapter's selected
 * strings to the registered ScreenListener and then slides the menu back to the content. onAttach
 * must run before onCreateView, because both the adapter and the confirm button use the host cast
 * to SlidingActivity.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.prilera.android.R;
import com.prilera.android.adapter.ScreenAdapter;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;

public class ScreenFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private ExpandableListView exlist;
	private ScreenAdapter sdapt;
	private SlidingActivity slidAct;
	private ScreenListener screenLis;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a SlidingActivity; the reference
		// serves as the adapter's context and closes the menu.
		slidAct = (SlidingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sliding_screen, container, false);
		exlist = (ExpandableListView) v.findViewById(R.id.exlist);
		exlist.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
		// The order of the child arrays fixes the group indices: 0 interest_rate, 1 principal, 2
		// loan_type, which is what setSelection receives as groupPosition.
		sdapt = new ScreenAdapter(slidAct,R.array.screent_debt, new int[] { R.array.interest_rate, R.array.principal, R.array.loan_type });
		exlist.setAdapter(sdapt);
		exlist.setOnChildClickListener(this);
		v.findViewById(R.id.bn_clear).setOnClickListener(this);
		v.findViewById(R.id.bn_ok).setOnClickListener(this);
		return v;
	}
	
	public String[] getScreenCriteria()
	{
		// sdapt is null until onCreateView runs, so calling this earlier throws
		// NullPointerException.
		return sdapt.getSelected();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.bn_ok:
				// Without a listener, confirm still closes the menu; the criteria are simply not
				// delivered.
				if(screenLis!=null)
					screenLis.onScreen(sdapt.getSelected());
				slidAct.getSlidingMenu().showContent();
				break;
			case R.id.bn_clear:
				sdapt.resetChecks();
				// resetChecks changes only adapter state; the notify redraws the rows so the
				// checks disappear.
				sdapt.notifyDataSetChanged();
				break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		sdapt.setSelection(groupPosition, childPosition);
		sdapt.notifyDataSetChanged();
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

	public void setOnScreentListener(ScreenListener lis)
	{
		this.screenLis = lis;
	}
	
	public interface ScreenListener
	{
		public void onScreen(String[] criteria);
	}
}
