/*
 * Drives the invest form of bid 11 against the stub server and then checks the server's own state.
 * form opens the form from the bid's detail and waits for its title to load. invest fills in the
 * amount and the deal password, presses the button and waits for the toast that follows. Every
 * test therefore calls form before it calls invest.
 */
package com.prilera.android.bids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.R;
import com.prilera.android.activity.InvestBidActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.engine.DataHandler;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Investing from a bid's detail with the deal password, and the server's refusals. */
public class InvestTest extends BidsTest {

	private InvestBidActivity form() throws Exception {
		final InvestBidActivity f = press(detail("11"), R.id.invest_bt, InvestBidActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(f, R.id.invest_tender_title).length() > 0;
			}
		});
		return f;
	}

	private void invest(InvestBidActivity f, String amount, String pwd) throws Exception {
		((EditText) f.findViewById(R.id.invest_tender_money)).setText(amount);
		((EditText) f.findViewById(R.id.invest_pwd)).setText(pwd);
		// Clearing the toasts first makes the wait below end on this click's toast, not on one
		// left from an earlier call on the same form.
		ShadowToast.reset();
		f.findViewById(R.id.invest_bid_bt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void investMovesMoneyIntoTheBid() throws Exception {
		login("zhangsan", "abc123");
		// The flag is cleared here so that the later assertTrue proves the invest itself set it.
		DataHandler.update = false;
		InvestBidActivity f = form();
		assertEquals("个人消费周转借款", text(f, R.id.invest_tender_title));
		invest(f, "1000", "666888");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("投标成功"));
		// The 15000 balance (the same user's unchanged figure in BorrowerLoansTest) less the 1000
		// invested leaves 14000, and the bid's invested amount goes from 20000 to 21000.
		assertEquals(14000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertEquals(21000.0, server.state.find("bids", "id", "11").getDoubleValue("has_invested_amount"), 0.001);
		JSONObject inv = server.state.find("investments", "bidId", "11");
		assertEquals("u1", inv.getString("userId"));
		assertEquals(MainActivity2.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		assertTrue(DataHandler.update);
		assertEquals("42", detailProgress());
	}

	private String detailProgress() throws Exception {
		// A new detail of bid 11 is opened and its progress text read with the percent sign
		// stripped, so "42%" compares as "42".
		return text(detail("11"), R.id.invest_progress_text).replace("%", "");
	}

	@Test
	public void wrongPasswordAndShortBalanceAreRefused() throws Exception {
		login("lisi", "lisi888");
		server.state.user("u2").put("dealPwd", "123456");
		InvestBidActivity f = form();
		// 500 is within lisi's 800 balance, so this refusal comes from the wrong password alone;
		// the next call has the right password and 5000, above the balance, so its refusal is the
		// balance's.
		invest(f, "500", "000000");
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		invest(f, "5000", "123456");
		assertEquals("可用余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		// Neither refusal moved money or recorded an investment.
		assertEquals(800.0, server.state.user("u2").getDoubleValue("availableBalance"), 0.001);
		assertEquals(0, server.state.list("investments").size());
	}
}
