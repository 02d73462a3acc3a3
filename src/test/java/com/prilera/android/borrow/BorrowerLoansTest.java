package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.AuditBidActivity;
import com.prilera.android.activity.BorrowBillActivity;
import com.prilera.android.activity.BorrowBillDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C4: the borrower sees a loan under its state and repays a bill with the deal password. */
public class BorrowerLoansTest extends AppTest {

	@Test
	public void loanUnderAuditIsListed() throws Exception {
		login("zhangsan", "abc123");
		AuditBidActivity a = Robolectric.buildActivity(AuditBidActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_audit_bid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		// the list's header comes first
		TextView title = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_audit_title);
		assertEquals("购车借款", title.getText().toString());
	}

	@Test
	public void repayABill() throws Exception {
		login("zhangsan", "abc123");
		final BorrowBillActivity bills = Robolectric.buildActivity(BorrowBillActivity.class).setup().get();
		final BorrowBillDetailActivity d = openSecondBill(bills);
		pay(d, "666888");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "还款成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(4750.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertEquals("0", server.state.find("borrowBills", "id", "42").getString("status"));
		// back in the bill list, which reloads
		d.finish();
		shadowOf(bills).receiveResult(shadowOf(bills).getNextStartedActivity(), shadowOf(d).getResultCode(), null);
		final ListView lv = (ListView) bills.findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已还".equals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_normal_type))
						.getText().toString());
			}
		});
	}

	@Test
	public void wrongDealPasswordIsRefused() throws Exception {
		login("zhangsan", "abc123");
		BorrowBillActivity bills = Robolectric.buildActivity(BorrowBillActivity.class).setup().get();
		pay(openSecondBill(bills), "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "交易密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(15000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertEquals("-1", server.state.find("borrowBills", "id", "42").getString("status"));
	}

	/** Opens the second bill (period 2, the first unpaid one) from the bill list. */
	private BorrowBillDetailActivity openSecondBill(BorrowBillActivity bills) throws Exception {
		final ListView lv = (ListView) bills.findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 3;
			}
		});
		assertEquals("装修借款 第2期", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_bill_title))
				.getText().toString());
		shadowOf(lv).performItemClick(1);
		Intent it = shadowOf(bills).peekNextStartedActivity();
		final BorrowBillDetailActivity d = Robolectric.buildActivity(BorrowBillDetailActivity.class, it).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "装修借款".equals(((TextView) d.findViewById(R.id.billTitle)).getText().toString());
			}
		});
		return d;
	}

	private void pay(BorrowBillDetailActivity d, String pwd) {
		d.findViewById(R.id.btn_paybill).performClick();
		Dialog dg = ShadowDialog.getLatestDialog();
		((EditText) dg.findViewById(R.id.login_pwd_et)).setText(pwd);
		dg.findViewById(R.id.warn_sure_bt).performClick();
	}
}
