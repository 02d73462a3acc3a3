/*
 * Runs the recharge screen as zhangsan (u1) with a bound card. MobileSecurePayer is set so the
 * next payment is answered as paid, or left unpaid. pay types 200, submits, and returns the
 * message of the result dialog. The tests then read u1's balance and the count of purpose-1 fund
 * records from the stub server state. Other cases cover input checks made before any payment,
 * paying with a newly typed card, and lisi's incomplete profile.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.lianlian.utils.MobileSecurePayer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A recharge the payment service reports paid raises the balance (and binds a typed card); an unpaid one does not. */
public class RechargeTest extends AppTest {

	/**
	 * Opens the screen as zhangsan and pays 200; passing true arms a paid answer for that payment.
	 */
	private String recharge(boolean paid) throws Exception {
		return pay(open(), paid);
	}

	private LianLianPayActivity open() throws Exception {
		login("zhangsan", "abc123");
		final LianLianPayActivity a = Robolectric.buildActivity(LianLianPayActivity.class).setup().get();
		// The bound card's masked tail appearing shows the card data has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) a.findViewById(R.id.recharge_bankno_tv)).getText().toString().equals("尾号0123");
			}
		});
		// the bound card's field is locked, as its bank is
		assertFalse(a.findViewById(R.id.recharge_bankno_tv).isEnabled());
		return a;
	}

	private String pay(LianLianPayActivity a, boolean paid) throws Exception {
		((EditText) a.findViewById(R.id.recharge_money_edt)).setText("200");
		// Without answerNextPaid the unpaid test expects the cancel message with status 1006.
		if (paid)
			MobileSecurePayer.answerNextPaid();
		a.findViewById(R.id.recharge_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both paid and unpaid results end in an alert dialog, so its appearance is the
				// signal to read the message.
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void paidRechargeRaisesBalance() throws Exception {
		assertEquals("支付成功，交易状态码：0000", recharge(true));
		// 15000 plus the 200 paid gives 15200, with exactly one purpose-1 recharge record.
		assertEquals(15200.0, server.state.user("u1").getDoubleValue("availableBalance"), 0);
		assertEquals(1, server.state.where("funds", "purpose", 1).size());
	}

	@Test
	public void unpaidRechargeLeavesBalance() throws Exception {
		assertEquals("用户中途取消支付，交易状态码:1006", recharge(false));
		// The unpaid attempt leaves the balance at 15000 and writes no recharge record.
		assertEquals(15000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0);
		assertEquals(0, server.state.where("funds", "purpose", 1).size());
	}

	@Test
	public void aLoneDecimalPointIsAskedForAgain() throws Exception {
		LianLianPayActivity a = open();
		((EditText) a.findViewById(R.id.recharge_money_edt)).setText(".");
		a.findViewById(R.id.recharge_ok).performClick();
		// A lone "." is not an amount; the toast appears on the click itself, without waiting.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutACardTheTypedOneIsPaidWithAndBound() throws Exception {
		// Clearing the cards before login leaves u1 with no bound card, so the screen offers a
		// card field and a bank spinner.
		server.state.list("cards").clear();
		login("zhangsan", "abc123");
		LianLianPayActivity a = Robolectric.buildActivity(LianLianPayActivity.class).setup().get();
		final Spinner banks = (Spinner) a.findViewById(R.id.bankSpn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Five entries mean the bank list has arrived.
				return banks.getAdapter().getCount() == 5;
			}
		});
		a.findViewById(R.id.recharge_ok).performClick();
		// Submitting without a card number is refused before any payment.
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.recharge_bankno_tv)).setText("6225880112345678");
		// Index 1 is the bank the stored card must then name, 招商银行.
		banks.setSelection(1);
		assertEquals("支付成功，交易状态码：0000", pay(a, true));
		assertEquals("招商银行", server.state.find("cards", "account", "6225880112345678").getString("bankName"));
	}

	@Test
	public void incompleteProfileIsSentToPersonalInfo() throws Exception {
		login("lisi", "lisi888");
		// Only setup is needed; the warning dialog appears without further input.
		Robolectric.buildActivity(LianLianPayActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.warn_msg_tv) != null;
			}
		});
		assertEquals("请先完善个人信息",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_msg_tv)).getText().toString());
	}
}
