/*
 * Supplies a tabbed ViewPager with fragments from the caller's list, one page per entry in list
 * order. The list is stored as given, so the tab order is the list order.
 */
package com.prilera.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 选项卡页面的 ViewPager 适配器：按列表顺序一页一个 Fragment。
 */
public class MyQAFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MyQAFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
