/*
 * Drives the content screens end to end: the More tab's rows, the notice list and its detail, the
 * help chain of category, title and article, the safety web page, the about pages and the news
 * tabs. Each test opens a screen and presses a view. It then takes the intent that the press
 * queued with started and builds the next activity from it with open. Data reaches the screens
 * later than their creation, so list counts, titles and web content are all checked through
 * waitFor conditions rather than asserted straight after opening. Fragments inside pagers are
 * reached through page.
 */
package com.prilera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.ActivitysEntity;
import com.prilera.android.entity.NewsDetail;
import com.prilera.android.fragment.MoreFragment;
import com.prilera.android.fragment.NewsFragment;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Notices, help, web pages, about us and news against the stand-in. */
public class ContentJobsTest extends AppTest {

	/**
	 * setup() takes the activity through its create, start and resume steps. Idling the main
	 * looper afterwards runs whatever the screen posted during them, so callers see views that
	 * those posted tasks fill.
	 */
	static <T extends Activity> T open(Class<T> cls, Intent it) {
		T a = Robolectric.buildActivity(cls, it).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** A fragment hosted in an otherwise empty screen. */
	static <T extends Fragment> T host(T f) {
		// RecentNewsActivity serves only as a container. The fragment covers the whole content
		// area, and executePendingTransactions applies the commit now, so getView is non-null when
		// this returns.
		RecentNewsActivity a = open(RecentNewsActivity.class, null);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	/** The More tab's row, pressed: the screen it opens. */
	static Intent more(int row) throws Exception {
		// The press must start another screen; a row that starts nothing would leave started with
		// no queued intent to wait for.
		MoreFragment m = host(new MoreFragment());
		m.getView().findViewById(row).performClick();
		return started(m.getActivity());
	}

	/**
	 * peekNextStartedActivity leaves the queued intent in place while polling, and
	 * getNextStartedActivity then removes it. A second call therefore sees only a later start.
	 */
	static Intent started(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The pull-to-refresh lists wrap their data adapter in a HeaderViewListAdapter, and unwrapping
	 * gives counts and items without the header rows. ListView positions still include the header,
	 * which is why the tests click and read position 1 for the first data row.
	 */
	static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The adapter is checked for null first because a list may have none set until its data
	 * arrives.
	 */
	static void rowsAre(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && rows(lv).getCount() == n;
			}
		});
	}

	static void shows(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * The web views are filled with loadDataWithBaseURL, not a URL, so the check reads the last
	 * HTML handed to them and looks for a fragment of the article body.
	 */
	static void pageHas(final WebView w, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(w).getLastLoadDataWithBaseURL() != null
						&& shadowOf(w).getLastLoadDataWithBaseURL().data.contains(text);
			}
		});
	}

	/**
	 * FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<index>. For
	 * example, index 2 is the third page of that pager.
	 */
	static Fragment page(Activity a, int pager, int index) {
		return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + index);
	}

	@Test
	public void r29_noticesListAndARowShowsItsText() throws Exception {
		// Position 1 is the first notice because position 0 is the list header. Its id extra, 201,
		// is what the detail screen is opened with.
		Intent it = more(R.id.more_rl_item_notice);
		MessageListActivity list = open(MessageListActivity.class, it);
		ListView lv = (ListView) list.findViewById(R.id.lv_activitys_list);
		rowsAre(lv, 2);
		assertEquals("春节期间提现安排公告", ((ActivitysEntity) lv.getItemAtPosition(1)).getTitle());
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		it = started(list);
		assertEquals("201", it.getStringExtra("id"));
		NewsDetailActivity detail = open(NewsDetailActivity.class, it);
		shows(detail, R.id.news_title, "春节期间提现安排公告");
		assertEquals("56", ((TextView) detail.findViewById(R.id.news_read_times)).getText().toString());
		pageHas((WebView) detail.findViewById(R.id.news_content), "节后第一个工作日到账");
	}

	@Test
	public void r30_helpCategoryThenTitleThenArticle() throws Exception {
		// Each level is opened from a click on the previous list's first data row, after waiting
		// for its two rows.
		HelpActivity help = open(HelpActivity.class, more(R.id.more_rl_item_help));
		ListView lv = (ListView) help.findViewById(R.id.help_prlv);
		rowsAre(lv, 2);
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		HelpListActivity titles = open(HelpListActivity.class, started(help));
		lv = (ListView) titles.findViewById(R.id.help_list_prlv);
		rowsAre(lv, 2);
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		HelpDesActivity article = open(HelpDesActivity.class, started(titles));
		shows(article, R.id.news_title, "如何注册账户？");
		pageHas((WebView) article.findViewById(R.id.mWebview), "填写手机号和短信验证码");
	}

	@Test
	public void r31_safetyRowOpensTheServersPage() throws Exception {
		Intent it = more(R.id.more_rl_item_safe);
		HomeWebActivity web = open(HomeWebActivity.class, it);
		String url = shadowOf((WebView) web.findViewById(R.id.mianWebview)).getLastLoadedUrl();
		// Unlike the notices, the safety row loads a fixed path under DataHandler.DOMAIN as a URL.
		// The test then fetches that URL itself to check that the server serves the page.
		assertEquals(DataHandler.DOMAIN + "/public/appWebView/safetyAssurance.html", url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("安全保障"));
	}

	@Test
	public void r32_aboutPagesShowTheServersTexts() throws Exception {
		AboutMeActivity about = open(AboutMeActivity.class, more(R.id.more_rl_item_about));
		pageHas((WebView) page(about, R.id.more_viewpager_about_me, 0).getView().findViewById(R.id.about_webview),
				"普利拉金融是一家网络借贷信息中介平台");
		// Pressing the group radio button turns the pager to its third page. Idling lets the
		// switch and the page's load start before page looks up fragment 2.
		about.findViewById(R.id.more_rb_about_group).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pageHas((WebView) page(about, R.id.more_viewpager_about_me, 2).getView().findViewById(R.id.about_webview),
				"集团业务涵盖金融服务与资产管理");
	}

	@Test
	public void c9_newsTabsListNewsByTypeAndTheBannerOpensItsArticle() throws Exception {
		NewsFragment news = host(new NewsFragment());
		// The tabs are built from loaded news types, so the group is empty at first and the wait
		// expects two children.
		final RadioGroup tabs = (RadioGroup) news.getView().findViewById(R.id.radioGroup);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("行业资讯", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals("平台累计成交额突破十亿", firstNews(news, 0, 2));
		((RadioButton) tabs.getChildAt(1)).setChecked(true);
		// Checking tab 1 moves the pager; the second tab's list then holds one news item.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络借贷信息中介管理办法解读", firstNews(news, 1, 1));
		// The banner image sits on the pager's first page, and clicking it opens the same article
		// as the first tab's first news.
		ImageView banner = (ImageView) page(news.getActivity(), R.id.news_pager, 0).getView().findViewById(R.id.mage);
		picture(banner);
		banner.performClick();
		NewsDetailActivity detail = open(NewsDetailActivity.class, started(news.getActivity()));
		shows(detail, R.id.news_title, "平台累计成交额突破十亿");
	}

	/** Waits until the tab's list holds n news and gives the first title. */
	static String firstNews(NewsFragment news, int tab, int n) throws Exception {
		// getRefreshableView gives the inner ListView. rows(lv).getItem(0) is then the first data
		// item, whereas lv.getItemAtPosition(0) would be the header.
		View v = page(news.getActivity(), R.id.news_pager, tab).getView();
		ListView lv = ((PullToRefreshListView) v.findViewById(R.id.pullView)).getRefreshableView();
		rowsAre(lv, n);
		return ((NewsDetail) rows(lv).getItem(0)).getTitle();
	}
}
