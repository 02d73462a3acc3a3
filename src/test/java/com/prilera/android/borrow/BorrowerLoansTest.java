package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.AuditBidActivity;
import com.prilera.android.activity.AuditSubjectsActivity;
import com.prilera.android.activity.BorrowBillActivity;
import com.prilera.android.activity.BorrowBillDetailActivity;
import com.prilera.android.activity.CertificatePreviewActivity;
import com.prilera.android.activity.CheckInfoActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.SuccessBidActivity;
import com.prilera.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C4: the borrower sees a loan under its state, opens it and its certificates, and repays a bill with the deal password. */
public class BorrowerLoansTest extends AppTest {

	@Test
	public void loanUnderAuditIsListedAndOpensWithItsMaterialsButton() throws Exception {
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
		shadowOf(lv).performItemClick(1);
		final InvestDetailsActivity d = Robolectric
				.buildActivity(InvestDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "购车借款".equals(((TextView) d.findViewById(R.id.invest_details_title)).getText().toString());
			}
		});
		d.findViewById(R.id.invest_bt).performClick();
		assertEquals(CheckInfoActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void auditSubjectOfALoanShowsItsCertificate() throws Exception {
		login("zhangsan", "abc123");
		StubServer.Request r = new StubServer.Request(server.state);
		r.base = server.url();
		r.params.put("borrowId", "22");
		// the subjects screen gets the detail's list, as the detail screen holds it
		String list = JSON.toJSONString(((JSONObject) server.op("11").handle(r)).get("list"));
		AuditSubjectsActivity a = Robolectric.buildActivity(AuditSubjectsActivity.class, new Intent().putExtra("list", list))
				.setup().get();
		shadowOf((ListView) a.findViewById(R.id.inves_audit_subject_list)).performItemClick(0);
		CertificatePreviewActivity p = Robolectric
				.buildActivity(CertificatePreviewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals(160, picture((ImageView) p.findViewById(R.id.certificate_img)).getWidth());
	}

	@Test
	public void successfulLoanOfTheBidListIsListedWithItsPeriod() throws Exception {
		login("lisi", "lisi888");
		SuccessBidActivity a = Robolectric.buildActivity(SuccessBidActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_pay_bid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 2;
			}
		});
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("物流公司车辆购置借款", ((TextView) row.findViewById(R.id.success_bid_title)).getText().toString());
		assertEquals("1期", ((TextView) row.findViewById(R.id.success_bid_period)).getText().toString());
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
