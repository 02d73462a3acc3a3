/*
 * Follows bid 11 from the Invest tab's list to its detail screen, its share chooser and its
 * investor records, then checks the detail for a company bid and an expired bid. Server data is
 * edited before the screens open, so the expected figures are known. The detail and records
 * screens load later than their creation, so their checks first wait for a visible summary view or
 * a list count.
 */
package com.prilera.android.bids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.activity.BorrowerRecordBidActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A bid's detail from the Invest tab, its investors and its share link. */
public class BidDetailTest extends BidsTest {

	@Test
	public void bidFromInvestTabShowsServerDataInvestorsAndShare() throws Exception {
		login("zhangsan", "abc123");
		// Against the bid's 50000 total, 25000 invested gives the 50% progress shown. The added
		// investment is the single row the records list shows below.
		server.state.find("bids", "id", "11").put("has_invested_amount", 25000);
		com.alibaba.fastjson.JSONObject inv = new com.alibaba.fastjson.JSONObject();
		inv.put("id", "9001"); inv.put("userId", "u1"); inv.put("bidId", "11"); inv.put("amount", 5000);
		inv.put("time", com.prilera.stub.State.time(1765000000000L));
		server.state.list("investments").add(inv);

		final MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		main.findViewById(R.id.main_tab_invest).performClick();
		// The tab's list must hold at least four rows before it is searched.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View v = main.findViewById(R.id.my_invest_prlv);
				return v != null && ((PullToRefreshListView) v).getRefreshableView().getAdapter().getCount() >= 4;
			}
		});
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.my_invest_prlv)).getRefreshableView();
		int row = 0;
		// Rows are searched by the Invest item's id, so the test does not depend on the list's
		// order.
		while (!"11".equals(((com.prilera.android.entity.Invest) list.getAdapter().getItem(row)).getId()))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		// The intent is taken without waiting, so the click must start the detail screen at once.
		Intent it = shadowOf(main).getNextStartedActivity();
		final InvestDetailsActivity a = Robolectric.buildActivity(InvestDetailsActivity.class, it).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// invest_details_mc becomes visible once the bid's data is shown; the text asserts
				// below read directly after it.
				return a.findViewById(R.id.invest_details_mc).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("个人消费周转借款", text(a, R.id.invest_details_title));
		assertEquals("11.00%", text(a, R.id.invest_details_annualRate));
		assertEquals("+1.00%", text(a, R.id.invest_details_rate));
		assertEquals("￥50000.00", text(a, R.id.invest_borrow_money));
		assertEquals("￥25000.00", text(a, R.id.invest_money_already));
		assertEquals("50%", text(a, R.id.invest_progress_text));
		assertEquals("首", text(a, R.id.item_tv_invest_flag));
		assertTrue(text(a, R.id.invest_details_remainTime).contains("天"));

		// The top-right view shares the bid: a chooser wraps a send intent whose text holds the
		// bid's link with bidId=11.
		a.findViewById(R.id.top_right_ll).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String body = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains(DataHandler.DOMAIN + "/wechat/investAction/queryBidDetail?bidId=11"));

		final BorrowerRecordBidActivity rec = press(a, R.id.borrower_records_bill, BorrowerRecordBidActivity.class);
		// Idling past 600 ms lets that delayed first pull run before the wait on the list begins.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the list's first pull runs after 500 ms
		final ListView rl = ((PullToRefreshListView) rec.findViewById(R.id.borrwer_records_bill)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rl.getAdapter() != null && rl.getAdapter().getCount() == 1;
			}
		});
		View r0 = rl.getAdapter().getView(0, null, rl);
		assertEquals("zhangsan", ((TextView) r0.findViewById(R.id.item_borrower_records_bill_person)).getText().toString());
		// The 5000 investment is shown with a thousands separator as 5,000.00.
		assertEquals("5,000.00", ((TextView) r0.findViewById(R.id.item_borrower_records_bill_money)).getText().toString());
	}

	@Test
	public void companyBidIsTaggedAndExpiredBidHidesInvestButton() throws Exception {
		// Bid 12 is a company bid: it gets the company tag and company view, hides the borrower
		// and, having no reward, hides the extra rate.
		InvestDetailsActivity b = detail("12");
		assertEquals("商", text(b, R.id.item_tv_invest_flag));
		assertEquals(View.VISIBLE, b.findViewById(R.id.invest_invest_company).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.invest_details_borrowUser).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.invest_details_rate).getVisibility()); // no reward

		// Setting remainTime a minute before now makes bid 13 expired, so its remaining time reads
		// as expired and the invest button is gone.
		server.state.find("bids", "id", "13").put("remainTime", System.currentTimeMillis() - 60000);
		InvestDetailsActivity e = detail("13");
		assertEquals("已过期", text(e, R.id.invest_details_remainTime));
		assertEquals(View.GONE, e.findViewById(R.id.invest_bt).getVisibility());
	}
}
