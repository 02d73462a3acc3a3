/*
 * Shows a financial bill list split across four tabs, with a ViewPager of four fragments kept in
 * step with a RadioGroup. Each tab has its own indicator view, and only the selected tab's
 * indicator is visible. Swiping a page checks the matching radio button. Checking a radio button
 * updates the indicators and moves the pager, so either control can drive the other through a
 * shared index of 0 to 3.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prilera.android.R;
import com.prilera.android.adapter.MyQAFragmentPagerAdapter;
import com.prilera.android.fragment.FiancialBorrowedFragment;
import com.prilera.android.fragment.FiancialBorrowingFragment;
import com.prilera.android.fragment.FiancialTimeOutFragment;
import com.prilera.android.fragment.FiancialTimeOutingFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FinancialBillActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Radio buttons and indicator views map to pages by position: borrowing is 0, borrowed is 1,
	 * time-outing is 2 and time-out is 3, the same order getFragmentForViewpager uses.
	 */
	private RadioGroup mRgFinacialBill;
	private RadioButton mRbBorrowing;
	private RadioButton mRbBorrowed;
	private RadioButton mRbTimeOuting;
	private RadioButton mRbTimeOut;
	
	private View mVBorrowing;
	private View mVBorrowed;
	private View mVTimeOuting;
	private View mVTimeOut;
	
	private ViewPager mViewPagerFinacialBill;
	private List<Fragment> fragments;
	private MyQAFragmentPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_financial_bill);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.finacial_bill), true, 0, R.string.tv_back, 0);
		initView();
	}
	
	void initView() {
		mRgFinacialBill = (RadioGroup) findViewById(R.id.user_rg_financial_bill);
		mRbBorrowing = (RadioButton) findViewById(R.id.user_rb_borrowing);
		mRbBorrowed = (RadioButton) findViewById(R.id.user_rb_borrowed);
		mRbTimeOuting = (RadioButton) findViewById(R.id.user_rb_time_outing);
		mRbTimeOut = (RadioButton) findViewById(R.id.user_rb_time_out); 
		
		mVBorrowing = findViewById(R.id.user_view_rb_borrowing);
		mVBorrowed = findViewById(R.id.user_view_rb_borrowed);
		mVTimeOuting = findViewById(R.id.user_view_time_outing);
		mVTimeOut = findViewById(R.id.user_view_time_out);
		
		mViewPagerFinacialBill = (ViewPager) findViewById(R.id.user_viewpage_financial_bill);
		
		fragments = new ArrayList<Fragment>();
		
		// Checked before the listener is attached at the next step, so this initial check triggers
		// no onCheckedChanged callback.
		mRbBorrowing.setChecked(true);
		
		mRgFinacialBill.setOnCheckedChangeListener(this);
		// The list must be filled before the adapter is built from it.
		getFragmentForViewpager();

		adapter = new MyQAFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPagerFinacialBill.setAdapter(adapter);
		// Four fragments give a limit of 3, so every page stays alive next to the current one and
		// no tab's fragment is destroyed when you switch tabs.
		mViewPagerFinacialBill.setOffscreenPageLimit(fragments.size() - 1);
		
		mViewPagerFinacialBill.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				if (arg0 == 0) {
					// Because the listener is registered, checking a different button here also
					// fires onCheckedChanged, which repeats the indicator update and sets the
					// pager to the page already shown.
					mRbBorrowing.setChecked(true);
					
					{	mVBorrowing.setVisibility(View.VISIBLE);
						mVBorrowed.setVisibility(View.INVISIBLE);
						mVTimeOuting.setVisibility(View.INVISIBLE);
						mVTimeOut.setVisibility(View.INVISIBLE);
					}
				} else if (arg0 == 1) {
					mRbBorrowed.setChecked(true);
					
					{	mVBorrowing.setVisibility(View.INVISIBLE);
						mVBorrowed.setVisibility(View.VISIBLE);
						mVTimeOuting.setVisibility(View.INVISIBLE);
						mVTimeOut.setVisibility(View.INVISIBLE);
					}
				} 
				else if (arg0 == 2) {
					mRbTimeOuting.setChecked(true);
					
					{	mVBorrowing.setVisibility(View.INVISIBLE);
						mVBorrowed.setVisibility(View.INVISIBLE);
						mVTimeOuting.setVisibility(View.VISIBLE);
						mVTimeOut.setVisibility(View.INVISIBLE);
					}
				}
				else if (arg0 == 3) {
					mRbTimeOut.setChecked(true);
					
					{	mVBorrowing.setVisibility(View.INVISIBLE);
						mVBorrowed.setVisibility(View.INVISIBLE);
						mVTimeOuting.setVisibility(View.INVISIBLE);
						mVTimeOut.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == mRbBorrowing.getId()) {
			
			{	mVBorrowing.setVisibility(View.VISIBLE);
				mVBorrowed.setVisibility(View.INVISIBLE);
				mVTimeOuting.setVisibility(View.INVISIBLE);
				mVTimeOut.setVisibility(View.INVISIBLE);
			}
			
			// Moves the pager to the checked tab's index, which in turn fires onPageSelected for
			// that page.
			mViewPagerFinacialBill.setCurrentItem(0);
		}
		else if(checkedId == mRbBorrowed.getId()) {
			
			{	mVBorrowing.setVisibility(View.INVISIBLE);
				mVBorrowed.setVisibility(View.VISIBLE);
				mVTimeOuting.setVisibility(View.INVISIBLE);
				mVTimeOut.setVisibility(View.INVISIBLE);
			}
			
			mViewPagerFinacialBill.setCurrentItem(1);
		}
		else if(checkedId == mRbTimeOuting.getId()) {

			{	mVBorrowing.setVisibility(View.INVISIBLE);
				mVBorrowed.setVisibility(View.INVISIBLE);
				mVTimeOuting.setVisibility(View.VISIBLE);
				mVTimeOut.setVisibility(View.INVISIBLE);
			}
			
			mViewPagerFinacialBill.setCurrentItem(2);
		}
		else if(checkedId == mRbTimeOut.getId()) {

			{	mVBorrowing.setVisibility(View.INVISIBLE);
				mVBorrowed.setVisibility(View.INVISIBLE);
				mVTimeOuting.setVisibility(View.INVISIBLE);
				mVTimeOut.setVisibility(View.VISIBLE);
			}
			
			mViewPagerFinacialBill.setCurrentItem(3);
		}
	}

	public void getFragmentForViewpager(){
		// The order of the adds sets each fragment's page index, and that index must match the
		// radio button mapping in both listeners.
		FiancialBorrowingFragment fiancialBorrowingFragment = new FiancialBorrowingFragment();
		FiancialBorrowedFragment fiancialBorrowedFragment = new FiancialBorrowedFragment();
		FiancialTimeOutingFragment fiancialTimeOutingFragment = new FiancialTimeOutingFragment();
		FiancialTimeOutFragment fiancialTimeOutFragment = new FiancialTimeOutFragment();
		fragments.add(fiancialBorrowingFragment);
		fragments.add(fiancialBorrowedFragment);
		fragments.add(fiancialTimeOutingFragment);
		fragments.add(fiancialTimeOutFragment);
	}
}
