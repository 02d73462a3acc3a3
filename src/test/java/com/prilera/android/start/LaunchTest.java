/*
 * Follows app start through SplashActivity. With no first_pref isFirst flag stored, the splash
 * starts GuideActivity at once. The guide's start button appears only on the third page; it leads
 * to MainActivity2 and stores isFirst as false. Once that flag is false, the splash waits five
 * seconds before starting MainActivity2, whose Home shows the featured bid. The skip button leaves
 * at once, and backing out and destroying the splash during the wait starts nothing. text reads a
 * TextView and is shared with the other start tests.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.GuideActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.activity.SplashActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launch → splash → main screen (Home shows the server's featured bid); a first launch shows the guide first. */
public class LaunchTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideThenMain() throws Exception {
		// No isFirst value is stored here, so this counts as a first launch, and the guide is
		// started before any looper time passes.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		View start = g.findViewById(R.id.guide_start);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) g.findViewById(R.id.guide_pager)).setCurrentItem(2);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainActivity2.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		// getBoolean defaults to true here, so false proves the guide wrote the flag.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirst", true));
	}

	@Test
	public void afterFiveSecondsHomeShowsFeaturedBid() throws Exception {
		// Committing isFirst as false before building the splash skips the guide and takes the
		// timed path.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started after 4 seconds, and one more second starts the main screen, which
		// puts the delay between 4 and 5 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class, main).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Home is filled from the server's featured bid, so the wait is on its title.
				return "个人消费周转借款".equals(text(m, R.id.fm_home_title));
			}
		});
		assertEquals("按月还款、等额本息", text(m, R.id.home_invest_detail_type));
		assertEquals("100元起投", text(m, R.id.home_invest_account_num));
		assertEquals("期限 3个月", text(m, R.id.fmu_home_invest_num));
	}

	@Test
	public void skipLeavesAtOnce() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.activity_jump).performClick();
		// Draining the looper runs the work the skip click posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the pending 5 s message was removed: nothing opens a second time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backDuringTheWaitOpensNothingLater() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		// Back during the wait, then the full pause, stop and destroy cycle. Since nothing may
		// start in the 6 s after, the pending delayed start must go away with the screen.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
