package com.prilera.android.slidingmenu.lib.ui;

import java.util.ArrayList;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.android.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的 Activity：setContentView 的内容放在菜单上层，setBehindContentView 设置菜单。
 */
public class SlidingActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		init();
	}

	/** 界面建好后（onCreate 之后）初始化数据，子类按需重写 */
	protected void init() {
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	/** 设置菜单的布局 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	/** 取出下拉刷新控件里的 ListView，子类可以在这里统一设置列表样式 */
	public ListView getListView(PullToRefreshListView pv) {
		return pv.getRefreshableView();
	}

	/** 切换页签时改变页签文字的颜色，由子类实现 */
	public void changeNavText(ArrayList<TextView> tvList, int index) {
	}
}
