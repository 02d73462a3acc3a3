/*
 * Withdraws from zhangsan's (u1) 15000 available balance through the withdraw screen. submit fills
 * the amount and deal password, then clicks. Input checks answer with a toast on the click, while
 * server answers are awaited with waitToast. The server state is then read to confirm the balance
 * and the count of purpose-2 fund records.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.WithdrawCashActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing above the maximum is refused; a valid withdrawal lowers the balance. */
public class WithdrawTest extends AppTest {

	private WithdrawCashActivity open() throws Exception {
		login("zhangsan", "abc123");
		final WithdrawCashActivity a = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 15000.00 showing means the balance has loaded, which the maximum check compares
				// against.
				return ((TextView) a.findViewById(R.id.available_amount)).getText().toString().contains("15000.00");
			}
		});
		return a;
	}

	private void submit(WithdrawCashActivity a, String amount, String pwd) {
		((EditText) a.findViewById(R.id.withdraw_amount)).setText(amount);
		((EditText) a.findViewById(R.id.withdraw_pw)).setText(pwd);
		a.findViewById(R.id.withdraw_ok).performClick();
	}

	private void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void aboveMaximumRefusedThenValidOneLowersBalance() throws Exception {
		final WithdrawCashActivity a = open();
		submit(a, ".", "666888");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		// 20000 exceeds the 15000 available, so it is refused on the screen and the screen stays
		// open.
		submit(a, "20000", "666888");
		assertEquals("提现金额超出最大值", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		submit(a, "500", "666888");
		waitToast("提现申请成功");
		assertEquals(true, a.isFinishing());
		// 15000 minus 500 gives 14500, with one purpose-2 withdrawal record.
		assertEquals(14500.0, server.state.user("u1").getDoubleValue("availableBalance"), 0);
		assertEquals(1, server.state.where("funds", "purpose", 2).size());
	}

	@Test
	public void emptyOrWrongDealPasswordIsRefused() throws Exception {
		WithdrawCashActivity a = open();
		// An empty password is refused before sending; 111111 reaches the server, is refused
		// there, and leaves the balance unchanged.
		submit(a, "500", "");
		assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
		submit(a, "500", "111111");
		waitToast("交易密码错误");
		assertEquals(15000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0);
	}
}
