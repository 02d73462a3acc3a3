/*
 * Shows four record lists as pages of a ViewPager under a row of four radio tabs, each with an
 * underline view. Page positions 0 to 3 follow the order in which getFragmentForViewpager adds the
 * fragments. The radio handler and the page-change handler both use that same mapping. Checking a
 * tab shows its underline and moves the pager to its page. Swiping to a page checks the matching
 * tab, which runs the radio handler again for the page already on screen.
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
import com.prilera.android.fragment.DealRecordsFragment;
import com.prilera.android.fragment.FinacialBorrowedFragment;
import com.prilera.android.fragment.FinacialBorrowingFragment;
import com.prilera.android.fragment.FinacialInvestingFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录Activity
 */
public class FinancialRecordsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Built in onCreate after fragments is filled, so the pager's page order is the list order.
	 */
	private MyQAFragmentPagerAdapter adapter;
	/** 记录切换 */
	private RadioGroup mRgFinancialRecord;
	private RadioButton mRbAllRecord;
	private RadioButton mRbInvestRecord;
	private RadioButton mRbBorrowRecord;
	private RadioButton mRbSuccessRecord;
	/** 底部引导线 */
	private View mVAllRecord;
	private View mVInvestRecord;
	private View mVBorrowRecord;
	private View mVSuccessRecord;
	/** fragment管理类 */
	private ViewPager mViewPagerFinancialRecord;

	/**
	 * Filled only by getFragmentForViewpager; its index is the page position used in both
	 * handlers.
	 */
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_financial_record);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.user_tv_money, true,
				0, R.string.tv_back, 0);
		mRgFinancialRecord = (RadioGroup) findViewById(R.id.user_rg_financial_record);
		mRbAllRecord = (RadioButton) findViewById(R.id.user_rb_all_record);
		mRbInvestRecord = (RadioButton) findViewById(R.id.user_rb_invest_record);
		mRbBorrowRecord = (RadioButton) findViewById(R.id.user_rb_borrow_record);
		mRbSuccessRecord = (RadioButton) findViewById(R.id.user_rb_success_record);
		mVAllRecord = findViewById(R.id.user_view_all_record);
		mVInvestRecord = findViewById(R.id.user_view_invest_record);
		mVBorrowRecord = findViewById(R.id.user_view_borrow_record);
		mVSuccessRecord = findViewById(R.id.user_view_success_record);
		mViewPagerFinancialRecord = (ViewPager) findViewById(R.id.user_viewpager_financial_record);
		fragments = new ArrayList<Fragment>();
		// The first tab is checked before the listener is attached, so this initial check does not
		// call onCheckedChanged.
		mRbAllRecord.setChecked(true);
		mRgFinancialRecord.setOnCheckedChangeListener(this);

		// Must run before the adapter is created, because the adapter receives this list.
		getFragmentForViewpager();
		adapter = new MyQAFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		mViewPagerFinancialRecord.setAdapter(adapter);
		// A limit of 3 keeps all four pages alive, the current one plus up to three on either
		// side, so switching tabs does not rebuild fragments.
		mViewPagerFinancialRecord.setOffscreenPageLimit(3);

		mViewPagerFinancialRecord
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// setChecked fires onCheckedChanged when the checked tab changes, and that
						// handler sets the same underlines again and calls setCurrentItem for this
						// page.
						if (position == 0) {
							mRbAllRecord.setChecked(true);
							mVAllRecord.setVisibility(View.VISIBLE);
							mVInvestRecord.setVisibility(View.INVISIBLE);
							mVBorrowRecord.setVisibility(View.INVISIBLE);
							mVSuccessRecord.setVisibility(View.INVISIBLE);
						} else if (position == 1) {
							mRbInvestRecord.setChecked(true);
							mVAllRecord.setVisibility(View.INVISIBLE);
							mVInvestRecord.setVisibility(View.VISIBLE);
							mVBorrowRecord.setVisibility(View.INVISIBLE);
							mVSuccessRecord.setVisibility(View.INVISIBLE);
						} else if (position == 2) {
							mRbBorrowRecord.setChecked(true);
							mVAllRecord.setVisibility(View.INVISIBLE);
							mVInvestRecord.setVisibility(View.INVISIBLE);
							mVBorrowRecord.setVisibility(View.VISIBLE);
							mVSuccessRecord.setVisibility(View.INVISIBLE);
						} else if (position == 3) {
							mRbSuccessRecord.setChecked(true);
							mVAllRecord.setVisibility(View.INVISIBLE);
							mVInvestRecord.setVisibility(View.INVISIBLE);
							mVBorrowRecord.setVisibility(View.INVISIBLE);
							mVSuccessRecord.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch shows one underline, hides the other three, and selects the page with the
		// same index: tab 0 to page 0 through tab 3 to page 3.
		if (checkedId == mRbAllRecord.getId()) {
			mVAllRecord.setVisibility(View.VISIBLE);
			mVInvestRecord.setVisibility(View.INVISIBLE);
			mVBorrowRecord.setVisibility(View.INVISIBLE);
			mVSuccessRecord.setVisibility(View.INVISIBLE);
			mViewPagerFinancialRecord.setCurrentItem(0);
		} else if (checkedId == mRbInvestRecord.getId()) {
			mVAllRecord.setVisibility(View.INVISIBLE);
			mVInvestRecord.setVisibility(View.VISIBLE);
			mVBorrowRecord.setVisibility(View.INVISIBLE);
			mVSuccessRecord.setVisibility(View.INVISIBLE);
			mViewPagerFinancialRecord.setCurrentItem(1);
		} else if (checkedId == mRbBorrowRecord.getId()) {
			mVAllRecord.setVisibility(View.INVISIBLE);
			mVInvestRecord.setVisibility(View.INVISIBLE);
			mVBorrowRecord.setVisibility(View.VISIBLE);
			mVSuccessRecord.setVisibility(View.INVISIBLE);
			mViewPagerFinancialRecord.setCurrentItem(2);
		} else if (checkedId == mRbSuccessRecord.getId()) {
			mVAllRecord.setVisibility(View.INVISIBLE);
			mVInvestRecord.setVisibility(View.INVISIBLE);
			mVBorrowRecord.setVisibility(View.INVISIBLE);
			mVSuccessRecord.setVisibility(View.VISIBLE);
			mViewPagerFinancialRecord.setCurrentItem(3);
		}
	}

	/**
	 * Adding order defines page positions 0 to 3; a change here must match the tab branches in
	 * both handlers.
	 */
	public void getFragmentForViewpager() {
		DealRecordsFragment dealRecordsFragment = new DealRecordsFragment();
		FinacialInvestingFragment finacialInvestingFragment = new FinacialInvestingFragment();
		FinacialBorrowingFragment fiancialBorrowingFragment = new FinacialBorrowingFragment();
		FinacialBorrowedFragment fiancialBorrowedFragment = new FinacialBorrowedFragment();
		fragments.add(dealRecordsFragment);
		fragments.add(finacialInvestingFragment);
		fragments.add(fiancialBorrowingFragment);
		fragments.add(fiancialBorrowedFragment);
	}
}
