/*
 * Checks the main screen's Invest tab against the stub's four bids without logging in. The first
 * test waits for the fragment's list to load and checks the default order and row texts. It then
 * taps a sort tab and checks the new order and the fields of some rows, including a reward rate
 * shown apart from the base rate. The second test recreates the activity after choosing the tab,
 * then checks that the invest page is still the one shown and that tapping home still switches
 * pages.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.fragment.InvestFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Invest tab lists the server's bids; a sort tab changes the order. */
public class BidListTest extends AppTest {

	@Test
	public void listsBidsAndSortsByRate() throws Exception {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		m.findViewById(R.id.main_tab_invest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tab pages are tagged by position, "0" for home and "1" for invest.
		final InvestFragment f = (InvestFragment) m.getSupportFragmentManager().findFragmentByTag("1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list fills asynchronously; the wait lasts until all four bids are in.
				return f.listInvest != null && f.listInvest.size() == 4;
			}
		});
		// open bids first, newest first; the full one last
		assertEquals("短期应急借款", title(f, 0));
		assertEquals("物流公司车辆购置借款", title(f, 3));
		assertEquals("已售罄", row(f, 3, R.id.item_tv_invest_state));

		m.findViewById(R.id.top_invest3_tv).performClick();
		// Re-sorting is asynchronous, so the test polls on the first title.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title(f, 0).equals("商贸公司流动资金借款");
			}
		});
		assertEquals("物流公司车辆购置借款", title(f, 1));
		assertEquals("个人消费周转借款", title(f, 2));
		assertEquals("14.50%", row(f, 0, R.id.item_tv_invest_rate_value));
		assertEquals("￥200000.00", row(f, 0, R.id.item_tv_invest_money_value));
		assertEquals("商", row(f, 0, R.id.item_tv_invest_flag));
		assertEquals("抢购中", row(f, 0, R.id.item_tv_invest_state));
		// reward shown apart from the base rate: 12% = 11% + 1%
		assertEquals("11.00%", row(f, 2, R.id.item_tv_invest_rate_value));
		assertEquals("+1.00%", row(f, 2, R.id.item_invest_rate));
	}

	@Test
	public void theChosenTabStaysShownAfterRotation() throws Exception {
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		c.get().findViewById(R.id.main_tab_invest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys and rebuilds the activity, as a rotation does, passing on its saved
		// state.
		MainActivity2 m = c.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The restored screen still shows the invest page and not home.
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("1").isVisible());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("0").isVisible());
		m.findViewById(R.id.main_tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("0").isVisible());
		assertFalse(m.getSupportFragmentManager().findFragmentByTag("1").isVisible());
	}

	static String title(InvestFragment f, int i) {
		return row(f, i, R.id.invest_details_title);
	}

	static String row(InvestFragment f, int i, int id) {
		ListView lv = f.mInvestListView;
		// A null convertView gives a new row built from the adapter's current item.
		View v = f.investAdapter.getView(i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
