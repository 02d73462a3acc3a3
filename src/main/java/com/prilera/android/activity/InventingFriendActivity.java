/*
 * Shows the invite-friends screen as a three-page ViewPager of fragments, kept in step with a
 * three-button RadioGroup and one marker view per tab. Tapping a button moves the pager, and
 * swiping checks the matching button, so each listener triggers the other. Both rely on the page
 * order set in getFragmentForViewpager. Only the marker for the current tab is VISIBLE; the other
 * two are INVISIBLE.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilera.android.R;
import com.prilera.android.adapter.MyQAFragmentPagerAdapter;
import com.prilera.android.fragment.ActivityGuidesFragment;
import com.prilera.android.fragment.InventingFriendFragment;
import com.prilera.android.fragment.PromoteVIPFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

public class InventingFriendActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRgInventingFriend;//主导航按钮组
	private RadioButton mRbInventingFriend;//"邀请好友"
	private RadioButton mRbPromoteVip;//"推广达人"
	private RadioButton mRbActivityGuides;//"活动指南"
	/**
	 * Marker views for the three tabs. INVISIBLE keeps their layout space, so toggling them does
	 * not shift the tab row.
	 */
	private View mVInventingFriend;
	private View mVPromoteVip;
	private View mVActivityGuides;
	private ViewPager mViewPagerInventingFriend;
	private List<Fragment> fragments;
	private MyQAFragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_inventing_friend);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.user_invent_friend, true,
				0, R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mRgInventingFriend = (RadioGroup) findViewById(R.id.fmu_rg_inventing_friend);
		mRbInventingFriend = (RadioButton) findViewById(R.id.fmu_rb_inventing_friend);
		mRbPromoteVip = (RadioButton) findViewById(R.id.fmu_rb_promote_vip);
		mRbActivityGuides = (RadioButton) findViewById(R.id.fmu_rb_activity_guides);
		mVInventingFriend = findViewById(R.id.fmu_view_inventing_friend);
		mVPromoteVip = findViewById(R.id.fmu_view_promote_vip);
		mVActivityGuides = findViewById(R.id.fmu_view_activity_guides);
		mViewPagerInventingFriend = (ViewPager) findViewById(R.id.fmu_viewpager_inventing_friend);

		fragments = new ArrayList<Fragment>();
		// The button is checked before the listener is attached, so this first check does not call
		// onCheckedChanged. The pager starts on page 0 by default.
		mRbInventingFriend.setChecked(true);
		mRgInventingFriend.setOnCheckedChangeListener(this);
		// The list must be filled before the adapter is built, because the adapter receives it as
		// its page source.
		getFragmentForViewpager();
		adapter = new MyQAFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPagerInventingFriend.setAdapter(adapter);
		mViewPagerInventingFriend.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// setChecked here fires onCheckedChanged, which calls setCurrentItem with the same
				// index and repeats the marker updates.
				if (position == 0) {
					mRbInventingFriend.setChecked(true);
					mVInventingFriend.setVisibility(View.VISIBLE);
					mVPromoteVip.setVisibility(View.INVISIBLE);
					mVActivityGuides.setVisibility(View.INVISIBLE);
				} else if (position == 1) {
					mRbPromoteVip.setChecked(true);
					mVInventingFriend.setVisibility(View.INVISIBLE);
					mVPromoteVip.setVisibility(View.VISIBLE);
					mVActivityGuides.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					mRbActivityGuides.setChecked(true);
					mVInventingFriend.setVisibility(View.INVISIBLE);
					mVPromoteVip.setVisibility(View.INVISIBLE);
					mVActivityGuides.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch pairs a button with page 0, 1 or 2. Any other id leaves the pager and the
		// markers unchanged.
		if (checkedId == mRbInventingFriend.getId()) {
			mVInventingFriend.setVisibility(View.VISIBLE);
			mVPromoteVip.setVisibility(View.INVISIBLE);
			mVActivityGuides.setVisibility(View.INVISIBLE);
			mViewPagerInventingFriend.setCurrentItem(0);
		} else if (checkedId == mRbPromoteVip.getId()) {
			mVInventingFriend.setVisibility(View.INVISIBLE);
			mVPromoteVip.setVisibility(View.VISIBLE);
			mVActivityGuides.setVisibility(View.INVISIBLE);
			mViewPagerInventingFriend.setCurrentItem(1);
		} else if (checkedId == mRbActivityGuides.getId()) {
			mVInventingFriend.setVisibility(View.INVISIBLE);
			mVPromoteVip.setVisibility(View.INVISIBLE);
			mVActivityGuides.setVisibility(View.VISIBLE);
			mViewPagerInventingFriend.setCurrentItem(2);
		}
	}

	/**
	 * Appends rather than replaces, so the insertion order is the page order: invite friends,
	 * promote VIP, activity guides. A second call would duplicate all three pages.
	 */
	public void getFragmentForViewpager() {
		InventingFriendFragment inventingFriendFragment = new InventingFriendFragment();
		PromoteVIPFragment promoteVIPFragment = new PromoteVIPFragment();
		ActivityGuidesFragment activityGuidesFragment = new ActivityGuidesFragment();
		fragments.add(inventingFriendFragment);
		fragments.add(promoteVIPFragment);
		fragments.add(activityGuidesFragment);
	}
}
