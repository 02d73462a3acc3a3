/*
 * Starts from bid 13's detail and checks what it offers against server.state. Collecting the bid
 * and following its borrower both show up in the lists opened with fromGrid. The borrower can also
 * be mailed, reported and blacklisted, and a guest is refused until logged in. Each action is
 * confirmed by a toast or by its screen finishing, then by the record the server stored.
 */
package com.prilera.android.bids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.activity.AddBlacklistActivity;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.activity.InvestReportActivity;
import com.prilera.android.activity.MyCollectionlActivity;
import com.prilera.android.activity.MyfocusedActivity;
import com.prilera.android.activity.SendMsgToActivity;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Collecting a bid and following its borrower from the detail (both appear in my lists), mailing, reporting and blacklisting the borrower. */
public class CollectFollowTest extends BidsTest {

	/**
	 * Waits for the latest toast to equal the text, so pressing the same button again must produce
	 * a different toast, as collect followed by cancel does.
	 */
	private void tap(InvestDetailsActivity a, int id, final String toast) throws Exception {
		a.findViewById(id).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void collectedBidAndFollowedBorrowerAreListed() throws Exception {
		login("zhangsan", "abc123");
		InvestDetailsActivity a = detail("13");
		tap(a, R.id.invest_collect, "收藏成功");
		tap(a, R.id.invest_detail_follow, "关注成功");
		// The follow record points at u2, the borrower of bid 13.
		assertEquals("u2", server.state.find("follows", "userId", "u1").getString("attentionUserId"));

		MyCollectionlActivity c = fromGrid(MyCollectionlActivity.class);
		ViewPager vp = (ViewPager) c.findViewById(R.id.pager);
		// The collection screen's pager holds plain ListViews; child 0 is the bids page, expected
		// to list one bid.
		final ListView bids = (ListView) vp.getChildAt(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bids.getAdapter().getCount() == 1;
			}
		});
		TextView title = (TextView) bids.getAdapter().getView(0, null, bids).findViewById(R.id.tv_invest_title);
		assertEquals("短期应急借款", title.getText().toString());

		MyfocusedActivity f = fromGrid(MyfocusedActivity.class);
		final ListView users = ((PullToRefreshListView) f.findViewById(R.id.pull_list)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return users.getAdapter().getCount() == 1;
			}
		});
		TextView name = (TextView) users.getAdapter().getView(0, null, users).findViewById(R.id.focused_user_name);
		assertEquals("lisi", name.getText().toString());

		// A second press on collect toggles it off and removes the user's collection record.
		tap(a, R.id.invest_collect, "已取消收藏");
		assertEquals(null, server.state.find("collections", "userId", "u1"));
	}

	@Test
	public void mailToTheBorrowerReachesTheirInbox() throws Exception {
		login("zhangsan", "abc123");
		InvestDetailsActivity a = detail("13");
		a.findViewById(R.id.invest_details_mail).performClick();
		final SendMsgToActivity send = Robolectric
				.buildActivity(SendMsgToActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The send screen arrives with the borrower's name already filled in as the receiver.
		assertEquals("lisi", ((EditText) send.findViewById(R.id.send_msg_et_receiver)).getText().toString());
		((EditText) send.findViewById(R.id.send_msg_et_title)).setText("满标时间");
		((EditText) send.findViewById(R.id.send_msg_et_content)).setText("请问何时满标？");
		send.findViewById(R.id.send_msg_tv_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		// The mail is found by its title and must be addressed to u2.
		assertEquals("u2", server.state.find("mails", "title", "满标时间").getString("receiverId"));
	}

	@Test
	public void borrowerIsReportedAndBlacklistedFromTheDetail() throws Exception {
		final InvestDetailsActivity a = detail("13");
		a.findViewById(R.id.invest_details_report).performClick();
		// While logged out, the report press starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity()); // a guest is asked to log in first

		login("zhangsan", "abc123");
		final InvestReportActivity report = press(a, R.id.invest_details_report, InvestReportActivity.class);
		// The report screen shows the borrower's name masked down to its first letter.
		assertEquals("l***", text(report, R.id.tv_report_be_informer));
		((EditText) report.findViewById(R.id.tv_report_desc)).setText("借款用途不实");
		report.findViewById(R.id.tv_report_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return report.isFinishing();
			}
		});
		com.alibaba.fastjson.JSONObject row = server.state.find("reports", "userId", "u1");
		// The report row ties u2 to bid 13.
		assertEquals("u2 13", row.getString("reportedUserId") + " " + row.getString("bidId"));

		final AddBlacklistActivity black = press(a, R.id.invest_details_blacklist, AddBlacklistActivity.class);
		assertEquals("lisi", text(black, R.id.add_blacklist_username));
		((EditText) black.findViewById(R.id.add_blacklist_reason)).setText("多次逾期");
		black.findViewById(R.id.add_blacklist_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return black.isFinishing();
			}
		});
		// The blacklist toast is read once the screen has finished, then the server record is
		// checked.
		assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
		assertEquals("u2", server.state.find("blacklist", "userId", "u1").getString("blackUserId"));
	}
}
