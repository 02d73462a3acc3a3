/*
 * Two-page screen whose ViewPager and two-button RadioGroup mirror each other. init registers this
 * activity as the listener of both the group and the pager. Checking a button moves the pager with
 * a smooth scroll, and settling on a page records it in the adapter's tabIndex and checks the
 * matching button.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.adapter.CreditorPageAdater;
import com.prilera.android.manager.TitleManager;

public class CreditorActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,ViewPager.OnPageChangeListener {
    private String TAG="CreditorActivity";
    private TextView title;
    private CreditorPageAdater pagerAdp;
    private EditText edit;
    private RadioGroup group;
    private ViewPager vp;
    private int[] ids;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creditor);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.creditor_title,true, 0, R.string.tv_back,0);
	}
	@Override
	protected void init() {
		super.init();

        // Maps page position to button id; onPageSelected indexes it directly, so it handles only
        // positions 0 and 1.
        ids=new int[]{R.id.rb_left,R.id.rb_right};
        group= (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
        pagerAdp=new CreditorPageAdater(this);
        vp= (ViewPager) findViewById(R.id.pager);
        vp.setAdapter(pagerAdp);
        vp.setOnPageChangeListener(this);
	}
	@Override
	public void onClick(View v) {
		
	}
    @Override
    public void onCheckedChanged(RadioGroup group ,int checkedId) {
        // The left button maps to page 0 and the right to page 1, the inverse of ids; any other id
        // does nothing.
        switch (checkedId) {
            case R.id.rb_left:
                vp.setCurrentItem(0,true);
                break;
            case R.id.rb_right:
                vp.setCurrentItem(1,true);
                break;
            default:
                break;
        }
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        pagerAdp.tabIndex = position;
        group.check(ids[position]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
