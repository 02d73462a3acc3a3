/*
 * Checks that investments land under the right tab of the financial records pager. Each test logs
 * in, places an investment through invest and opens FinancialRecordsActivity from the account tab.
 * It then reads each pager page through tab, which returns a page's list only once that list holds
 * the expected row count, so the item and rows calls after it read loaded data. Opening a row is
 * checked through the intent of the activity it starts.
 */
package com.prilera.android.records;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.activity.FinancialRecordsActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.entity.Invest;

import org.junit.Test;

/** The four record tabs list the user's investments by state; a row opens its bid. */
public class InvestRecordsTest extends RecordsBase {

	/**
	 * Returns page i's list once its row count equals n, so the assertions that follow read an
	 * adapter that has finished loading.
	 */
	private ListView tab(FinancialRecordsActivity a, int i, int n) throws Exception {
		ListView lv = pageList(a, R.id.user_viewpager_financial_record, i, R.id.lv_records_bill);
		waitRows(lv, n);
		return lv;
	}

	@Test
	public void r20_investmentListedUnderItsStateAndOpensTheBid() throws Exception {
		login("zhangsan", "abc123");
		invest("u1", "11", "1000");
		FinancialRecordsActivity a = fromAccountTab(R.id.user_tv_money, FinancialRecordsActivity.class);
		// seed: two claims being repaid and one repaid investment; the new one is still raising
		assertEquals(4, rows(tab(a, 0, 4)));
		ListView investing = tab(a, 1, 1);
		assertEquals("个人消费周转借款", ((Invest) item(investing, 0)).getTitle());
		assertEquals("物流公司车辆购置借款", ((Invest) item(tab(a, 2, 2), 0)).getTitle());
		assertEquals("装修借款", ((Invest) item(tab(a, 3, 1), 0)).getTitle());
		// Row 0 of tab 1 is the investment just placed in bid "11", so the InvestDetailsActivity
		// it starts must carry that id as its borrowId extra.
		tap(investing, 0);
		assertEquals("11", next(a, InvestDetailsActivity.class).getIntent().getStringExtra("borrowId"));
	}

	@Test
	public void fillingTheBidMovesTheInvestmentToCollecting() throws Exception {
		login("zhangsan", "abc123");
		invest("u1", "13", "10000");
		FinancialRecordsActivity a = fromAccountTab(R.id.user_tv_money, FinancialRecordsActivity.class);
		// Waiting for tab 1 to go empty shows that the 10000 investment in bid "13" left it. Tab 2
		// then holds three rows with that bid first, against two in the test above.
		tab(a, 1, 0);
		assertEquals("短期应急借款", ((Invest) item(tab(a, 2, 3), 0)).getTitle());
	}
}
