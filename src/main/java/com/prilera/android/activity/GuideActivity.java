/*
 * Shows the guide images in a ViewPager and reveals the start button only on the last page.
 * Pressing it stores "isFirst" = false in "first_pref", opens MainActivity2 and closes the guide.
 */
package com.prilera.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilera.android.R;
import com.prilera.android.manager.UIManager;

/**
 * 首次启动的引导页：翻到最后一页点“立即体验”，记下已非首次启动，进入主界面
 */
public class GuideActivity extends BaseActivity {
	/**
	 * The page count and order come from this array; the start button follows its last index.
	 */
	private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	private ViewPager mPager;
	private View mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		mPager = (ViewPager) findViewById(R.id.guide_pager);
		mStart = findViewById(R.id.guide_start);
		// Hidden at first because the pager opens on page 0.
		mStart.setVisibility(View.GONE);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own ImageView, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GuideActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(PAGES[position]);
				// The view must be added to the container and returned, or the pager cannot match
				// it in isViewFromObject.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, the button is visible only at position 2 and hides again if
				// the user swipes back.
				mStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		mStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is saved before the next screen starts.
				getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
				UIManager.switcher(GuideActivity.this, MainActivity2.class);
				// Finishing removes the guide from the back stack, so Back from the main screen
				// does not return here.
				finish();
			}
		});
	}
}
