/*
 * Checks the borrower's loan screens against the stub server. Each test logs in, opens a list
 * screen through fromGrid, waits for its adapter to fill, then reads or clicks a row. It follows
 * the started activity with next, or by building it from the intent. The repay tests share two
 * helpers: openSecondBill opens period 2 of zhangsan's bill list, and pay enters the deal password
 * in the pay dialog. The tests then compare balances and bill status in server.state.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.AuditBidActivity;
import com.prilera.android.activity.BorrowBillActivity;
import com.prilera.android.activity.BorrowBillDetailActivity;
import com.prilera.android.activity.CallBidActivity;
import com.prilera.android.activity.CertificatePreviewActivity;
import com.prilera.android.activity.CheckInfoActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.PayBidActivity;
import com.prilera.android.activity.SuccessBidActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The borrower sees a loan under its state, opens it and its certificates, and repays a bill with the deal password. */
public class BorrowerLoansTest extends AppTest {

	/** Opens the loan under audit from its list (审核中 in the old main screen's side menu grid). */
	private static InvestDetailsActivity loanUnderAudit() throws Exception {
		login("zhangsan", "abc123");
		AuditBidActivity a = fromGrid(AuditBidActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_audit_bid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than two rows means the header plus at least two loans, so row 1, the first
				// loan, can be read.
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		// the list's header comes first
		TextView title = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_audit_title);
		assertEquals("购车借款", title.getText().toString());
		// Clicks the same row 1 whose title was just checked.
		shadowOf(lv).performItemClick(1);
		final InvestDetailsActivity d = next(a, InvestDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "购车借款".equals(((TextView) d.findViewById(R.id.invest_details_title)).getText().toString());
			}
		});
		return d;
	}

	@Test
	public void loanUnderAuditIsListedAndOpensWithItsMaterialsButton() throws Exception {
		InvestDetailsActivity d = loanUnderAudit();
		d.findViewById(R.id.invest_bt).performClick();
		// For a loan under audit, the detail's button starts the materials screen.
		assertEquals(CheckInfoActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void auditSubjectOfALoanShowsItsCertificate() throws Exception {
		InvestDetailsActivity d = loanUnderAudit();
		d.findViewById(R.id.invest_audit_subjects).performClick();
		ListView audits = (ListView) d.findViewById(R.id.audit_subjects_list);
		// 工作认证 reads 不可见: its row opens nothing
		assertEquals("不可见", ((TextView) audits.getAdapter().getView(1, null, audits).findViewById(R.id.audit_subject_look))
				.getText().toString());
		shadowOf(audits).performItemClick(1);
		// This holds only if clicking the 不可见 row started no activity at all.
		assertNull(shadowOf(d).getNextStartedActivity());
		shadowOf(audits).performItemClick(0);
		CertificatePreviewActivity p = next(d, CertificatePreviewActivity.class);
		assertEquals(160, picture((ImageView) p.findViewById(R.id.certificate_img)).getWidth());
	}

	@Test
	public void successfulLoanOfTheBidListIsListedWithItsPeriod() throws Exception {
		login("lisi", "lisi888");
		SuccessBidActivity a = fromGrid(SuccessBidActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_pay_bid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		// Row 1 again, past the header.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("物流公司车辆购置借款", ((TextView) row.findViewById(R.id.success_bid_title)).getText().toString());
		assertEquals("1期", ((TextView) row.findViewById(R.id.success_bid_period)).getText().toString());
		// its last bill's date, from its bills
		assertEquals("2027-06-01", ((TextView) row.findViewById(R.id.success_bid_repay_time)).getText().toString());
	}

	@Test
	public void raisingLoanShowsTheSameProgressInListAndDetail() throws Exception {
		login("zhangsan", "abc123");
		CallBidActivity a = fromGrid(CallBidActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.lv_call_bid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("教育培训借款", ((TextView) row.findViewById(R.id.tv_audit_title)).getText().toString());
		// The same 35% shows on the list row and, after the click, in the detail, along with the
		// ￥7000.00 already raised.
		assertEquals("招标进度：35%", ((TextView) row.findViewById(R.id.tv_audit_items)).getText().toString());
		shadowOf(lv).performItemClick(1);
		final InvestDetailsActivity d = next(a, InvestDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "35%".equals(((TextView) d.findViewById(R.id.invest_progress_text)).getText().toString());
			}
		});
		assertEquals("￥7000.00", ((TextView) d.findViewById(R.id.invest_money_already)).getText().toString());
	}

	@Test
	public void repayingLoanOpensItsBills() throws Exception {
		login("lisi", "lisi888");
		PayBidActivity a = fromGrid(PayBidActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This list has no header: it has exactly one row, and row 0 is the loan.
				return lv.getAdapter().getCount() == 1;
			}
		});
		// the first unpaid period's date
		String date = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_time)).getText().toString();
		// The date text itself is the assertion message, so a failure shows what was read.
		assertTrue(date, date.startsWith("还款日期:  2027-01-01"));
		shadowOf(lv).performItemClick(0);
		final InvestDetailsActivity d = next(a, InvestDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "物流公司车辆购置借款".equals(((TextView) d.findViewById(R.id.invest_details_title)).getText().toString());
			}
		});
		d.findViewById(R.id.invest_bt).performClick();
		final ListView bills = (ListView) next(d, BorrowBillActivity.class).findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Twelve rows, one for each bill of this loan.
				return bills.getAdapter().getCount() == 12;
			}
		});
	}

	@Test
	public void repayABill() throws Exception {
		login("zhangsan", "abc123");
		final BorrowBillActivity bills = fromGrid(BorrowBillActivity.class);
		final BorrowBillDetailActivity d = openSecondBill(bills);
		pay(d, "666888");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "还款成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The 15000 balance, which the wrong-password test shows unchanged, less the paid bill
		// leaves 4750, so bill 42 cost 10250; its status goes from "-1" to "0".
		assertEquals(4750.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertEquals("0", server.state.find("borrowBills", "id", "42").getString("status"));
		// back in the bill list, which reloads
		d.finish();
		// d's result code, sent back with the intent the bill list started, is what makes the list
		// reload; row 1 then reads 已还.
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
		BorrowBillActivity bills = fromGrid(BorrowBillActivity.class);
		pay(openSecondBill(bills), "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "交易密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refused payment leaves both the balance and the bill's "-1" status as they were.
		assertEquals(15000.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		assertEquals("-1", server.state.find("borrowBills", "id", "42").getString("status"));
	}

	/** Opens the second bill (period 2, the first unpaid one) from the bill list. */
	private BorrowBillDetailActivity openSecondBill(BorrowBillActivity bills) throws Exception {
		final ListView lv = (ListView) bills.findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three bills, of which row 1 is period 2.
				return lv.getAdapter().getCount() == 3;
			}
		});
		assertEquals("装修借款 第2期", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_bill_title))
				.getText().toString());
		shadowOf(lv).performItemClick(1);
		// peek leaves the intent queued, so repayABill can later take it with
		// getNextStartedActivity and pass it to receiveResult as the request it answers.
		Intent it = shadowOf(bills).peekNextStartedActivity();
		// The detail is built from that intent, so it opens the bill the row chose.
		final BorrowBillDetailActivity d = Robolectric.buildActivity(BorrowBillDetailActivity.class, it).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "装修借款".equals(((TextView) d.findViewById(R.id.billTitle)).getText().toString());
			}
		});
		return d;
	}

	/**
	 * Presses pay and confirm without waiting; callers wait for the toast that follows.
	 */
	private void pay(BorrowBillDetailActivity d, String pwd) {
		d.findViewById(R.id.btn_paybill).performClick();
		// The pay button shows a dialog that holds the password field and the confirm button.
		Dialog dg = ShadowDialog.getLatestDialog();
		((EditText) dg.findViewById(R.id.login_pwd_et)).setText(pwd);
		dg.findViewById(R.id.warn_sure_bt).performClick();
	}
}
