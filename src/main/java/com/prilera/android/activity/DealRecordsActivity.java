/*
 * Shows fund records as four radio-button tabs over a ViewPager, and each tab has an indicator
 * view beneath it. initView wires the tabs to the pager in both directions. Checking a button
 * shows its indicator and moves the pager to the matching page, and selecting a page checks its
 * button and shows the same indicator. Tab and page indexes map as change 0, withdraw 1, deal 2
 * and purchase 3. getFragmentForViewpager fills the fragment list that the pager adapter is built
 * from.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilera.android.R;
import com.prilera.android.adapter.MyQAFragmentPagerAdapter;
import com.prilera.android.fragment.FundRecordFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录页面
 */
public class DealRecordsActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Created once in initView over the fragments list after that list has been filled.
	 */
	private MyQAFragmentPagerAdapter adapter;
	private RadioGroup mRgDealRecord;
	private RadioButton mRbChangeRecord;
	private RadioButton mRbWithdrawRecord;
	private RadioButton mRbDealRecord;
	/**
	 * The four indicator views are toggled between VISIBLE and INVISIBLE, never GONE, so they keep
	 * their space and the tab row does not shift.
	 */
	private View mVChangeRecord;
	private View mVWithdrawRecord;
	private View mVDealRecord;
	private ViewPager mViewPagerDealRecord;
	/**
	 * Filled only by getFragmentForViewpager, and it must be filled before the adapter is built
	 * from it.
	 */
	private List<android.support.v4.app.Fragment> fragments;
	private RadioButton mRbPurchaseRecord;
	private View mVPurchaseRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate and before initView, because initView looks up
		// all of its views in it.
		setContentView(R.layout.activity_deal_record);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.welfare_record, true, 0,
				R.string.tv_back, 0);
		initView();
	}

	void initView() {
		mRgDealRecord = (RadioGroup) findViewById(R.id.user_rg_deal_record);
		mRbChangeRecord = (RadioButton) findViewById(R.id.user_rb_change_record);
		mRbWithdrawRecord = (RadioButton) findViewById(R.id.user_rb_withdraw_record);
		mRbDealRecord = (RadioButton) findViewById(R.id.user_rb_deal_record);
		mRbPurchaseRecord = (RadioButton) findViewById(R.id.user_rb_purchase_record);
		mVChangeRecord = findViewById(R.id.user_view_change_record);
		mVWithdrawRecord = findViewById(R.id.user_view_withdraw_record);
		mVDealRecord = findViewById(R.id.user_view_deal_record);
		mVPurchaseRecord = findViewById(R.id.user_view_purchase_record);
		mViewPagerDealRecord = (ViewPager) findViewById(R.id.user_viewpager_deal_record);
		fragments = new ArrayList<android.support.v4.app.Fragment>();
		// The first tab is checked before the listener is attached, so this initial check does not
		// call onCheckedChanged or move the pager, which has no adapter yet.
		mRbChangeRecord.setChecked(true);
		mRgDealRecord.setOnCheckedChangeListener(this);

		// This must run after the list is created and before the adapter is built, because the
		// adapter is constructed with this list.
		getFragmentForViewpager();
		adapter = new MyQAFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		mViewPagerDealRecord.setAdapter(adapter);
		// This is the page-to-tab direction. Checking a button here fires onCheckedChanged, which
		// asks the pager for the page it already shows.
		mViewPagerDealRecord.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 3 match no branch and leave the tabs and indicators as
				// they are.
				if (position == 0) {
					mRbChangeRecord.setChecked(true);
					mVChangeRecord.setVisibility(View.VISIBLE);
					mVWithdrawRecord.setVisibility(View.INVISIBLE);
					mVDealRecord.setVisibility(View.INVISIBLE);
					mVPurchaseRecord.setVisibility(View.INVISIBLE);
				} else if (position == 1) {
					mRbWithdrawRecord.setChecked(true);
					mVChangeRecord.setVisibility(View.INVISIBLE);
					mVWithdrawRecord.setVisibility(View.VISIBLE);
					mVDealRecord.setVisibility(View.INVISIBLE);
					mVPurchaseRecord.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					mRbDealRecord.setChecked(true);

					mVChangeRecord.setVisibility(View.INVISIBLE);
					mVWithdrawRecord.setVisibility(View.INVISIBLE);
					mVDealRecord.setVisibility(View.VISIBLE);
					mVPurchaseRecord.setVisibility(View.INVISIBLE);
				} else if (position == 3) {
					mRbPurchaseRecord.setChecked(true);
					mVChangeRecord.setVisibility(View.INVISIBLE);
					mVWithdrawRecord.setVisibility(View.INVISIBLE);
					mVDealRecord.setVisibility(View.INVISIBLE);
					mVPurchaseRecord.setVisibility(View.VISIBLE);
				}

			}

			// These two callbacks are required by the listener interface; only page selection
			// matters here.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This is the tab-to-page direction. Each branch shows one indicator, hides the other
		// three and moves the pager to the tab's index; for example, the withdraw button goes to
		// page 1.
		if (checkedId == mRbChangeRecord.getId()) {
			mVChangeRecord.setVisibility(View.VISIBLE);
			mVWithdrawRecord.setVisibility(View.INVISIBLE);
			mVDealRecord.setVisibility(View.INVISIBLE);
			mVPurchaseRecord.setVisibility(View.INVISIBLE);
			mViewPagerDealRecord.setCurrentItem(0);
		} else if (checkedId == mRbWithdrawRecord.getId()) {
			mVChangeRecord.setVisibility(View.INVISIBLE);
			mVWithdrawRecord.setVisibility(View.VISIBLE);
			mVDealRecord.setVisibility(View.INVISIBLE);
			mVPurchaseRecord.setVisibility(View.INVISIBLE);
			mViewPagerDealRecord.setCurrentItem(1);
		} else if (checkedId == mRbDealRecord.getId()) {
			mVChangeRecord.setVisibility(View.INVISIBLE);
			mVWithdrawRecord.setVisibility(View.INVISIBLE);
			mVDealRecord.setVisibility(View.VISIBLE);
			mVPurchaseRecord.setVisibility(View.INVISIBLE);
			mViewPagerDealRecord.setCurrentItem(2);
		} else if (checkedId == mRbPurchaseRecord.getId()) {
			mVChangeRecord.setVisibility(View.INVISIBLE);
			mVWithdrawRecord.setVisibility(View.INVISIBLE);
			mVDealRecord.setVisibility(View.INVISIBLE);
			mVPurchaseRecord.setVisibility(View.VISIBLE);
			mViewPagerDealRecord.setCurrentItem(3);
		}
	}

	/**
	 * Adds the fragments shown in the view pager.
	 */

	public void getFragmentForViewpager() {

		// This is the single fragment added to the list, at index 0.
		FundRecordFragment platFormFragment = new FundRecordFragment();
		fragments.add(platFormFragment);
	}

}
