/*
 * Checks the account tab of MainActivity2, selected here by clicking main_tab_borrow. When logged
 * out, the click starts LoginActivity and finishes the main screen. When logged in, the tab fills
 * its balance fields, and the shop row is shown only when the server holds module links. Each
 * logged-in test waits on the total balance text, which is written once the account data has
 * arrived.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account tab sends a logged-out user to log in, and shows a logged-in user's balances from OPT 171. */
public class AccountTest extends AppTest {

	@Test
	public void loggedOutGoesToLogin() throws Exception {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		// Draining the main looper lets the click's posted work run before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void loggedInShowsBalances() throws Exception {
		login("zhangsan", "abc123");
		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The total of 20000 is the 15000 available plus the 5000 frozen, as the next two
				// checks show.
				return LaunchTest.text(m, R.id.user_tv_account_money).equals("账户总额￥20000.00");
			}
		});
		assertEquals("可用余额￥15000.00", LaunchTest.text(m, R.id.user_tv_account_money_use));
		assertEquals("冻结金额￥5000.00", LaunchTest.text(m, R.id.user_tv_account_money_freeze));
		assertEquals(View.VISIBLE, m.findViewById(R.id.user_ll_shop).getVisibility());
		assertEquals("积分兑好礼", LaunchTest.text(m, R.id.user_tv_shop));
	}

	@Test
	public void noModuleLinksHidesTheShopRow() throws Exception {
		// Emptying moduleLinks before login means the account data carries no link, which is what
		// hides the shop row.
		server.state.list("moduleLinks").clear();
		login("zhangsan", "abc123");
		final MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any total means the account data has been applied, so the shop row's visibility
				// is settled.
				return LaunchTest.text(m, R.id.user_tv_account_money).startsWith("账户总额￥");
			}
		});
		assertEquals(View.GONE, m.findViewById(R.id.user_ll_shop).getVisibility());
	}
}
