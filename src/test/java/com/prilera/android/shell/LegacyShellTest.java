/*
 * Drives the older MainActivity shell, reached through oldMain after login. The top-left icon
 * opens its side menu, which shows the user name, a grid of feature cells and the balances.
 * Tapping a grid cell starts that cell's screen. The last cell starts AddFeaturesActivity, whose
 * result is handed back by hand so the test can check that the grid grows. The borrow tab switches
 * the pager, and its list loads two products.
 */
package com.prilera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.AddFeaturesActivity;
import com.prilera.android.activity.CallBidActivity;
import com.prilera.android.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The old main screen from its launcher entry: its side menu shows the balances and its grid opens and adds screens; its borrow tab lists the loan products. */
public class LegacyShellTest extends AppTest {

	@Test
	public void sideMenuGridOpensItsScreen() throws Exception {
		login("zhangsan", "abc123");
		MainActivity m = oldMain();
		m.findViewById(R.id.top_left_icon).performClick();
		assertTrue(m.getSlidingMenu().isMenuShowing());
		assertEquals("zhangsan", ((TextView) m.findViewById(R.id.btn_user_login)).getText().toString());
		GridView grid = (GridView) m.findViewById(R.id.gridview);
		// the default grid: 招标中, 投标记录, 账户信息, then the add cell
		assertEquals(4, grid.getAdapter().getCount());
		// Position 0 is the 招标中 cell, whose click starts CallBidActivity.
		grid.performItemClick(null, 0, 0);
		assertEquals(CallBidActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedCellShowsInTheGridAtOnce() throws Exception {
		login("zhangsan", "abc123");
		MainActivity m = oldMain();
		m.findViewById(R.id.top_left_icon).performClick();
		GridView grid = (GridView) m.findViewById(R.id.gridview);
		// Position 3 is the add cell, the last of the four.
		grid.performItemClick(null, 3, 0);
		// The start intent is peeked, not taken, so next can still consume it. It is kept so the
		// result below can be matched to it.
		Intent it = shadowOf(m).peekNextStartedActivity();
		AddFeaturesActivity add = next(m, AddFeaturesActivity.class);
		// 借款账单, the first of the list, joins the three cells already checked
		((ListView) add.findViewById(R.id.add_features_lv)).setItemChecked(0, true);
		add.findViewById(R.id.top_right_ll).performClick();
		// The AddFeaturesActivity result code and intent are delivered to m by hand, against the
		// intent that started it, so m's result handling runs.
		shadowOf(m).receiveResult(it, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Three checked cells plus 借款账单 and the add cell make 5, with the new cell first.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("借款账单", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_title)).getText().toString());
	}

	@Test
	public void sideMenuShowsBalancesAndBorrowTabListsLoanProducts() throws Exception {
		login("zhangsan", "abc123");
		final MainActivity m = oldMain();
		String amount = text(m, R.id.ic_amount);
		assertTrue(amount, amount.contains("账户总额：2.00万") && amount.contains("可用余额：1.50万"));
		m.findViewById(R.id.main_tab_borrow).performClick();
		// Index 2 of main_vp is the page the borrow tab selects.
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
