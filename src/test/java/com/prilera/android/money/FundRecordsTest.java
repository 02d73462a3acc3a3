/*
 * Seeds money movements for user u1 directly into the stub server's state and handlers, then opens
 * the fund-record, withdraw-record and funds screens and reads their rows through the adapter.
 * moveMoney must run before open, because the screens load once they are set up and the tests wait
 * for an exact row count. Rows are addressed past the list's header views, so index 0 is the first
 * data row.
 */
package com.prilera.android.money;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.FundRecordActivity;
import com.prilera.android.activity.FundsActivity;
import com.prilera.android.activity.WithdrawRecordActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The fund records list what the invest, recharge, withdrawal and a repaid bill did, newest first. */
public class FundRecordsTest extends AppTest {

	/**
	 * Adds an outgoing invest record of 1000 and an incoming recharge of 200, then runs operation
	 * 144 with amount 500 and operation 89 for bill 42; the fund list therefore shows four
	 * records.
	 */
	private void moveMoney() throws Exception {
		JSONObject u = server.state.user("u1");
		server.state.fund(u, -1000, 3, "投标");
		server.state.fund(u, 200, 1, "充值");
		StubServer.Request r = new StubServer.Request(server.state);
		r.params.put("user_id", "u1");
		r.params.put("amount", "500");
		// The pay password is sent 3DES-encrypted, the same way the app sends it.
		r.params.put("payPassword", DataHandler.encrypt3DES("666888"));
		r.params.put("bankId", "11");
		server.op("144").handle(r);
		// A fresh request is built so that no withdrawal parameter carries over into the repayment
		// call.
		r = new StubServer.Request(server.state);
		r.params.put("id", "u1");
		r.params.put("billId", "42");
		r.params.put("dealPwd", DataHandler.encrypt3DES("666888"));
		server.op("89").handle(r);
	}

	private String row(ListView lv, int i, int id) {
		// the list's own header comes first
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private ListView open(Class<? extends android.app.Activity> cls, final int rows) throws Exception {
		login("zhangsan", "abc123");
		final ListView lv = (ListView) Robolectric.buildActivity(cls).setup().get().findViewById(R.id.funds_records_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Counts data rows only, as total count minus header and footer views; for
				// example, 4 data rows with one header and one footer give a count of 6.
				return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows;
			}
		});
		return lv;
	}

	@Test
	public void recordsListWhatMoneyMovesDid() throws Exception {
		moveMoney();
		ListView lv = open(FundRecordActivity.class, 4);
		// Newest first: the repayment of bill 42 is row 0 and the invest debit is row 3.
		assertEquals("偿还借款账单42", row(lv, 0, R.id.funds_action));
		assertEquals("-￥10250.00", row(lv, 0, R.id.funds_number));
		assertEquals("提现", row(lv, 1, R.id.funds_action));
		assertEquals("-￥500.00", row(lv, 1, R.id.funds_number));
		assertEquals("+￥200.00", row(lv, 2, R.id.funds_number));
		assertEquals("支出", row(lv, 3, R.id.funds_jylx));
		assertEquals("-￥1000.00", row(lv, 3, R.id.funds_number));
	}

	@Test
	public void withdrawRecordsShowOnlyWithdrawals() throws Exception {
		moveMoney();
		ListView lv = open(WithdrawRecordActivity.class, 1);
		// This is the available balance at the time of the withdrawal: 15000 minus 1000 invested,
		// plus 200 recharged, minus 500 withdrawn gives 13700.
		assertEquals("￥13700.00", row(lv, 0, R.id.funds_kyje));
	}

	@Test
	public void investRecordShowsTheTotalsOnceTheMoneyIsFrozen() throws Exception {
		// Invests 1000 for u1 in item 11 before logging in, so the funds screen sees the frozen
		// money on its first load.
		invest("u1", "11", "1000");
		login("zhangsan", "abc123");
		// 资金记录 of the old main screen's grid shows each record's totals
		final ListView lv = ((PullToRefreshExListView) fromGrid(FundsActivity.class).findViewById(R.id.funds_expand_list))
				.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is checked for null first because it may not be set yet when waiting
				// starts.
				return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
			}
		});
		// the money moved from available to frozen: the account total stays
		assertEquals("￥20000.00", row(lv, 0, R.id.funds_zhze));
		assertEquals("￥6000.00", row(lv, 0, R.id.funds_djje));
		// 14000 available is 15000 minus the 1000 invested, and 14000 plus 6000 frozen keeps the
		// 20000 total.
		assertEquals("￥14000.00", row(lv, 0, R.id.funds_kyje));
	}
}
