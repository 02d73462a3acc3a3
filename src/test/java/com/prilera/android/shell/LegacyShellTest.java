package com.prilera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.CallBidActivity;
import com.prilera.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C12: the old main screen: its side menu's grid opens the screens, its account page shows the balances. */
public class LegacyShellTest extends AppTest {

	@Test
	public void sideMenuGridOpensItsScreen() throws Exception {
		login("zhangsan", "abc123");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.top_left_icon).performClick();
		assertTrue(m.getSlidingMenu().isMenuShowing());
		assertEquals("zhangsan", ((TextView) m.findViewById(R.id.btn_user_login)).getText().toString());
		GridView grid = (GridView) m.findViewById(R.id.gridview);
		// the default grid: 招标中, 投标记录, 账户信息, then the add cell
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(CallBidActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oldAccountPageShowsBalances() throws Exception {
		login("zhangsan", "abc123");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) m.findViewById(R.id.main_vp)).getCurrentItem());
		assertEquals("账户总额￥20000.00", text(m, R.id.user_tv_account_money));
		assertEquals("可用余额￥15000.00", text(m, R.id.user_tv_account_money_use));
		assertEquals("冻结金额￥5000.00", text(m, R.id.user_tv_account_money_freeze));
	}

	static String text(MainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}
}
