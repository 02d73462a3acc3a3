/*
 * Tests recharge through PostPayActivity with the card reader's sale set up by
 * SaleManage.setNextSale. In the first test the reader's sale uses the given card number; the
 * second sets no card. After a 500 recharge is submitted, the tests look at the server's posOrders
 * list and the user's available balance.
 */
package com.prilera.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.lianlian.PostPayActivity;
import com.urovo.test.SaleManage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Recharge through the card reader: 172 opens the order, the reader's sale is reported by 173 and paid in. */
public class PosRechargeTest extends AppTest {

	@Test
	public void cardSaleRaisesTheBalance() throws Exception {
		login("zhangsan", "abc123");
		SaleManage.setNextSale("6222020000001234");
		final PostPayActivity p = Robolectric.buildActivity(PostPayActivity.class).setup().get();
		((EditText) p.findViewById(R.id.recharge_money_edt)).setText("500");
		p.findViewById(R.id.recharge_ok).performClick();
		// p finishing is the signal that the recharge flow has run through.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return p.isFinishing();
			}
		});
		// The 15000 available before, plus the 500 recharge, gives 15500.
		assertEquals(15500.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		JSONObject order = server.state.list("posOrders").getJSONObject(0);
		assertEquals("6222020000001234", order.getString("bank_card_no"));
		assertEquals(MainActivity2.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noCardNoSale() throws Exception {
		login("zhangsan", "abc123");
		PostPayActivity p = Robolectric.buildActivity(PostPayActivity.class).setup().get();
		((EditText) p.findViewById(R.id.recharge_money_edt)).setText("500");
		p.findViewById(R.id.recharge_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The order is created even without a card, so its arrival is the last event the
				// test can wait on.
				return server.state.list("posOrders").size() == 1;
			}
		});
		// Nothing later can be waited for, so a short sleep followed by draining the main looper
		// lets any pending callback run before the checks.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(server.state.list("posOrders").getJSONObject(0).getBooleanValue("paid"));
		// With no sale, the balance stays at 15000 and the screen stays open.
		assertEquals(15000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertFalse(p.isFinishing());
	}
}
