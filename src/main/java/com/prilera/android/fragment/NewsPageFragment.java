/*
 * Shows one news category as a pull-to-refresh list whose header is an auto-looping image
 * carousel. Each load builds a parameter map for request "131" with the category id and currPage
 * and sends it through DataHandler. The shared handNews handler then parses the JSON reply via
 * processData into the adapter and updates page, hasMore and cachedTime. The refresh flag tells
 * the handler whether to clear the list first, so it must be set before a request goes out. The
 * status box's click handler retries, first from the on-disk cache when the last successful load
 * is under 30 minutes old, otherwise from the network.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.NewsDetailActivity;
import com.prilera.android.adapter.NewsAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.NewsAds;
import com.prilera.android.entity.NewsDetail;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.Utils;
import com.prilera.android.pagerindicator.AutoLoopViewPager;
import com.prilera.android.pagerindicator.CirclePageIndicator;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.android.slidingmenu.lib.SlidingMenu;
import com.prilera.android.slidingmenu.lib.ui.SlidingActivity;
import com.prilera.android.utils.CacheUtils;
import com.prilera.android.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表界面fragment
 * 
 * 
 */
public class NewsPageFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Next page to request; processData advances it by one after each non-empty reply, and every
	 * page-1 reload resets it to 1.
	 */
	private int page;// 新闻分页请求时的参数page
	private RequestQueue requen;
	private PullToRefreshListView pullView;// 刷新的主列表
	private NewsAdapter newsAdp;
	private String categoryId, categoryName;
	private ArrayList<NewsAds> nas;
	/**
	 * True for page-1 loads, so the handler clears the list before adding; false for pull-up
	 * loads, which append.
	 */
	private boolean refresh;// 是否是刷新状态标记
	private boolean hasMore;// 是否有更多数据
	private LoadStatusBox box;
	private AutoLoopViewPager loopView;
	/**
	 * 30 minutes in milliseconds (30 × 60 × 1000 = 1,800,000); the retry button does not reuse
	 * cached data older than this.
	 */
	private final long CACHETIME = 30 * 60 * 1000;
	/**
	 * Time of the last successful network load. It is 0 until then, so the retry handler's cache
	 * check fails because now minus 0 is far beyond 30 minutes.
	 */
	private long cachedTime;

	public NewsPageFragment() {
		super();
	}

	/**
	 * 创建新闻Fragment实例的方法
	 * 
	 * @param b
	 *            包含 categoryId是新闻的一级菜单id、categoryName是新闻的一级的菜单名字
	 */
	public static NewsPageFragment getNewInstance(Bundle b) {
		NewsPageFragment n = new NewsPageFragment();
		n.setArguments(b);
		return n;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each fragment instance owns its own request queue, created from the host activity.
		requen = Volley.newRequestQueue(parent);

		Bundle b = getArguments();
		categoryId = b.getString("categoryId");
		categoryName = b.getString("categoryName");
		// Carousel entries come from the arguments; LocalAdp replaces a null list with an empty
		// one and pads an empty list with one blank item.
		nas = b.getParcelableArrayList("headSource");
		hasMore = true;
		cachedTime = 0;

		// After recreation only page and cachedTime come back; the list itself is refilled by the
		// request in onResume.
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("page", 1);
			cachedTime = savedInstanceState.getLong("cachedTime");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View head = inflater.inflate(R.layout.news_gary, null);
		loopView = (AutoLoopViewPager) head.findViewById(R.id.autoLoop);
		loopView.setAdapter(new LocalAdp(parent, nas));
		loopView.setBoundaryCaching(true);
		loopView.setAutoScrollDurationFactor(10.0);
		loopView.setInterval(3000);
		CirclePageIndicator indy = (CirclePageIndicator) head
				.findViewById(R.id.indy);
		indy.setViewPager(loopView);

		View tarView = inflater.inflate(R.layout.news_page, container, false);
		pullView = (PullToRefreshListView) tarView.findViewById(R.id.pullView);
		final ListView lv = ListViewUtils.getListView(pullView, false, parent);
		// Scroll loading stays off until processData receives a non-empty page, so an empty list
		// never triggers pull-up loading.
		pullView.setPullLoadEnabled(false);
		pullView.setScrollLoadEnabled(false);
		lv.setOnItemClickListener(this);
		// The header goes in before setAdapter, which ListView requires on older Android versions.
		// It also becomes row 0, which is why onItemClick subtracts one.
		lv.addHeaderView(head);
		newsAdp = new NewsAdapter(parent, new ArrayList<NewsDetail>());
		lv.setAdapter(newsAdp);
		pullView.setOnRefreshListener(this);
		box = (LoadStatusBox) tarView.findViewById(R.id.loadStatusBox);
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with the last load 10 minutes ago, 600,000 < 1,800,000, so the cached
				// replies for "news"+categoryId are tried before the network.
				if (System.currentTimeMillis() - cachedTime < CACHETIME) {
					List<String> rs = CacheUtils.readJson(parent, "news"
							+ categoryId);
					if (rs.size() > 0) {
						// Only the first cached string that parses is used, and the return skips
						// the network request. A string that fails to parse is logged and the next
						// one is tried.
						for (String pros : rs) {
							try {
								JSONObject j = new JSONObject(pros);
								processData(j);
								newsAdp.notifyDataSetChanged();
								pullView.setHasMoreData(hasMore);
								box.success();
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

				Map<String, String> paraNews = DataHandler.getNewParameters(
						getActivity(), "131");
				// Falls back to a fresh page-1 load; refresh is set so the handler clears whatever
				// the list already holds.
				page = 1;
				paraNews.put("id", categoryId);
				paraNews.put("currPage", page + "");
				L.d("http   " + DataHandler.getBuildUrl(paraNews));
				refresh = true;
				DataHandler.sendSilenceRequest(requen, paraNews, parent,
						handNews);

			}
		});
		// The box shows loading until the handler reports success or failure.
		box.loading();

		int index = getArguments().getInt("index", -1);
		Activity activity = getActivity();
		// For the first page (argument "index" 0) inside a sliding activity, the carousel header
		// is added to the sliding menu's ignored views, so swipes on it stay with the carousel.
		if (index == 0 && activity instanceof SlidingActivity) {
			final SlidingMenu sMenu = ((SlidingActivity) activity)
					.getSlidingMenu();
			sMenu.addIgnoredView(head);
		}

		return tarView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 with refresh set, so returning to the fragment replaces the
		// list with fresh data.
		setOnResumeRequest();
	}

	private void setOnResumeRequest() {
		Map<String, String> paraNews = DataHandler.getNewParameters(
				getActivity(), "131");
		page = 1;// 去网络请求要把原来分页信息刷回1
		paraNews.put("id", categoryId);
		paraNews.put("currPage", page + "");
		L.d("http--->" + DataHandler.getBuildUrl(paraNews));
		refresh = true;
		DataHandler.sendSilenceRequest(requen, paraNews, parent, handNews);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Persists the last load time per category, keyed by categoryId, in the "timeCachingNews"
		// preferences.
		parent.getSharedPreferences("timeCachingNews", Context.MODE_PRIVATE)
				.edit().putLong(categoryId, cachedTime).apply();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
		outState.putLong("cachedTime", cachedTime);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// refresh true and page 1 make the handler clear the list before adding the new first
		// page.
		refresh = true;
		page = 1;
		requestNewsData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the page value processData already advanced, so the next page is appended.
		refresh = false;
		requestNewsData();

	}

	@Override
	public void onItemClick(AdapterView<?> par, View view, int position,
			long id) {
		Intent it = new Intent(parent, NewsDetailActivity.class);
		it.putExtra("id", id + "");
		it.putExtra("name", categoryName);
		// position counts the carousel header as row 0, so position − 1 indexes the adapter data.
		String i = String.valueOf(((NewsDetail) newsAdp.getData().get(position - 1))
				.getRead_count());
		it.putExtra("read_times", i);
		startActivity(it);
	}

	private void requestNewsData() {
		Map<String, String> paraNews = DataHandler.getNewParameters(
				getActivity(), "131");
		paraNews.put("id", categoryId);
		paraNews.put("currPage", page + "");
		L.d("http   " + DataHandler.getBuildUrl(paraNews));
		// The request reads page but does not touch refresh; callers set both first.
		DataHandler.sendListRequest(requen, paraNews, parent, handNews);
	}

	private void processData(JSONObject j) throws JSONException {
		// The key spelled "totleNum" holds the server's total item count for the category.
		int totalSize = j.getInt("totleNum");
		JSONArray jsnario = j.getJSONArray("list");
		List<NewsDetail> lews = new ArrayList<NewsDetail>();
		NewsDetail naid;
		// An empty list leaves page unchanged and scroll loading as it was.
		if (jsnario.length() > 0) {
			for (int i = 0; i < jsnario.length(); i++) {
				JSONObject ja = jsnario.getJSONObject(i);
				naid = JSON.parseObject(ja.toString(), NewsDetail.class);
				// Each item's "time" object carries a nested "time" number, stored on the entity
				// via setMillTime.
				long readNews = ja.getJSONObject("time").getLong(
						"time");
				naid.setMillTime(readNews);
				lews.add(naid);
			}
			page++;
			if (!pullView.isScrollLoadEnabled())
				pullView.setScrollLoadEnabled(true);
		}
		newsAdp.addAll(lews);
		// Example: with totleNum 25 and 10 items per reply, the third reply brings the adapter to
		// 25 items. Since 25 <= 25, hasMore becomes false and pull-up loading stops.
		if (totalSize <= newsAdp.getCount())// 当前的数量达到总量
			hasMore = false;
	}

	/**
	 * 接收并处理数据请求的结果
	 */
	private Handler handNews = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 200 means success; any other value marks the box failed and keeps the current
			// list.
			if (msg.what == 200) {
				if (refresh) {// 刷新就重置
					newsAdp.clear();
					hasMore = true;
				}
				try {
					processData((JSONObject) msg.obj);
					newsAdp.notifyDataSetChanged();
					pullView.setLastUpdatedLabel(Utils.getDate("MM-dd HH:mm",
							new Date()));
					// The raw reply is cached under "news"+categoryId. The last argument is
					// !refresh, so pull-up pages and page-1 reloads are written with different
					// flags.
					CacheUtils.writeJson(parent, msg.obj.toString(), "news"
							+ categoryId, !refresh);// 缓存数据
					// Set only after parsing succeeds; a JSONException skips the cache write, this
					// timestamp and box.success().
					cachedTime = System.currentTimeMillis();
					box.success();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				box.failed();
			}
			// Both refresh indicators are closed on every reply, success or not.
			pullView.onPullDownRefreshComplete();
			pullView.onPullUpRefreshComplete();
			pullView.setHasMoreData(hasMore);
		}
	};

	/**
	 * 图片轮循的加载对象
	 */
	static class LocalAdp extends PagerAdapter {
		List<NewsAds> data;
		/**
		 * Pages removed by destroyItem wait here, and instantiateItem reuses them before inflating
		 * new ones.
		 */
		private Queue<View> views;
		private LayoutInflater lay;
		/**
		 * Id for the next newly inflated page; it starts at 100 and grows by one per inflation.
		 */
		private int count = 100;
		Context context;

		LocalAdp(Context ct, List<NewsAds> listNews) {
			views = new LinkedList<View>();
			data = listNews;
			if (data == null) {
				data = new ArrayList<NewsAds>();
			}
			// A single blank entry keeps the pager from being empty, so one empty page is shown.
			if (data.isEmpty()) {// 为了出现一个空的界面
				NewsAds na = new NewsAds();
				na.setId("0");
				na.setImage_filename("");
				na.setTitle("");
				na.setUrl("");
				na.setRead_count("");
				data.add(na);
			}
			lay = LayoutInflater.from(ct);
			context = ct;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View mage = views.poll();
			if (mage == null) {// 缓存不够添加到ViewPage并传递给回调函数
				mage = lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			// The listener is set anew each time, because a recycled view would otherwise keep the
			// position of the page it showed before.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, NewsDetailActivity.class);
					it.putExtra("id", data.get(position).getId());
					it.putExtra("read_times", data.get(position).getRead_count());
					context.startActivity(it);
				}
			});
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			TextView tv = (TextView) mage.findViewById(R.id.news_info);
			tv.setText(data.get(position).getTitle());

			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View) object;
			// Queued before removal so that instantiateItem can rebind it to another position.
			views.add(mage);// 移除时加入缓存以利用
			container.removeView(mage);
		}

	}

}
