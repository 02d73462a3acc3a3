/*
 * Shows news as swipeable pages, one per category from the server, under a scrollable row of
 * radio-button tabs with a sliding indicator image. A click on the load status box requests the
 * categories. handTitle turns the reply into one tab per category and a MyPageAdp that creates a
 * NewsPageFragment per category. Checking a tab moves the pager and indicator, and selecting a
 * page checks its tab, so both stay in step through curPos. With a SlidingActivity host, menu
 * sliding is enabled on the first page and disabled on the others.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.NewsAds;
import com.prilera.android.entity.NewsType;
import com.prilera.android.manager.L;
import com.prilera.android.slidingmenu.lib.SlidingMenu;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;
import com.prilera.android.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表
 * 
 * 
 */
public class NewsFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRadioGroup;
    private ImageView mImageView;
    private SlidingMenu mSlidingMenu;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Indicator offset in pixels and the start point of the next translate animation; it is set to
     * rdo_width times curPos.
     */
    private float mCurrentCheckedRadioLeft;
    private ViewPager vpage;
    private RequestQueue requen;
    private List<NewsType> newsTypes;//新闻类型
    private ArrayList<NewsAds> newsAds;
    private int curPos;
    /**
     * Offset added to each tab's view id; subtracting it from a checked id gives the tab and page
     * index.
     */
    private final int RadioStartId=572160;
    private LoadStatusBox loabox;
    private boolean firstAccess;//第一次访问

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_news, container, false);
        loabox=(LoadStatusBox)view.findViewById(R.id.loadStatusBox);
        loabox.setOnClickListener(this);
        vpage= (ViewPager) view.findViewById(R.id.news_pager);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        mImageView = (ImageView) view.findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

        Activity activity = getActivity();
        // Only a SlidingActivity host supplies a menu; otherwise mSlidingMenu stays null, which
        // onPageSelected checks.
        if (activity instanceof SlidingActivity) {
            mSlidingMenu = ((SlidingActivity) activity).getSlidingMenu();
            mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                // Off the first page, sliding is turned off once the menu closes and turned back
                // on once it opens; onPageSelected sets it on page changes.
                @Override
                public void onClosed() {
                    int index = vpage.getCurrentItem();
                    if (!isHidden() && index != 0) {
                        L.d("SlidingMenu onClosed");
                        mSlidingMenu.setSlidingEnabled(false);
                    }
                }
            });
            mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {
                    int index = vpage.getCurrentItem();
                    if (!isHidden() && index != 0) {
                        L.d("SlidingMenu onOpened");
                        mSlidingMenu.setSlidingEnabled(true);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstAccess=true;
        requen= Volley.newRequestQueue(parent);
        loabox.loading();
        // curPos is still 0 here, so the indicator starts at offset 0.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }


    /**
     * Runs on a click on the load status box, and the reply arrives in handTitle.
     */
    private void loadNewsTitle() {
        Map<String, String> para= DataHandler.getNewParameters(getActivity(), "130");
        DataHandler.sendSilenceRequest(requen,para, parent, handTitle);
    }
    private Handler handTitle=new Handler(){
        public void handleMessage(Message msg) {
            // A what of 200 is the success case; any other code marks the status box failed.
            if (msg.what==200) {
                try {
                    JSONObject res = (JSONObject) msg.obj;
                    newsTypes=JSON.parseArray(res.getJSONArray("types").toString(),NewsType.class);
                    for (int i = 0; i < newsTypes.size(); i++) {
                        RadioButton radioButton = (RadioButton) View.inflate(parent, R.layout.news_radio_button, null);
                        radioButton.setText(newsTypes.get(i).getName()+"");
                        // Tab i gets id RadioStartId + i, so the third category gets 572162, which
                        // onCheckedChanged maps back to page 2.
                        radioButton.setId(RadioStartId +i);
                        // Fixed width rdo_width, full height, and the order of types
                        // sets the tab index.
                        mRadioGroup.addView(radioButton, i, new RadioGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.rdo_width), RadioGroup.LayoutParams.MATCH_PARENT));
                    }
                    newsAds= (ArrayList<NewsAds>) JSON.parseArray(res.getJSONArray("ads").toString(),NewsAds.class);
                    // The page count is fixed at newsTypes.size(), and every page receives the
                    // same newsAds list.
                    MyPageAdp pageAdp = new MyPageAdp(newsTypes.size(), parent, newsAds);
                    vpage.setAdapter(pageAdp);
                    // Listeners are attached before the first tab is checked, so that check runs
                    // onCheckedChanged and puts the pager and indicator on page 0.
                    mRadioGroup.setOnCheckedChangeListener(NewsFragment.this);
                    vpage.setOnPageChangeListener(NewsFragment.this);
                    ((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
                    loabox.success();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                loabox.failed();
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: checkedId 572163 gives curPos 3. The pager jumps there without scrolling, and
        // the indicator slides for 100 ms from its old offset to 3 × rdo_width.
        curPos = checkedId - RadioStartId;
        vpage.setCurrentItem(curPos,false);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo_width) * curPos, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        mImageView.startAnimation(animationSet);
        // Updated only after the animation starts, because the animation begins from the old
        // offset.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

        // Scrolls the strip so the checked tab's left edge sits rdo2 pixels from the strip's left;
        // HorizontalScrollView clamps a negative target to 0.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

    }

    /**
     * Example: with rdo_width at 80 px and curPos 2 this gives 160.
     */
    private float getCurrentCheckedRadioLeft() {
        return getResources().getDimension(R.dimen.rdo_width) * curPos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadStatusBox:
                loadNewsTitle();
                break;
            default:
                break;
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * Called on swipes and on setCurrentItem from onCheckedChanged. Re-checking an already checked
     * button changes nothing, so the two listeners do not call each other in a loop.
     */
    @Override
    public void onPageSelected(int pos) {
        RadioButton rb=(RadioButton)mRadioGroup.getChildAt(pos);
        rb.setChecked(true);
        if (mSlidingMenu != null) {
            mSlidingMenu.setSlidingEnabled(pos == 0?true:false);
        }
    }

    /**
     * Pages go to the activity's support fragment manager, not a child manager. getItem is called
     * only when that manager holds no fragment for the position.
     */
    private  class MyPageAdp extends FragmentPagerAdapter{
        private int count;
        private ArrayList<NewsAds> headData;
        public MyPageAdp(int count,FragmentActivity context,ArrayList<NewsAds> head) {
            super(context.getSupportFragmentManager());
            this.count=count;
            headData=head;
        }
        @Override
        public Fragment getItem(int position) {
            Bundle bun = new Bundle();
            // Each page receives its category id and name as strings, the shared ads list and its
            // position.
            bun.putString("categoryId", newsTypes.get(position).getId() + "");
            bun.putString("categoryName", newsTypes.get(position).getName() + "");
            bun.putParcelableArrayList("headSource", headData);
            bun.putInt("index", position);
            return NewsPageFragment.getNewInstance(bun);
        }
        @Override
        public int getCount() {
            return count;
        }
    }
}
