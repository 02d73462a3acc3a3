/*
 * Home screen fragment that loads one JSON payload over Volley and fills a loan list, a full-bid
 * list, an auto-looping banner and two rotating ticker lines from it. initView and initData build
 * the views, the request queue and the loading box; requestData starts a request when the load box
 * is clicked or the user pulls down. successLisen parses the reply when "error" is -1 and hands
 * any other code or exception to errListen. After a successful parse, mhandler rotates both
 * tickers every five seconds through the shared count index. isManually links a pull-down to its
 * reply, so only one pull request runs at a time and the "updated" toast appears only for pulled
 * refreshes.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.prilera.android.activity.InnerMessageActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.adapter.FullInvestAdapter;
import com.prilera.android.adapter.HomeInvestAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.FullInvest;
import com.prilera.android.entity.NewsAds;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pagerindicator.AutoLoopViewPager;
import com.prilera.android.pagerindicator.CirclePageIndicator;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshScrollView;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;
import com.prilera.android.view.ListViewForScrollView;
import com.prilera.android.view.LoadStatusBox;
import com.prilera.android.view.RefreshableView;
import com.prilera.android.view.ViewFlow;

import java.text.DecimalFormat;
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
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeFragmentNew extends BaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener{
	
	private RefreshableView mRefreshableView;
	private PullToRefreshScrollView mainLayout;
	private LoadStatusBox loadbox;
	List<Map<String, Object>> mData,mData2;
	private ListViewForScrollView mListView,mListView2;
	private HomeInvestAdapter mAdapter;//抢投标
	private FullInvestAdapter mAdapter2;//满标
	private LinkedList<FullInvest> listFull;
	private String DOMAIN;
	private Map<String, String> paraMap;
	private RequestQueue requen;
	private ViewFlow viewFlow;
	private TextView mTextView01,mTextView02;
	
	private ArrayList<NewsAds> newsAds;//轮播数据
	private AutoLoopViewPager loopView;
	// 定义广告条数据存储变量
	private List<String> ad_list;
	private List<String> ad_list2;
	private TextView tv_ad_invest1, tv_ad_invest2;
	private List<String> ad_list3;
	private List<String> ad_list4;
	/**
	 * Index shared by both tickers; it wraps to 0 once it reaches ad_list's size.
	 */
	private int count = 0;
	/**
	 * Ids of the ticker entries now on screen; the ticker click listeners read them when clicked,
	 * not when they are created.
	 */
	private String zxyz_id,zxmb_id;

	/**
	 * True from a pull-down until its reply or failure is handled; it blocks a second pull request
	 * and triggers the success toast.
	 */
	public boolean isManually;
	/**
	 * Month-day hour:minute text for the pull-to-refresh "last updated" label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_home_container, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initView must run first, because initData calls loadbox.loading() and loadbox is only
		// looked up in initView.
		initView();
		initData();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		// Drops the pending ticker message, so the self-rescheduling rotation stops touching text
		// views once they are destroyed.
		mhandler.removeMessages(1);
		super.onDestroyView();
	}
	
	/**
	 * Ends the pull-down animation; the timestamp is updated only after a successful load, so
	 * failures keep the old label.
	 */
	private void resetPullDownView(boolean updateTime) {
		mainLayout.onPullDownRefreshComplete();
		if (updateTime) {
			mainLayout.setLastUpdatedLabel(mDateFormat.format(new Date()));
		}
	}
	
	void initView() {
		mainLayout = (PullToRefreshScrollView) fa.findViewById(R.id.home_container);
		// Stays hidden until the first successful response makes it visible; until then only the
		// load box shows.
		mainLayout.setVisibility(View.INVISIBLE);
		mainLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Ignores further pulls while a manual request is still outstanding.
				if (!isManually) {
					isManually = true;
					requestData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		// Inflates the home content into the scroll view's inner container, so the later
		// findViewById calls find those widgets.
		View.inflate(fa, R.layout.layout_home_content_new, mainLayout.getRefreshableView());
		
		loadbox = (LoadStatusBox)fa.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		
		ad_list = new ArrayList<String>();
		ad_list2 = new ArrayList<String>();
		ad_list3 = new ArrayList<String>();
		ad_list4 = new ArrayList<String>();
		
		tv_ad_invest1 = (TextView) fa.findViewById(R.id.ad_invest1);
		tv_ad_invest2 = (TextView) fa.findViewById(R.id.ad_invest2);
		fa.findViewById(R.id.top_right_icon3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.switcher(fa, InnerMessageActivity.class);
			}
		});
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		mTextView01 = (TextView)fa.findViewById(R.id.mtextview01);
		// Html.fromHtml turns the <br> into a line break, giving a two-line label.
		mTextView01.setText(Html.fromHtml("优质<br>借款标"));
		mTextView02 = (TextView)fa.findViewById(R.id.mtextview02);
		mTextView02.setText(Html.fromHtml("最新<br>满标"));
		mListView = (ListViewForScrollView)fa.findViewById(R.id.home_invest_lv);
		mListView.setOnItemClickListener(this);
		
		mListView2 = (ListViewForScrollView)fa.findViewById(R.id.home_full_lv);
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The click position indexes listFull directly; this matches because listFull is
				// the list given to mAdapter2.
				int id = listFull.get(arg2).getProduct_id();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("borrowId", id + "");
				UIManager.switcher(fa, InvestDetailsActivity.class, map);
				
			}
		});

	}
	
	private void initData() {
		newsAds = new ArrayList<>();
		listFull = new LinkedList<>();
		// listFull is passed to the adapter once and later cleared and refilled in place, never
		// replaced.
		mAdapter2 = new FullInvestAdapter(fa,listFull);
		DOMAIN = DataHandler.DOMAIN;
		// Parameters are built once here and reused for every later request.
		paraMap = DataHandler.getNewParameters(getActivity(), "122");
		requen = Volley.newRequestQueue(fa);
		
		loadbox.loading();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Each row map in mData carries an "id" entry, passed on as the borrowId extra.
		String id = mData.get(arg2).get("id").toString();
		Map<String, Object> map = new HashMap<>();
		map.put("borrowId", id);
		UIManager.switcher(fa, InvestDetailsActivity.class, map);
	}
	
	private void requestData(){
		// The offline path does the same cleanup as errListen: it clears the manual flag, stops
		// the pull animation and shows the failed state.
		if(!DataHandler.isNetworkConnected(fa)){
			isManually = false;
			resetPullDownView(false);
			loadbox.failed();
			ToastManager.show(fa, "请检查网络连接");
			}else{
				// With a null body, Volley's JsonObjectRequest sends a GET; the reply goes to
				// successLisen and any failure to errListen.
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,successLisen, errListen);
				requen.add(request);
			}
	}
	
	private  Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("首页------" + response.toString());
			
			// Drops trailing zeros and adds the pattern's trailing space, e.g. 5000.50 becomes
			// "5000.5 " and 5000.0 becomes "5000 ".
			DecimalFormat df = new DecimalFormat("############.########### ");
			try {
				// Only an error code of -1 counts as success; any other value shows the generic
				// error message through errListen.
				if(response.getInt("error")==-1){
					// Cleared before refilling, so repeated refreshes do not pile up duplicate
					// entries.
					listFull.clear();
					newsAds.clear();
					mData = DataService.getinvestmainData(response.toString());
					mAdapter = new HomeInvestAdapter(fa, mData, 1);
					mListView.setAdapter(mAdapter);
					
					
					// 满标处理
					JSONArray jary = response.optJSONArray("fullBids");
					if(jary!=null){
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// fastjson builds the object, then several fields are set again from
							// org.json values: "id" becomes product_id and the image filename
							// becomes a full URL.
							FullInvest fullInvest = JSON.parseObject(jary.getJSONObject(i).toString(), FullInvest.class);
							String num = obj.getString("num");
							String apr = obj.getString("apr");
							String bid_image_filename = obj.getString("bid_image_filename");
							Double has_invested_amount = obj.getDouble("has_invested_amount");
							int product_id = obj.getInt("id");
							fullInvest.setApr(apr);
							fullInvest.setHas_invested_amount(has_invested_amount);
							fullInvest.setNum(num);
							fullInvest.setProduct_id(product_id);
							fullInvest.setBid_image_filename(Utils.getImageUrl(bid_image_filename));
							listFull.add(fullInvest);
						}
					}
					
					
					// Setting the adapter again after refilling listFull makes the list redraw
					// with the new rows.
					mListView2.setAdapter(mAdapter2);
					
					// getJSONArray throws when "homeAds" is missing, which lands in the catch
					// block and reports failure, even though the lists above are already filled.
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(response.getJSONArray("homeAds").toString(), NewsAds.class);
					
					loopView = (AutoLoopViewPager) fa.findViewById(R.id.autoLoop);
					LocalAdp localAdp = new LocalAdp(fa, newsAds);
					loopView.setAdapter(localAdp);
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10);
					// The banner advances every 3000 ms; boundary caching keeps the wrap from the
					// last page to the first smooth.
					loopView.setInterval(3000);
					loopView.startAutoScroll();
					
					CirclePageIndicator indy = (CirclePageIndicator) fa.findViewById(R.id.indy);
					indy.setViewPager(loopView);
					indy.requestLayout();
					((SlidingActivity)fa).getSlidingMenu().addIgnoredView(loopView);
					
					// 在借款
					JSONArray jarybids = response.optJSONArray("bids");
					ad_list.clear();
					ad_list3.clear();
					// With no bids the lists stay empty and the first ticker keeps whatever text
					// it already showed.
					if (jarybids != null && jarybids.length() > 0) {
						for (int k = 0; k < jarybids.length(); k++) {
							JSONObject objabids = jarybids.getJSONObject(k);
							String bids_name = objabids.getString("userName");
							Double bids_amount = objabids.getDouble("amount");
							String bids_apr = objabids.getString("apr");
							String bids_strStatus = objabids.getString("strStatus");
							long bids_time = objabids.getJSONObject("time").getLong("time");
							// ad_list3 holds ids in the same order as the ad_list messages, so the
							// handler can pair message k with id k.
							zxyz_id = objabids.getString("id");
							ad_list3.add(zxyz_id);
							String release_time = ActivityUtils.getSimpleDate(bids_time);
							
							// The <br> splits each message into a heading line and a detail line
							// once it passes through Html.fromHtml.
							ad_list.add("Ta在借款<br>会员" + bids_name + " " + release_time+ "发布了借款金额￥"+df.format(bids_amount)+"年利率"+ bids_apr + "%" + bids_strStatus + "...");
						}
						tv_ad_invest1.setText(Html
								.fromHtml(ad_list.get(0)));
					}
					
					// 在理财
					ad_list2.clear();
					ad_list4.clear();
					JSONArray jaryinvest = response.optJSONArray("invests");
					if(jaryinvest != null && jaryinvest.length() >0){
						for(int l =0; l<jaryinvest.length();l++){
							JSONObject objainvest = jaryinvest.getJSONObject(l);
							String invest_name = objainvest.getString("userName");
							// Only the first character of the name is shown, followed by "***"; an
							// empty name throws here and the whole load is reported as failed.
							String invest_name1 = invest_name.substring(
									0, 1);
							Double invest_amount = objainvest.getDouble("amount");
							zxmb_id = objainvest.getString("id");
							ad_list4.add(zxmb_id);
							ad_list2.add("Ta在理财<br>会员" + invest_name1
									+ "***" + " " + "成功借出金额￥"+df.format(invest_amount)+",成功理财。");
						}
						tv_ad_invest2.setText(Html
								.fromHtml(ad_list2.get(0)));
						// Removing first keeps a single rotation chain running even after several
						// refreshes.
						mhandler.removeMessages(1);
						mhandler.sendEmptyMessage(1);
					}
					// All sections are filled by now, so the content is shown and the pull label
					// gets the current time.
					loadbox.success();
					mainLayout.setVisibility(View.VISIBLE);
					resetPullDownView(true);
					if (isManually) {
						isManually = false;
						Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
					}
				}else{
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse or view error in the block above is reported through the same path as
				// a network error.
				errListen.onErrorResponse(new VolleyError("请求出现错误"));
			}
			
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shows the Volley message, switches the load box to failed (clicking it retries), and
			// releases the pull-down guard.
			ToastManager.show(fa, error.getMessage());
			loadbox.failed();
			isManually = false;
			resetPullDownView(false);
			L.d("activityHHH", "error: " + error.getMessage());
			
		}
	};
	
	@Override
	public void onClick(View arg0) {
		// The load box is the only view that uses this listener, so clicking it retries the
		// request.
		requestData();
		
	}

	/**
	 * Message 1 drives ticker rotation. With three loan messages, count goes 0, 1, 2, 0 at
	 * five-second steps, and each tick schedules the next one.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// 设置显示的内容
			if(msg.what ==1){
			// The size checks let one ticker stop changing when its list is shorter than count,
			// while the other keeps rotating.
			if (ad_list.size() > count) {
				tv_ad_invest1.setText(Html.fromHtml(ad_list.get(count)));
				zxyz_id = ad_list3.get(count);
			}
			if (ad_list2.size() > count ) {
				tv_ad_invest2.setText(Html.fromHtml(ad_list2.get(count)));
				zxmb_id = ad_list4.get(count);
			}
			// The listeners are attached again on each tick; they read zxyz_id and zxmb_id when
			// clicked, so they open the entry currently shown.
			tv_ad_invest1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Map<String, Object> map = new HashMap<>();
					map.put("borrowId", zxyz_id);
					UIManager.switcher(fa, InvestDetailsActivity.class, map);
				}
			});
			
			tv_ad_invest2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Map<String, Object> map = new HashMap<>();
					map.put("borrowId", zxmb_id);
					UIManager.switcher(fa, InvestDetailsActivity.class, map);
					
				}
			});
			
			
					count++;
					// Wrapping uses only ad_list's size, so the invest ticker's entries past that
					// size are never reached.
					if (count >= ad_list.size()) {
						count = 0;
					}
				sendEmptyMessageDelayed(1, 5000);
			}else{
				mRefreshableView.finishRefresh();
				Toast.makeText(fa, R.string.toast_text, Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Banner pager adapter with one page per NewsAds entry; pages removed by destroyItem are
	 * queued and reused by instantiateItem.
	 */
	static class LocalAdp extends PagerAdapter{
		List<NewsAds> data;
		Context context;
		private LayoutInflater lay;
		LocalAdp(Context ct,List<NewsAds> listNews){
			data = listNews;
			lay = LayoutInflater.from(ct);
			context = ct;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		/**
		 * Source of view ids for newly inflated pages, starting at 100; they appear only in the
		 * destroyItem log.
		 */
		private int count =100;

		private Queue<View> views = new LinkedList<>(); 
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses a page that destroyItem released, and inflates a new one only when the queue
			// is empty.
			View mage = views.poll();
			if(mage==null){
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView)mage.findViewById(R.id.mage);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The listener is set again on every instantiate, because a reused page's old listener
			// captured a different position.
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ads with an empty or null URL do nothing when clicked; the others open
					// HomeWebActivity with the URL as an extra.
					if(!StringUtils.isEmpty(data.get(position).getUrl())){
						Intent it = new Intent(context, HomeWebActivity.class);
						it.putExtra("url", data.get(position).getUrl());
						context.startActivity(it);
					}
				}

			});
			ImageManager.getInstance().displayImage(Utils.getImageUrl(data.get(position).getImage_filename()), iv, ImageManager.getViewsHeadOptions());
			container.addView(mage);
			return  mage;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View)object;
			// The removed page goes back into the queue for the next instantiateItem instead of
			// being thrown away.
			views.add(mage);
			Log.d("** des", mage.getId()+"  id"+" size "+views.size());
			container.removeView(mage);
		}
		
	}
}
