/*
 * Supplies the main screen's pager with fragments from a caller-built list, one page per entry in
 * list order, so the page count follows the list size.
 */
package com.prilera.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 主界面翻页控件的适配器：按顺序一页一个 Fragment
 */
public class MainTabPager extends FragmentPagerAdapter {

	private ArrayList<Fragment> list;

	public MainTabPager(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
