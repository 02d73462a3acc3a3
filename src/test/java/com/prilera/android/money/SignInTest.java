/*
 * Signs in twice as zhangsan (u1) from the account tab of MainActivity2 and checks that points are
 * granted only once. The first click shows a success dialog; after 2.5 seconds of main-looper time
 * the sign screen is started, and the test builds it from that intent. The second pass rebuilds
 * the account tab so it loads today's signed state. The icon then starts the sign screen directly,
 * and the stored points stay at 125.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.activity.SignSuccessActiivty;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The account tab's sign icon signs in once a day; the sign screen shows the points. */
public class SignInTest extends AppTest {

	/** The account tab, once OPT 171 has told it whether today is signed. */
	private MainActivity2 accountTab() throws Exception {
		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The label starting with 账户总额￥ shows that the tab's data has loaded.
				return ((TextView) m.findViewById(R.id.user_tv_account_money)).getText().toString().startsWith("账户总额￥");
			}
		});
		return m;
	}

	private void profileShows(final SignSuccessActiivty s, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) s.findViewById(R.id.tv_profile)).getText().toString().equals(text);
			}
		});
	}

	@Test
	public void signingInTwiceGivesPointsOnce() throws Exception {
		login("zhangsan", "abc123");
		MainActivity2 m = accountTab();
		m.findViewById(R.id.user_info_title).findViewById(R.id.pub_tv_ext).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView t = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_dialog_text);
				return t != null && t.getText().toString().equals("签到成功,您成功领取5积分");
			}
		});
		// Advances the main looper by 2500 ms so the delayed start of the sign screen runs before
		// it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(SignSuccessActiivty.class.getName(), next.getComponent().getClassName());
		SignSuccessActiivty s = Robolectric.buildActivity(SignSuccessActiivty.class, next).setup().get();
		// 125 points after the 5 just granted.
		profileShows(s, "我的积分\n125");
		assertTrue(((TextView) s.findViewById(R.id.tv_today_point)).getText().toString().contains("5"));

		// signed today: the icon opens the sign screen directly, and no more points are given
		m = accountTab();
		m.findViewById(R.id.user_info_title).findViewById(R.id.pub_tv_ext).performClick();
		// Already signed: the same click starts the sign screen at once, with no dialog awaited.
		assertEquals(SignSuccessActiivty.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		profileShows(Robolectric.buildActivity(SignSuccessActiivty.class).setup().get(), "我的积分\n125");
		// Server points still at 125 prove the second sign-in granted nothing.
		assertEquals(125, server.state.find("profiles", "userId", "u1").getIntValue("point"));
	}
}
