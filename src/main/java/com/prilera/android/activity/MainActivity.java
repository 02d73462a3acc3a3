/*
 * Runs the older main screen. A bottom RadioGroup switches a five-page ViewPager of fragments, and
 * a left sliding menu holds a CenterHallFragment. Tabs and pages drive each other by position:
 * checking a radio button moves the pager to that button's child index, and selecting a page
 * checks the button at the same index. The RadioGroup's children must therefore line up one-to-one
 * with the fragment list. Pager swiping is switched off, so pages change through the tabs or
 * through the "action_change_bottom_tab" broadcast. Two back presses within four seconds exit the
 * app, and the menu key opens an action sheet.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.MainTabPager;
import com.prilera.android.fragment.CenterHallFragment;
import com.prilera.android.fragment.HomeFragment;
import com.prilera.android.fragment.InvestFragment;
import com.prilera.android.fragment.NewsFragment;
import com.prilera.android.fragment.TransferFragment;
import com.prilera.android.fragment.BorrowNewFragment;
import com.prilera.android.manager.DeviceManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.android.slidingmenu.lib.SlidingMenu;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;
import com.prilera.android.view.ViewPagerUnTouch;

import java.util.ArrayList;

public class MainActivity extends SlidingActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		ViewPager.OnPageChangeListener {
	private static final String TAG = "MainActivity";
	/** VIewPager 翻页控件 */
	private ViewPagerUnTouch mViewPager;
	/** 底部导航栏 */
	private RadioGroup mTabRG;
	/** 滑动菜单 */
	private SlidingMenu sm;
	/** 顶部左边图标 */
	private ImageView top_left_icon;
	/** 首页 */
	private Fragment mHome;
	/**
	 * Transfer page, at pager position 3 by the add order in initView.
	 */
	private Fragment mTransfer;
	/** 理财 */
	private Fragment mInvest;
	/** 借款 */
	private Fragment mBorrow;
	/** 资讯 */
	private Fragment mNews;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast instead of exiting.
	 */
	private long firstTime;

	FragmentManager mFragmentManager;
	/**
	 * Holds the action sheet built on the latest menu key press; each press replaces it.
	 */
	private Dialog menuDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 侧滑菜单的初始化工作
		initView();

	}

	/**
	 * Looks views up by id, so it must run after setContentView. The receiver it registers is
	 * released in onDestroy.
	 */
	void initView() {
		// 侧滑菜单上部分视图的初始化工作
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		// A click on this icon opens or closes the sliding menu through setSlinding.
		top_left_icon.setOnClickListener(this);
		// 加载侧滑菜单
		initSlidingMenu();
		// 加载底部主视图
		ArrayList<Fragment> list = new ArrayList<Fragment>();

		// The order of these adds fixes the page positions: 0 home, 1 invest, 2 borrow,
		// 3 transfer, 4 news. A broadcast's bottom_tab_index counts in this order.
		mHome = new HomeFragment();
		list.add(mHome);
		mInvest = new InvestFragment();
		list.add(mInvest);
		mBorrow = new BorrowNewFragment();
		list.add(mBorrow);
		mTransfer = new TransferFragment();

		list.add(mTransfer);
		mNews = new NewsFragment();
		list.add(mNews);

		MainTabPager myAdapter = new MainTabPager(getSupportFragmentManager(), list);
		// 加载主视图
		mViewPager = (ViewPagerUnTouch) findViewById(R.id.main_vp);
		mViewPager.setAdapter(myAdapter);
		// Keeps two pages on each side of the current one alive. From page 0, pages 1 and 2 stay
		// created, while pages 3 and 4 may be torn down.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(this);
		// 设置是否可以滑动界面
		mViewPager.setScanScroll(false);
		mTabRG = (RadioGroup) findViewById(R.id.main_tab_group);
		// Child order in main_tab_group must match the fragment list, because onCheckedChanged
		// passes the child index straight to setCurrentItem.
		mTabRG.setOnCheckedChangeListener(this);
		// 注册广播接收器，用于切换底部导航栏的选中项卡
		receiver = new ChangeTabAndItemReceiver();
		// Senders must use this exact action string, or the receiver never fires.
		IntentFilter filter = new IntentFilter("action_change_bottom_tab");
		registerReceiver(receiver, filter);

	}

	@Override
	protected void init() {

	}

	/**
	 * 侧滑菜单的配置
	 */
	void initSlidingMenu() {
		setBehindContentView(R.layout.layout_user_center); // 设置左菜单
		// menu_frame lives inside layout_user_center, so this replace only works after
		// setBehindContentView has installed that layout.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new CenterHallFragment()).commit();
		sm = getSlidingMenu();
		// Dragging cannot open the menu; it opens through the top-left icon.
		sm.setSlidingEnabled(false); // 禁止滑动
		sm.setMode(SlidingMenu.LEFT); // 设置是左滑还是右滑
		// Leaves one third of the screen width of the main content visible when the menu is open.
		// For example, a 1080 px screen leaves 360 px, using integer division.
		sm.setBehindOffset(DeviceManager.getScreenWidth(this) * 1 / 3); // 设置右边（一边）滑动后剩余的宽度

		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 设置菜单的滑动出来的方式
		sm.setBehindScrollScale(0);// 设置拉出的程度

	}

	/**
	 * If the menu is showing, toggle closes it; otherwise showMenu opens it.
	 */
	private void setSlinding() {
		if (sm.isMenuShowing()) {
			toggle();
		} else {
			showMenu();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_icon:
			setSlinding();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		int index = position;
		((RadioButton) mTabRG.getChildAt(position)).setChecked(true);

		mViewPager.setCurrentItem(index);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Turns the checked id into its position among the group's children. For example, checking
		// the third button gives index 2, the borrow page.
		int index = group.indexOfChild(group.findViewById(checkedId));
		mViewPager.setCurrentItem(index);
	}

	/**
	 * 改变Tab项的颜色
	 * 
	 * @param tvList
	 * @param index
	 */
	@Override
	public void changeNavText(ArrayList<TextView> tvList, int index) {
		// Every label is first set to the grey colour, then only the label at index is recoloured
		// orange. An index outside 0..len-1 leaves all labels grey.
		int len = tvList.size();
		for (int i = 0; i < len; i++) {
			TextView tv = tvList.get(i);
			tv.setTextColor(Color.rgb(146, 148, 151));
			if (i == index) {
				tv.setTextColor(Color.rgb(232, 129, 59));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in initView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Lets other code switch the bottom tab by broadcasting a page position.
	 */
	class ChangeTabAndItemReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which is ignored. Any other value is used as a pager
			// position counted in the list order.
			int bottomTab = intent.getIntExtra("bottom_tab_index", -1);
			if (bottomTab != -1) {
				mViewPager.setCurrentItem(bottomTab);
			}

		}

	}

	private ChangeTabAndItemReceiver receiver;

	
	@Override
	public void onBackPressed() {
		Log.i(TAG, "========onBackPressed=========1");
		// Compares this press with the last recorded one. Example: a press at 10000 ms records the
		// time; a press at 12500 ms (2500 < 4000) exits; a press at 15000 ms (5000) shows the
		// toast again and resets the time.
		if (System.currentTimeMillis() - firstTime < 4000) {
			((BaseApplication) getApplication()).exit(1);
		} else {
			firstTime = System.currentTimeMillis();
			ToastManager.show(this, Integer.valueOf(R.string.toast_press_again_backrun));

		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "==================1");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// A new sheet is inflated on every menu key press. The key event still goes on to
			// super afterwards.
			View view = View.inflate(this, R.layout.layout_actionsheet_menu, null);
			menuDialog = UIManager.getActionSheet(this, view);
			menuDialog.show();
		}
		Log.i("", "==================2");
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * 添加listview的divider
	 * 
	 * @param pv
	 * @return
	 */
	@Override
	public ListView getListView(PullToRefreshListView pv) {
		// Styles the list inside the pull-to-refresh view with a 1 px divider, a black cache
		// colour hint and the item selector, then returns that same ListView.
		ListView mlv = pv.getRefreshableView();

		mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		mlv.setDividerHeight(1);

		// listView上拖动去背景的颜色
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}


}
