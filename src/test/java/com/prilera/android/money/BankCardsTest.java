/*
 * Drives the card-list screen against the stub server under two accounts. zhangsan's account must
 * yield exactly one card row, and the test checks its bank and masked tail. lisi's account must
 * yield a warning dialog whose confirm button starts the recharge screen. Each test logs in before
 * building the activity and then waits for the screen to change, because the screen is filled
 * after setup returns.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.CreditSetActivity;
import com.prilera.android.lianlian.LianLianPayActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The bank card list shows the server's cards; without one the user is sent to recharge. */
public class BankCardsTest extends AppTest {

	@Test
	public void listShowsServersCards() throws Exception {
		login("zhangsan", "abc123");
		CreditSetActivity a = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.credit_list);
		// A count of 1 means the user's single card has arrived; before that the adapter may still
		// be empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		// Row 0 is built straight from the adapter with no convertView, so the bound text can be
		// read without laying out the list.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("工商银行", ((TextView) row.findViewById(R.id.credit_bank)).getText().toString());
		assertEquals("尾号0123", ((TextView) row.findViewById(R.id.credit_account)).getText().toString());
	}

	@Test
	public void noCardLeadsToRecharge() throws Exception {
		login("lisi", "lisi888");
		CreditSetActivity a = Robolectric.buildActivity(CreditSetActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: a dialog without the warn text view is some other
				// dialog, and calling findViewById on a null dialog would throw.
				return ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.warn_msg_tv) != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("请去充值页面绑定银行卡", ((TextView) d.findViewById(R.id.warn_msg_tv)).getText().toString());
		// The confirm click is what must start the recharge screen; getNextStartedActivity returns
		// the intent the activity fired.
		d.findViewById(R.id.warn_sure_bt).performClick();
		assertEquals(LianLianPayActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
