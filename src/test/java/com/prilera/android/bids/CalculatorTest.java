/*
 * Opens the return calculator from bid 12's detail, checks the figures it fills in from that bid,
 * then types new inputs, commits them and checks the recomputed figures.
 */
package com.prilera.android.bids;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.prilera.android.R;
import com.prilera.android.activity.CalcRateActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The return calculator opened from a bid's detail computes from the bid, then from typed input. */
public class CalculatorTest extends BidsTest {

	@Test
	public void calculatorFromDetailComputesFromInput() throws Exception {
		final CalcRateActivity c = press(detail("12"), R.id.invest_details_clac, CalcRateActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(c, R.id.tv_calc_amount).length() > 0;
			}
		});
		// 200000 at 14.5% for 6 months, interest monthly: 200000 * 0.145 / 12 * 6
		assertEquals("200000.00", text(c, R.id.tv_calc_amount));
		assertEquals("14500.00", text(c, R.id.tv_calc_interest));
		// The 14500 of interest spread over 6 months is 14500 / 6 = 2416.666…, shown rounded to
		// 2416.67.
		assertEquals("2416.67", text(c, R.id.tv_calc_monPay));

		((EditText) c.findViewById(R.id.invest_tender_money)).setText("10000");
		((EditText) c.findViewById(R.id.tv_calc_apr)).setText("12");
		((EditText) c.findViewById(R.id.tv_calc_deadline)).setText("12");
		((EditText) c.findViewById(R.id.tv_calc_bonus)).setText("50");
		// For the new inputs, the interest is 10000 * 0.12 / 12 * 12 = 1200. The 50 bonus is shown
		// as the award, and the sum is 10000 + 1200 + 50 = 11250.
		c.findViewById(R.id.tv_cal_commit_rate).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends when the amount shows the new principal; the other fields are read
				// after that without waiting.
				return text(c, R.id.tv_calc_amount).equals("10000.00");
			}
		});
		assertEquals("1200.00", text(c, R.id.tv_calc_interest));
		assertEquals("50.00", text(c, R.id.tv_calc_award));
		assertEquals("11250.00", text(c, R.id.tv_calc_sum));
	}
}
