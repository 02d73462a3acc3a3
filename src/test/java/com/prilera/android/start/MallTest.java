/*
 * Runs the main screen's score tab under Robolectric and checks what the mall WebView is told to
 * load. The first test logs in and expects three things: the page URL carries userId u1, the
 * "jsObj" bridge answers AndroidAPPlogin() by loading androidCallBack('u1'), and a link passed to
 * the WebViewClient starts ScoreMallWebActivity with the link in its "url" extra. The second test
 * skips login and expects an empty userId. It then expects the same bridge call to finish the main
 * screen and start LoginActivity.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.activity.ScoreMallWebActivity;
import com.prilera.android.fragment.ScoreMallFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The mall tab loads the mall page with the user id and answers the page's login question. */
public class MallTest extends AppTest {

	@Test
	public void loadsPageWithUserIdAndConfirmsLogin() throws Exception {
		login("zhangsan", "abc123");
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_score).performClick();
		// Clicking the tab only queues work on the main looper, so idling it is what lets the
		// fragment load its page before the WebView shadow is read.
		shadowOf(Looper.getMainLooper()).idle();
		final WebView web = (WebView) m.findViewById(R.id.mianWebview);
		assertEquals("https://www.mall-host.example/wechat/mall/home/androidAPP?userId=u1", shadowOf(web).getLastLoadedUrl());
		// the page asks whether the user is logged in
		((ScoreMallFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("jsObj")).AndroidAPPlogin();
		// The answer is polled through waitFor rather than asserted at once; it must end as a load
		// of the androidCallBack script carrying the same id that was in the page URL.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "javascript:androidCallBack('u1')".equals(shadowOf(web).getLastLoadedUrl());
			}
		});
		// a link in the page opens in its own screen
		String link = "https://www.mall-host.example/wechat/mall/goods?id=3";
		// The client is called directly, as the WebView would on a link; what matters here is the
		// activity started, not the method's return value.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		Intent it = shadowOf(m).getNextStartedActivity();
		assertEquals(ScoreMallWebActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(link, it.getStringExtra("url"));
	}

	@Test
	public void loggedOutPageSendsToLogin() throws Exception {
		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_score).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = (WebView) m.findViewById(R.id.mianWebview);
		// Without a login the userId parameter is still sent, only empty.
		assertEquals("https://www.mall-host.example/wechat/mall/home/androidAPP?userId=", shadowOf(web).getLastLoadedUrl());
		((ScoreMallFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("jsObj")).AndroidAPPlogin();
		// The main screen must be finishing before the started activity is checked, so the
		// LoginActivity assertion only runs once this poll succeeds.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return m.isFinishing();
			}
		});
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}
