/*
 * Shows three about pages in a ViewPager under a radio-button tab bar and keeps tabs and pages in
 * step in both directions. Choosing a tab shows that tab's indicator view, hides the other two and
 * moves the pager. Swiping to a page checks the matching button and applies the same indicator
 * pattern. getFragmentForViewpager must fill the fragment list before the adapter is built,
 * because the list order (platform, company, group) is what ties pages 0, 1 and 2 to the three
 * buttons.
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
import com.prilera.android.fragment.AboutCompanyFragment;
import com.prilera.android.fragment.AboutGroupFragment;
import com.prilera.android.fragment.AboutPlatFormFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup mRgAboutMe;
	private RadioButton mRbAboutPlatForm,mRbAboutCompany,mRbAboutGroup;
	/**
	 * Indicator views under the tabs; each handler leaves one VISIBLE and the other two INVISIBLE,
	 * so the hidden ones still hold their space in the tab row.
	 */
	private View mVAboutPlatForm,mVAboutCompany,mVAboutGroup;
	private ViewPager mViewPagerAboutMe;
	private MyQAFragmentPagerAdapter adapter;
	private List<Fragment> fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_me);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.about_title, true, 0, R.string.tv_back, 0);
		initView();
	}
	
	void initView(){
			mRgAboutMe = (RadioGroup) findViewById(R.id.more_rg_about_me);
			mRbAboutPlatForm = (RadioButton) findViewById(R.id.more_rb_about_platform);
			mRbAboutCompany = (RadioButton) findViewById(R.id.more_rb_about_company);
			mRbAboutGroup = (RadioButton) findViewById(R.id.more_rb_about_group);
			mVAboutPlatForm = findViewById(R.id.more_view_about_platform);
			mVAboutCompany = findViewById(R.id.more_view_about_company);
			mVAboutGroup = findViewById(R.id.more_view_about_group);
			
			mViewPagerAboutMe = (ViewPager) findViewById(R.id.more_viewpager_about_me);
			
			fragments = new ArrayList<Fragment>();
			// The first tab is checked before the listener is attached, so this initial check does
			// not call onCheckedChanged or move the pager.
			mRbAboutPlatForm.setChecked(true);
			mRgAboutMe.setOnCheckedChangeListener(this);
			
			// Fills the fragment list in tab order before the adapter receives it.
			getFragmentForViewpager();
			
			adapter = new MyQAFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			
			mViewPagerAboutMe.setAdapter(adapter);
			
			mViewPagerAboutMe.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int arg0) {
					if(arg0 == 0){
						mRbAboutPlatForm.setChecked(true);
						mVAboutPlatForm.setVisibility(View.VISIBLE);
						mVAboutCompany.setVisibility(View.INVISIBLE);
						mVAboutGroup.setVisibility(View.INVISIBLE);
					}else if(arg0 == 1){
						mRbAboutCompany.setChecked(true);
						mVAboutPlatForm.setVisibility(View.INVISIBLE);
						mVAboutCompany.setVisibility(View.VISIBLE);
						mVAboutGroup.setVisibility(View.INVISIBLE);
					}else if(arg0 == 2){
						mRbAboutGroup.setChecked(true);
						mVAboutPlatForm.setVisibility(View.INVISIBLE);
						mVAboutCompany.setVisibility(View.INVISIBLE);
						mVAboutGroup.setVisibility(View.VISIBLE);
					}
				}
				
			});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int radioId) {
		// Compares against the three buttons' ids; a checked id matching none of them leaves the
		// page and indicators unchanged.
		if(radioId == mRbAboutPlatForm.getId()){
			mVAboutPlatForm.setVisibility(View.VISIBLE);
			mVAboutCompany.setVisibility(View.INVISIBLE);
			mVAboutGroup.setVisibility(View.INVISIBLE);
			mViewPagerAboutMe.setCurrentItem(0);
		}else if(radioId == mRbAboutCompany.getId()){
			mVAboutPlatForm.setVisibility(View.INVISIBLE);
			mVAboutCompany.setVisibility(View.VISIBLE);
			mVAboutGroup.setVisibility(View.INVISIBLE);
			mViewPagerAboutMe.setCurrentItem(1);
		}else if(radioId == mRbAboutGroup.getId()){
			mVAboutPlatForm.setVisibility(View.INVISIBLE);
			mVAboutCompany.setVisibility(View.INVISIBLE);
			mVAboutGroup.setVisibility(View.VISIBLE);
			mViewPagerAboutMe.setCurrentItem(2);
		}
	}

	
	/**
	 * Adds the three fragments in the order the page indexes assume; each call appends three more,
	 * so a second call would give six pages.
	 */
	public void getFragmentForViewpager(){
		AboutPlatFormFragment mAboutPlatForm = new AboutPlatFormFragment();
		AboutCompanyFragment mAboutCompany = new AboutCompanyFragment();
		AboutGroupFragment mAboutGroup = new AboutGroupFragment();
		
		fragments.add(mAboutPlatForm);
		fragments.add(mAboutCompany);
		fragments.add(mAboutGroup);
		
	}
}
