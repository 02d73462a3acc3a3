package com.prilera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.CallBidActivity;
import com.prilera.android.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C12: the old main screen: its side menu shows the balances and its grid opens the screens; C3: its borrow tab lists the loan products. */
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
	public void sideMenuShowsBalancesAndBorrowTabListsLoanProducts() throws Exception {
		login("zhangsan", "abc123");
		final MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		String amount = text(m, R.id.ic_amount);
		assertTrue(amount, amount.contains("账户总额：2.00万") && amount.contains("可用余额：1.50万"));
		m.findViewById(R.id.main_tab_borrow).performClick();
		assertEquals(2, ((android.support.v4.view.ViewPager) m.findViewById(R.id.main_vp)).getCurrentItem());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) m.findViewById(R.id.list);
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
	}

	static String text(MainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}
}
