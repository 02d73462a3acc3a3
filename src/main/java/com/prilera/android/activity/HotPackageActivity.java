/*
 * Shows the user's coupons in three swipeable pages, kept in step with a three-button radio group
 * and three indicator views. initView binds the views, fills the fragment list in page order and
 * attaches it to the pager through the adapter. Tapping a button moves the pager to its page in
 * onCheckedChanged, and swiping to a page checks its button in onPageSelected. Both paths show
 * only the matching indicator, and indices 0, 1 and 2 must match the order used in
 * getFragmentForViewpager.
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
import com.prilera.android.fragment.HotPackageTimeOutFragment;
import com.prilera.android.fragment.HotPackageUnusedFragment;
import com.prilera.android.fragment.HotPackageUsedFragment;
import com.prilera.android.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 *描述：我的卡券
 */
public class HotPackageActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	//对应的radiobutton	
	private RadioButton mRbHotPackageUnused,mRbHotPackageUsed,mRbHotPackageTimeOut;
	//对应的RadioGroup
	private RadioGroup mRgHotPackage;
	//对应的view
	private View mVHotPackageUnused,mVHotPackageUsed,mVHotPackageTimeOut;
	
	//viewpager
	private ViewPager mViewPagerHotPackage;
	/**
	 * Pager adapter over the fragments list, built once in initView.
	 */
	private MyQAFragmentPagerAdapter adapter;
	//存放Fragment的集合
	private List<Fragment> fragments;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_hot_package);
    	super.onCreate(savedInstanceState);
    	TitleManager.showTitle(this, null, R.string.my_hot_packet, true,
				0, R.string.tv_back, 0);
		
	    
    	initView();
    }
	
	void initView(){
		//找到对应的控件
		mRgHotPackage = (RadioGroup)findViewById(R.id.user_rg_hot_package);
		
		
		mRbHotPackageUnused = (RadioButton)findViewById(R.id.user_rb_hot_package_unused);
		mRbHotPackageUsed = (RadioButton)findViewById(R.id.user_rb_hot_package_used);
		mRbHotPackageTimeOut = (RadioButton)findViewById(R.id.user_rb_hot_package_time_out);
		
		mVHotPackageUnused = findViewById(R.id.user_view_hot_package_unused);
		mVHotPackageUsed = findViewById(R.id.user_view_hot_package_used);
		mVHotPackageTimeOut = findViewById(R.id.user_view_hot_package_time_out);
		
		//viewpager的控件绑定
		mViewPagerHotPackage = (ViewPager)findViewById(R.id.user_viewpager_hot_package);
		fragments = new ArrayList<Fragment>();
		//默认选中第一个button
		mRbHotPackageUnused.setChecked(true);
		//为radiogroup设置监听器
		mRgHotPackage.setOnCheckedChangeListener(this);
		

		//用来存储要滑动的页面
		getFragmentForViewpager();
		
		//给ViewPager绑定适配器
		adapter=new MyQAFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPagerHotPackage.setAdapter(adapter);
	
		//监听ViewPager的页面切换
		mViewPagerHotPackage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Checking a button here also fires onCheckedChanged, which sets the indicators
				// again and requests the same page index, so both listeners end in the same state.
				if(arg0==0){
					//如果滑动到第一个页面，则还原为第一个button状态
					mRbHotPackageUnused.setChecked(true);
					//第一个view可见
					mVHotPackageUnused.setVisibility(View.VISIBLE);
					mVHotPackageUsed.setVisibility(View.INVISIBLE);
					mVHotPackageTimeOut.setVisibility(View.INVISIBLE);
				}else if(arg0==1){
					//如果滑动到第二个页面，第二个button选中
					mRbHotPackageUsed.setChecked(true);
					//第二个view可见
					mVHotPackageUnused.setVisibility(View.INVISIBLE);
					mVHotPackageUsed.setVisibility(View.VISIBLE);
					mVHotPackageTimeOut.setVisibility(View.INVISIBLE);
				}else if(arg0==2){
					mRbHotPackageTimeOut.setChecked(true);
					//第三个view可见
					mVHotPackageUnused.setVisibility(View.INVISIBLE);
					mVHotPackageUsed.setVisibility(View.INVISIBLE);
					mVHotPackageTimeOut.setVisibility(View.VISIBLE);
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
	public void onClick(View v) {
		v.getId();
	}

	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Buttons are matched by id; an id that matches none of the three changes nothing.
		if(checkedId==mRbHotPackageUnused.getId()){
			//第一个view可见
			mVHotPackageUnused.setVisibility(View.VISIBLE);
			mVHotPackageUsed.setVisibility(View.INVISIBLE);
			mVHotPackageTimeOut.setVisibility(View.INVISIBLE);
			//滑动到第一个页面
			mViewPagerHotPackage.setCurrentItem(0);
		
			
		}else if(checkedId==mRbHotPackageUsed.getId()){
			//第二个view可见
			mVHotPackageUnused.setVisibility(View.INVISIBLE);//隐藏
			mVHotPackageUsed.setVisibility(View.VISIBLE);//显示
			mVHotPackageTimeOut.setVisibility(View.INVISIBLE);//隐藏
			//滑动到第二个页面
			mViewPagerHotPackage.setCurrentItem(1);
		
		}else if(checkedId==mRbHotPackageTimeOut.getId()){
			//第三个view可见
			mVHotPackageUnused.setVisibility(View.INVISIBLE);//隐藏
			mVHotPackageUsed.setVisibility(View.INVISIBLE);//隐藏
			mVHotPackageTimeOut.setVisibility(View.VISIBLE);//显示
			//滑到第三个tab
			mViewPagerHotPackage.setCurrentItem(2);
			
			
		}
	}

	
	/**
	 * Adds the pages in the order HotPackageUnusedFragment, HotPackageUsedFragment,
	 * HotPackageTimeOutFragment; the page indices in both listeners depend on this order.
	 */
	public void getFragmentForViewpager(){
		HotPackageUnusedFragment hotPackageUnusedFragment=new HotPackageUnusedFragment();
		HotPackageUsedFragment hotPackageUsedFragment=new HotPackageUsedFragment();
		HotPackageTimeOutFragment hotPackageTimeOutFragment=new HotPackageTimeOutFragment();
		fragments.add(hotPackageUnusedFragment);
		fragments.add(hotPackageUsedFragment);
		fragments.add(hotPackageTimeOutFragment);
	}
}
