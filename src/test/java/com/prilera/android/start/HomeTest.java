/*
 * Covers Home in MainActivity2 while logged out. The first test waits for a notice, checks for two
 * banners and checks that the notice changes after 4 s of looper time. It then triggers a pull
 * refresh and waits for its toast. The banner test builds page 1 of the AutoLoopViewPager through
 * its adapter, clicks its image, and opens the started HomeWebActivity to read the URL its WebView
 * loaded. The last test removes the active network before the screen starts.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.HomeWebActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.pagerindicator.AutoLoopViewPager;
import com.prilera.android.pulltorefresh.PullToRefreshScrollView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home shows the banners, the featured bid and the notices; a pull refreshes; no network is told. A banner opens its page. */
public class HomeTest extends AppTest {

	@Test
	public void bannersNoticesAndManualRefresh() throws Exception {
		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LaunchTest.text(m, R.id.home_tv_item_notice).length() > 0;
			}
		});
		assertEquals(2, ((AutoLoopViewPager) m.findViewById(R.id.autoLoop)).getAdapter().getCount());
		String notice = LaunchTest.text(m, R.id.home_tv_item_notice);
		// Either notice may come first, so both are accepted.
		assertTrue(notice, notice.equals("春节期间提现安排公告") || notice.equals("系统升级维护公告"));
		// the next notice after 4 s
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertTrue(!notice.equals(LaunchTest.text(m, R.id.home_tv_item_notice)));

		((PullToRefreshScrollView) m.findViewById(R.id.home_container)).doPullRefreshing(true, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已更新至最新数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void bannerWithALinkOpensItsWebPage() throws Exception {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		final AutoLoopViewPager pager = (AutoLoopViewPager) m.findViewById(R.id.autoLoop);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
			}
		});
		// The adapter builds page 1 directly, so its image can be clicked without scrolling the
		// pager.
		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		page.findViewById(R.id.mage).performClick();
		Intent it = shadowOf(m).getNextStartedActivity();
		assertEquals(HomeWebActivity.class.getName(), it.getComponent().getClassName());
		HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, it).setup().get();
		// The expected URL joins the test server's base URL with the banner's page path.
		assertEquals(server.url() + "/public/appWebView/safetyAssurance.html",
				shadowOf((WebView) web.findViewById(R.id.mianWebview)).getLastLoadedUrl());
	}

	@Test
	public void noNetworkShowsHint() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen shows the hint toast and keeps home_container
		// invisible.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, m.findViewById(R.id.home_container).getVisibility());
	}
}
