/*
 * Covers the monthly statistics screen and the auto-bid robot screen, both opened from the side
 * menu grid. Both load asynchronously, so the tests wait for a text field to become non-empty
 * before reading. The robot test fills the form, opens the robot and checks the record the server
 * stored. It then reopens the screen to see the settings read back, and closes the robot. The
 * refusal test breaks one range field and checks that nothing is stored.
 */
package com.prilera.android.records;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.R;
import com.prilera.android.activity.FinancialStatisticalActivity;
import com.prilera.android.activity.RobotBidActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The month's statistics add up the investments; the auto-bid robot's settings are saved and read back. */
public class StatisticsRobotTest extends RecordsBase {

	@Test
	public void c7_statisticsAddUpThisMonthsInvestments() throws Exception {
		login("zhangsan", "abc123");
		invest("u1", "11", "1000");
		invest("u1", "12", "2000");
		final FinancialStatisticalActivity a = fromGrid(FinancialStatisticalActivity.class);
		// The count field stays empty until the statistics arrive, so any non-empty text means the
		// values below are in place.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.financial_sta_count).length() > 0;
			}
		});
		assertEquals("2", text(a, R.id.financial_sta_count));
		assertEquals("￥3000.0", text(a, R.id.financial_sta_sum));
		// 1500 matches the 3000 sum divided by the 2 investments.
		assertEquals("￥1500.0", text(a, R.id.financial_sta_money));
		assertEquals("￥125000.0", text(a, R.id.financial_sta_borrow_money));
	}

	private RobotBidActivity robot() throws Exception {
		final RobotBidActivity a = fromGrid(RobotBidActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.robot_bid_balance).length() > 0;
			}
		});
		return a;
	}

	/** The loaded (empty) form offers 一键清除 first, then 一键填充. */
	private void fill(RobotBidActivity a) {
		assertEquals("一键清除", text(a, R.id.robot_bid_complete));
		// The first click clears the form and relabels the button 一键填充. The second click fills the
		// form and puts 一键清除 back, as the check after it shows.
		a.findViewById(R.id.robot_bid_complete).performClick();
		a.findViewById(R.id.robot_bid_complete).performClick();
		assertEquals("一键清除", text(a, R.id.robot_bid_complete));
	}

	private void press(RobotBidActivity a, int id) throws Exception {
		// The toast record is reset first, so the wait ends only on a toast raised by this click
		// and not on an earlier one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void c7_robotSettingsSavedAreReadBack() throws Exception {
		login("zhangsan", "abc123");
		RobotBidActivity a = robot();
		assertEquals("未开启", text(a, R.id.robot_bid_state));
		fill(a);
		press(a, R.id.robot_bid_open);
		assertEquals("自动投标已开启", ShadowToast.getTextOfLatestToast());
		JSONObject saved = server.state.find("robots", "userId", "u1");
		assertEquals("200", saved.getString("amount"));
		assertEquals(24, saved.getIntValue("max_period"));
		// A fresh screen has to load the saved settings again instead of keeping the old form's
		// values.
		a = robot();
		assertEquals("已开启", text(a, R.id.robot_bid_state));
		assertEquals("200", text(a, R.id.robot_bid_every_money));
		assertEquals("HR", ((Spinner) a.findViewById(R.id.robot_bid_rank_right)).getSelectedItem());
		assertEquals("24月", ((Spinner) a.findViewById(R.id.robot_bid_deadline_right)).getSelectedItem());
		press(a, R.id.robot_bid_open);
		assertEquals("自动投标已关闭", ShadowToast.getTextOfLatestToast());
		// Closing is checked as status 0 on the stored robot record.
		assertEquals(0, saved.getIntValue("status"));
	}

	@Test
	public void robotWithAWrongRangeIsRefused() throws Exception {
		login("zhangsan", "abc123");
		RobotBidActivity a = robot();
		fill(a);
		((android.widget.EditText) a.findViewById(R.id.robot_bid_rate_money_left)).setText("20000");
		press(a, R.id.robot_bid_open);
		assertEquals("设置有误，请检查金额、利率和期限的范围", ShadowToast.getTextOfLatestToast());
		// A refused form leaves no robot record for u1 at all.
		assertEquals(null, server.state.find("robots", "userId", "u1"));
	}
}
