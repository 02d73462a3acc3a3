/*
 * Home screen fragment that loads a main data response through a Volley queue and shows an ad
 * carousel, a summary card for the first investment item and a rotating notice title. Each resume,
 * each pull-down refresh and each tap on the load status box calls requestData. On success the
 * main listener binds the views and then sends a second request for the notice list. The notice
 * handler refills mNoticeData and restarts a Handler runnable that shows the next title every four
 * seconds. isManually marks a pull-triggered refresh: it blocks repeat pulls until a result
 * arrives and decides whether a completion toast is shown.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.HomeWebActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.MessageListActivity;
import com.prilera.android.activity.NewsDetailActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.ActivitysEntity;
import com.prilera.android.entity.FullInvest;
import com.prilera.android.entity.NewsAds;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pagerindicator.AutoLoopViewPager;
import com.prilera.android.pagerindicator.CirclePageIndicator;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshScrollView;
import com.prilera.android.view.LoadStatusBox;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.RoundProgressView;
import com.prilera.android.widget.UpMarqueeTextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak covers the inner Handler and Runnable fields, and SimpleDateFormat covers the
 * formatter built without an explicit locale.
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private AutoLoopViewPager loopView;
    private Map<String, String> paraMap;
    private Map<String, String> paraMapNotice;
    private PullToRefreshScrollView mainLayout; // 主内容
    // Formats the last-updated label of the pull-to-refresh header as month-day hour:minute.
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private RequestQueue requen;
    private ArrayList<NewsAds> newsAds;
    private TextView mHomeTitle, mHomeInvestType, mHomeInvestNum, mHomeInvestAccountNum;
    private RoundProgressView roundProgressBar;// 圆形进度条
    // Holds the parsed "apr" of the first item, passed to the progress ring as its first argument.
    private float progress; // 年利率
    private TextView mHomeInvestDetail;
    private UpMarqueeTextView mMarqueeTextView;
    private List<ActivitysEntity> mNoticeData;
    private LoadStatusBox loadbox;
    // Milliseconds between notice title changes, also used as the first delay after onResume.
    private static final int CONSTANT_TIME = 4000;// 持续时间
    // Position of the notice now shown in the marquee; mImageRun advances it and the marquee click
    // reads it.
    private int index = 0;
    private LinkedList<FullInvest> listFull;
    // 是否是手动刷新
    public boolean isManually;
    
    // Item maps parsed from the main response; the first entry fills the summary card and
    // onItemClick reads entries by position.
    List<Map<String, Object>> mData;
    List<Map<String, Object>> mData2;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_home_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run first: initData calls loadbox.loading(), and loadbox is only assigned
        // in initView.
        initView();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 刷新结束
     *
     * @param updateTime 是否更新刷新时间
     */
    private void resetPullDownView(boolean updateTime) {
        // Always stops the refresh animation; the timestamp is refreshed only when the caller
        // passes true, which only the success path does.
        mainLayout.onPullDownRefreshComplete();
        if (updateTime) {
            mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
        }
    }

    void initView() {
        mainLayout = (PullToRefreshScrollView) fa.findViewById(R.id.home_container);
        // Kept hidden until the first successful main response makes it visible.
        mainLayout.setVisibility(View.INVISIBLE);
        mainLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // While a manual refresh is pending, further pulls send no extra request; the flag
                // is cleared on success, on error and when there is no network.
                if (!isManually) {
                    // 记住是手动触发的刷新喔
                    isManually = true;
                    requestData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 不支持上拉刷新
            }
        });

        // 将内容加入到pulltorefresh容器中
        View.inflate(fa, R.layout.layout_home_content, mainLayout.getRefreshableView());

        LinearLayout mRlItemNotice = (LinearLayout) fa.findViewById(R.id.more_rl_item_service);
        mRlItemNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UIManager.switcher(getActivity(), MessageListActivity.class);
            }
        });
        roundProgressBar = (RoundProgressView) fa.findViewById(R.id.roundProgressBar);
        
        mNoticeData = new ArrayList<ActivitysEntity>();
        mMarqueeTextView = (UpMarqueeTextView) fa.findViewById(R.id.home_tv_item_notice);
        mMarqueeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Guards against a tap before any notices arrive, or after a failed reload cleared
                // the list, where get(index) would throw.
                if (index >= mNoticeData.size()) {
                    return;
                }
                HashMap<String, Object> p = new HashMap<String, Object>();
                p.put("id", mNoticeData.get(index).getId());
                p.put("read_times",
                        String.valueOf(mNoticeData.get(index).getRead_count()));
                UIManager.switcher(getActivity(), NewsDetailActivity.class, p);
            }
        });

        mHomeInvestDetail = (TextView) fa.findViewById(R.id.home_invest_detail);
        mHomeTitle = (TextView) fa.findViewById(R.id.fm_home_title);
        mHomeInvestNum = (TextView) fa.findViewById(R.id.fmu_home_invest_num);
        mHomeInvestAccountNum = (TextView) fa.findViewById(R.id.home_invest_account_num);
        // Starts enabled; a main response with no items later disables it and greys its border.
        mHomeInvestDetail.setEnabled(true);
        mHomeInvestType = (TextView) fa.findViewById(R.id.home_invest_detail_type);
        loadbox = (LoadStatusBox) fa.findViewById(R.id.loadStatusBox);
        loadbox.setOnClickListener(this);
    }

    private void initData() {
        newsAds = new ArrayList<NewsAds>();
        listFull = new LinkedList<FullInvest>();
        // Parameters for the main request are built once here and reused by every requestData
        // call.
        paraMap = DataHandler.getNewParameters(getActivity(), "122");
        // One queue serves both the main request and the chained notice request.
        requen = Volley.newRequestQueue(fa);
        // Shows the loading state until the main listeners call success() or failed().
        loadbox.loading();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long position2) {
    	// Relies on mData being loaded and each map having "id" and "status"; a missing key would
    	// throw on toString().
    	Map<String, Object> child = mData.get(position);
    	String id = child.get("id").toString();
    	String status = child.get("status").toString();
    	
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("borrowId", id);
    	map.put("status", status);
    	UIManager.switcher(fa, InvestDetailsActivity.class, map);
    }

    private void dateHandler() {
        // Rebuilt before each notice request; setRequest then adds the page and id entries, and
        // this path always asks for page 1.
        paraMapNotice = DataHandler.getNewParameters(getActivity(), "131");
        setRequest(
                1,
                refreshListen);

    }

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so returning to the screen reloads the ads, the card and then
		// the notices.
		requestData();
		// Starts title rotation; until notices are loaded the runnable returns at once and does
		// not reschedule itself.
		mHandle.postDelayed(mImageRun, CONSTANT_TIME);

	}

	@Override
	public void onPause() {
		// Stops the rotation chain so it does not keep updating the marquee while the fragment is
		// paused.
		mHandle.removeCallbacks(mImageRun);
		super.onPause();
	}

    @SuppressWarnings("unchecked")
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {

            L.v("首页------" + response.toString());

            try {
                // The server marks success with error == -1; any other value takes the same path
                // as a network failure.
                if (response.getInt("error") != -1) {
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    return;
                }
               // Cleared before reparsing so a refresh does not append to the old content.
               listFull.clear();
               newsAds.clear();
                mData = DataService.getinvestmainData(response.toString());
                newsAds = (ArrayList<NewsAds>) JSON.parseArray(response.getJSONArray("homeAds").toString(),
                        NewsAds.class);

                // A new adapter is set on each response, so the carousel always reflects the
                // latest ad list, auto-scrolling every 3000 ms.
                loopView = (AutoLoopViewPager) fa.findViewById(R.id.autoLoop);
                loopView.setAdapter(new LocalAdp(fa, newsAds));
                loopView.setBoundaryCaching(true);
                loopView.setAutoScrollDurationFactor(10.0);
                loopView.setInterval(3000);
                loopView.startAutoScroll();
                CirclePageIndicator indy = (CirclePageIndicator) fa.findViewById(R.id.indy);
                indy.setViewPager(loopView);
                indy.requestLayout();
                indy.notifyDataSetChanged();

                // 设置标的信息
                if (!ExIs.getInstance().isEmpty(mData)) {
                	
                	// Only the first item is shown; both the labels and the click target come from
                	// it.
                	final Map<String, Object> child = mData.get(0);
                	final Map<String, Object> map = new HashMap<String, Object>();
                    mHomeTitle.setText(child.get("title").toString());
                    mHomeInvestType.setText(child.get("repayment_type_name").toString());
                    progress = StringManager.parseFloat(child.get("apr").toString());
                    // Example: loan_schedule 80 and marketRewardApr 5 give rate 75, so the ring
                    // gets (apr, 75, 5).
                    float progressValue = StringManager.parseFloat(child.get("loan_schedule").toString());//标的进度
                    float marketRewardApr = StringManager.parseFloat(child.get("marketRewardApr").toString());
                    float rate = progressValue - marketRewardApr;
                    roundProgressBar.setProgress(progress, rate, marketRewardApr); // 设置进度条进度
                    roundProgressBar.setMax(100);
                    // The check is an exact string match with "0"; only then is
                    // average_invest_amount shown instead of the minimum amount.
                    if (!(child.get("min_invest_amount").toString().equals("0"))) {
                        mHomeInvestAccountNum.setText(getString(R.string.home_invest_account_num, child.get("min_invest_amount").toString()));   
					}else{
						mHomeInvestAccountNum.setText(getString(R.string.home_invest_account_num, child.get("average_invest_amount").toString())); 
					}
                    mHomeInvestNum.setText(getString(R.string.home_date_deadline, child.get("date").toString()));
                    mHomeInvestDetail.setEnabled(true);
                    mHomeInvestDetail.setBackgroundResource(R.drawable.shape_button_circle_border_05_ff9500);
                    mHomeInvestDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The borrow id is read when the button is tapped, from the item
                            // captured for this response; a later response sets a new listener.
                            map.put("borrowId", child.get("id").toString());
                            UIManager.switcher(fa, InvestDetailsActivity.class, map);
                        }
                    });
                } else {
                    mHomeInvestDetail.setEnabled(false);
                    mHomeInvestDetail.setBackgroundResource(R.drawable.shape_button_circle_border_05_ececec);
                }
		
                loadbox.success();
                mainLayout.setVisibility(View.VISIBLE);
                resetPullDownView(true);
                // The toast and the flag reset apply only to pull-down refreshes, not to resume or
                // retry loads.
                if (isManually) {
                    isManually = false;
                    Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
                }
               
                // The notice list is requested only after the main data succeeds, so a failed main
                // load also leaves notices unrefreshed.
                dateHandler();
                
            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing or binding exception, such as a missing key, is reported the same
                // way as a server error.
                errListen.onErrorResponse(new VolleyError("请求出现错误"));
            }
        }
    };
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the error, switches the load box to failed and ends the pull animation without
            // touching the timestamp, so a later pull can retry.
            ToastManager.show(fa, error.getMessage());
            loadbox.failed();
            isManually = false;
            resetPullDownView(false);
            L.d("activHH", "error: " + error.getMessage());
        }
    };

    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            dataHandler(jobj);
        }
    };

    private Response.ErrorListener errNoticeListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Notice failures only show a toast; the main content and the load box stay as they
            // are.
            ToastManager.show(fa, error.getMessage());
            L.d("activHH", "error: " + error.getMessage());
        }
    };


    static class LocalAdp extends PagerAdapter {
        /**
         * Starting id given to newly inflated pages, incremented once per new page.
         */
        private int count = 100;
        List<NewsAds> data;

        /**
         * Pool of page views removed by destroyItem and reused by instantiateItem before any new
         * inflation.
         */
        private Queue<View> views = new LinkedList<View>();

        private LayoutInflater lay;

        Context context;

        LocalAdp(Context ct, List<NewsAds> listNews) {
            data = listNews;
            lay = LayoutInflater.from(ct);
            context = ct;
        }

        @Override
        public int getCount() {
            // One page per ad; an empty ad list yields no pages.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View mage = views.poll();

            if (mage == null) {
                mage = lay.inflate(R.layout.news_gallery_page, null);
                mage.setId(count++);
            }
            ImageView iv = (ImageView) mage.findViewById(R.id.mage);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The listener is set again on every instantiation, so a recycled view opens the url
            // of its new position.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads with an empty url are shown but do nothing when tapped.
                    if (!StringUtils.isEmpty(data.get(position).getUrl())) {

                        Intent it = new Intent(context, HomeWebActivity.class);
                        it.putExtra("url", data.get(position).getUrl());
                        context.startActivity(it);
                    }
                }
            });
            ImageManager.getInstance().displayImage(
                    Utils.getImageUrl(data.get(position).getImage_filename()),
                    iv, ImageManager.getViewsHeadOptions());
            container.addView(mage);
            return mage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View mage = (View) object;
            views.add(mage);
            Log.d("** des", mage.getId() + "  id" + " size " + views.size());
            container.removeView(mage);
        }

    }

    private void dataHandler(JSONObject jObj) {
        // -2 means the login expired and opens the login dialog; any other value except -1 shows
        // the server message; -1 loads the list.
        if (JSONManager.getError(jObj) == -2) {
            UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
        } else if (JSONManager.getError(jObj) != -1) {
            Toast.makeText(getActivity(), JSONManager.getMsg(jObj), Toast.LENGTH_LONG).show();
        } else if (JSONManager.getError(jObj) == -1) {
            try {
                mNoticeData.clear();
                // Pending runs are removed before the list is refilled, so the post below starts
                // exactly one rotation chain instead of stacking a second one.
                mHandle.removeCallbacks(mImageRun);
                JSONArray jArr = jObj.getJSONArray("list");
                for (int i = 0; i < jArr.length(); i++) {
                    mNoticeData.add(JSON.parseObject(jArr.get(i).toString(), ActivitysEntity.class));
                }

                // Runs at once; the runnable increments index first, so with three notices and
                // index 0 the first title shown is the one at position 1.
                mHandle.post(mImageRun);
                return;
            } catch (JSONException e) {
                // A parse failure leaves the list cleared and the rotation stopped, because
                // callbacks were already removed above.
                e.printStackTrace();
            }
        }
    }

    // Created on the thread that builds the fragment, so posted runnables run on that thread's
    // looper.
    private Handler mHandle = new Handler();
    // 轮播公告标题
    private Runnable mImageRun = new Runnable() {

        @Override
        public void run() {
            // With no notices the chain ends here and is restarted only by a later post.
            if (mNoticeData.isEmpty()) {
                return;
            }
            index++;
            // Wraps around: with three notices, index 2 becomes 3 and is reset to 0; this also
            // covers a stale index from a longer earlier list.
            if (index >= mNoticeData.size()) {
                index = 0;
            }
            String text = mNoticeData.get(index).getTitle();
            mMarqueeTextView.setText(text);
            // Reschedules itself, so the chain runs until removeCallbacks is called in onPause or
            // before a reload.
            mHandle.postDelayed(this, CONSTANT_TIME);
        }
    };

    /**
     * 请求公告列表
     *
     * @param currPage 页码
     * @param listener 成功回调
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        // The same map is reused per call, so these entries overwrite the previous values.
        paraMapNotice.put("currPage", String.valueOf(currPage));
        paraMapNotice.put("id", "7");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMapNotice), null, listener,
                errNoticeListen);
        requen.add(request);
    }
    public void onDetach() {
        try {
            // Clears the support Fragment's private child fragment manager by reflection, so a
            // later attach does not reuse the manager from the previous attach. A support library
            // without the field has nothing to reset.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // 没有子 Fragment 管理器，无需重置
        } catch (IllegalAccessException e) {
            // An access failure is rethrown unchecked.
            throw new RuntimeException(e);
        }

        // The parent detach runs only after the field has been reset.
        super.onDetach();
    }

	@Override
	public void onClick(View arg0) {
		// Tapping the load status box, typically in its failed state, retries the main request.
		requestData();
	}
	
	private void requestData() {
		// Without a network, the refresh state is reset and the failed state shown, and no request
		// is queued.
		if (!DataHandler.isNetworkConnected(fa)) {
			isManually = false;
			resetPullDownView(false);
			loadbox.failed();
			ToastManager.show(fa, "请检查网络连接");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}
}
