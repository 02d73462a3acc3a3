/*
 * Checks the tabs of the financial-bill screen, each a list inside a view pager: 0 not received, 1
 * received, 2 overdue and 3 lost. A new investment's bill is followed to its detail,
 * current-period and history screens. The overdue case edits bills of investment pi1 in the stub
 * state before opening the screen, so the first load sees those edits.
 */
package com.prilera.android.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.activity.CurrentBillActivity;
import com.prilera.android.activity.FinancialBillActivity;
import com.prilera.android.activity.FinancialBillDetailActivity;
import com.prilera.android.activity.HistoryRepaymentActivity;
import com.prilera.android.entity.FinancialBilData;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The bill tabs list the investments' repayments; a bill opens its detail, current period and history. */
public class BillsTest extends RecordsBase {

	private ListView tab(FinancialBillActivity a, int i) throws Exception {
		final ListView lv = pageList(a, R.id.user_viewpage_financial_bill, i, R.id.lv_financial_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// At least one row means the tab's page has loaded; a tab that stays empty keeps
				// the test waiting.
				return rows(lv) > 0;
			}
		});
		return lv;
	}

	/**
	 * Returns the index of the first row whose title matches exactly, or -1 if none does.
	 */
	private static int find(ListView lv, String title) {
		for (int i = 0; i < rows(lv); i++)
			if (title.equals(((FinancialBilData) item(lv, i)).getTitle()))
				return i;
		return -1;
	}

	@Test
	public void r21_c6_billOfANewInvestmentOpensItsDetail() throws Exception {
		login("zhangsan", "abc123");
		// Investing 10000 in item 13 creates the unreceived bills titled 短期应急借款.
		invest("u1", "13", "10000");
		FinancialBillActivity a = fromAccountTab(R.id.user_tv_check, FinancialBillActivity.class);
		ListView notReceived = tab(a, 0), received = tab(a, 1);
		int row = find(notReceived, "短期应急借款");
		assertTrue(row >= 0);
		// The new bill must appear only on the not-received tab.
		assertEquals(-1, find(received, "短期应急借款"));
		// seed: six periods each of two claims and the three of a repaid one are received
		assertEquals(15, rows(received));
		tap(notReceived, row);
		final FinancialBillDetailActivity detail = next(a, FinancialBillDetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.financia_bill_detail_billTitle).length() > 0;
			}
		});
		// The detail opens on the first period.
		assertEquals("短期应急借款(第1期)", text(detail, R.id.financia_bill_detail_billTitle));
		assertEquals("尊敬的zhangsan用户", text(detail, R.id.financia_bill_detail_userName));
		assertEquals("本期账单", text(detail, R.id.financia_bill_detail_cur_bill_detail));
		detail.findViewById(R.id.financia_bill_detail_cur_bill_detail).performClick();
		final CurrentBillActivity current = next(detail, CurrentBillActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(current, R.id.cur_common_content).length() > 0;
			}
		});
		// 10000 for 30 days at 9.8%: interest 80.55
		assertTrue(text(current, R.id.cur_common_content).contains("10080.55 元"));
		detail.findViewById(R.id.financia_bill_detail_cur_bill_history).performClick();
		HistoryRepaymentActivity history = next(detail, HistoryRepaymentActivity.class);
		final ListView lv = (ListView) history.findViewById(R.id.lv_history_repayment_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The toast signals that the history request has answered; a new bill has no
				// history rows.
				return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(0, rows(lv));
	}

	@Test
	public void overdueTabsListUnpaidBillsPastTheirDate() throws Exception {
		login("zhangsan", "abc123");
		// a period of pi1 left unpaid 10 and another 100 days ago
		java.util.List<com.alibaba.fastjson.JSONObject> bills = server.state.where("bills", "investId", "pi1");
		// Indices 2 and 3 are the third and fourth periods. Status -1 with a time 10 days back
		// puts a bill in the overdue tab, and 100 days back puts it in the lost tab.
		bills.get(2).put("status", -1);
		bills.get(2).put("time", System.currentTimeMillis() - 10 * 86400000L);
		bills.get(3).put("status", -1);
		bills.get(3).put("time", System.currentTimeMillis() - 100 * 86400000L);
		FinancialBillActivity a = fromAccountTab(R.id.user_tv_check, FinancialBillActivity.class);
		ListView overdue = tab(a, 2), lost = tab(a, 3);
		assertEquals(1, rows(overdue));
		// The overdue row is the third period, set 10 days back.
		assertEquals("3", ((FinancialBilData) item(overdue, 0)).getPeriods());
		assertEquals(1, rows(lost));
		// The lost tab reports the bill with status -6, not the stored -1.
		assertEquals(-6, ((FinancialBilData) item(lost, 0)).getStatus());
	}
}
