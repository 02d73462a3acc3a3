/*
 * Shows in-app messages as a ViewPager of four fragment pages (system messages, inbox, outbox and
 * borrower questions), kept in step with a three-button RadioGroup and three marker views. Tapping
 * a button moves the pager, and swiping the pager checks the matching button, so each listener
 * drives the other. Both rely on the page indexes set by the insertion order in
 * getFragmentForViewpager. Only the marker for the current tab is VISIBLE; the fourth page has no
 * button, so all three markers are hidden there. A top-bar icon opens SendMsgToActivity to write a
 * message.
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
import com.prilera.android.fragment.BorrowQuestionFragment;
import com.prilera.android.fragment.InMailBoxFragment;
import com.prilera.android.fragment.SendMailBoxFragment;
import com.prilera.android.fragment.SystemMessageFragment;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息
 * 
 * @ClassName: InnerMessageActivity
 * 
 */
public class InnerMessageActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup mRgInnerMessage;//主导航按钮组
	private RadioButton mRbSystemMessage;//"系统消息"
	private RadioButton mRbInMail;//"收件箱"
	private RadioButton mRbSendMail;//"发件箱"
	/**
	 * Marker view for the system-message tab. It and the other two markers switch between VISIBLE
	 * and INVISIBLE, which keeps their layout space, so exactly one shows for pages 0 to 2.
	 */
	private View mVSystemMessage;
	private View mVInMail;
	private ViewPager mViewPagerInnerMessage;
	private List<Fragment> fragments;
	private MyQAFragmentPagerAdapter adapter;
	private View mVSendMail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_inner_message);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.inner_message, true, 0,
				R.string.tv_back, 0);
		initView();
	}

	void initView() {
		findViewById(R.id.top_right_icon3).setBackgroundResource(
				R.drawable.inner_write_email);
		findViewById(R.id.top_right_icon3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UIManager.switcher(InnerMessageActivity.this,
								SendMsgToActivity.class);
					}
				});

		mRgInnerMessage = (RadioGroup) findViewById(R.id.user_rg_inner_message);
		mRbSystemMessage = (RadioButton) findViewById(R.id.user_rb_system_message);
		mRbInMail = (RadioButton) findViewById(R.id.user_rb_in_mail);
		mRbSendMail = (RadioButton) findViewById(R.id.user_rb_send_mail);
		mVSystemMessage = findViewById(R.id.user_view_system_message);
		mVInMail = findViewById(R.id.user_view_in_mail);
		mVSendMail = findViewById(R.id.user_view_send_mail);
		mViewPagerInnerMessage = (ViewPager) findViewById(R.id.user_viewpager_inner_message);

		fragments = new ArrayList<Fragment>();
		// The button is checked before the listener is registered, so this first check does not
		// run onCheckedChanged. The pager starts on page 0 by default, which matches it.
		mRbSystemMessage.setChecked(true);
		mRgInnerMessage.setOnCheckedChangeListener(this);
		// The fragment list must be filled before the adapter is built. Its order sets the page
		// indexes 0 to 3 that both listeners below use.
		getFragmentForViewpager();
		adapter = new MyQAFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPagerInnerMessage.setAdapter(adapter);
		mViewPagerInnerMessage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking a button here fires onCheckedChanged, which sets the same page again
				// and repeats the marker changes, so both handlers must agree on the index-to-tab
				// mapping.
				if (position == 0) {
					mRbSystemMessage.setChecked(true);
					mVSystemMessage.setVisibility(View.VISIBLE);
					mVInMail.setVisibility(View.INVISIBLE);
					mVSendMail.setVisibility(View.INVISIBLE);
				} else if (position == 1) {
					mRbInMail.setChecked(true);
					mVSystemMessage.setVisibility(View.INVISIBLE);
					mVInMail.setVisibility(View.VISIBLE);
					mVSendMail.setVisibility(View.INVISIBLE);
				} else if (position == 2) {
					mRbSendMail.setChecked(true);
					mVSystemMessage.setVisibility(View.INVISIBLE);
					mVInMail.setVisibility(View.INVISIBLE);
					mVSendMail.setVisibility(View.VISIBLE);
				} else if (position == 3) {	
					// Page 3 has no radio button, so every marker is hidden, and the button of the
					// page swiped from stays checked.
					mVSystemMessage.setVisibility(View.INVISIBLE);
					mVInMail.setVisibility(View.INVISIBLE);
					mVSendMail.setVisibility(View.INVISIBLE);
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Handles the three buttons only. Page 3 has no branch here, so within this class it is
		// reached by swiping past the outbox.
		if (checkedId == mRbSystemMessage.getId()) {
			mVSystemMessage.setVisibility(View.VISIBLE);
			mVInMail.setVisibility(View.INVISIBLE);
			mVSendMail.setVisibility(View.INVISIBLE);
			mViewPagerInnerMessage.setCurrentItem(0);
		} else if (checkedId == mRbInMail.getId()) {
			mVSystemMessage.setVisibility(View.INVISIBLE);
			mVInMail.setVisibility(View.VISIBLE);
			mVSendMail.setVisibility(View.INVISIBLE);
			mViewPagerInnerMessage.setCurrentItem(1);
		} else if (checkedId == mRbSendMail.getId()) {
			mVSystemMessage.setVisibility(View.INVISIBLE);
			mVInMail.setVisibility(View.INVISIBLE);
			mVSendMail.setVisibility(View.VISIBLE);
			mViewPagerInnerMessage.setCurrentItem(2);
		}

	}
	/**
	 * Appends to the list rather than replacing it, so calling this twice would double the pages.
	 * The insertion order is the tab order: system messages, inbox, outbox, then the borrower's
	 * questions, a page without a tab.
	 */
	public void getFragmentForViewpager() {
		SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
		InMailBoxFragment inMailBoxFragment = new InMailBoxFragment();
		SendMailBoxFragment sendMailBoxFragment = new SendMailBoxFragment();
		fragments.add(systemMessageFragment);
		fragments.add(inMailBoxFragment);
		fragments.add(sendMailBoxFragment);
		fragments.add(new BorrowQuestionFragment());
	}
}
