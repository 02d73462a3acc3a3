/*
 * Exercises the site-messages screen's three tabs and their detail screens against the stub
 * server's mail and notice data. Helpers find a tab's page through the pager's fragment tag,
 * rebuild each list row from the adapter, poll until a list reaches a given size, and tap a row
 * while leaving the started intent queued. Tests log in as one or two users in turn, act on lists
 * and details, and check both the views and the stub's stored records. A detail's result is fed
 * back to the list screen by hand.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.R;
import com.prilera.android.activity.InnerMessageActivity;
import com.prilera.android.activity.ReceivedMailDetail;
import com.prilera.android.activity.SendMailDetail;
import com.prilera.android.activity.SendMsgToActivity;
import com.prilera.android.activity.SysMsgDetail;
import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.stub.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Site messages: system notices, compose, sent list, inbox (mark read, delete), each detail's steps and delete. */
public class SiteMessagesTest extends LoginBase {

	/** The site messages, opened from the account tab's mail row. */
	private static InnerMessageActivity messages() {
		InnerMessageActivity a = fromAccountTab(R.id.user_tv_email, InnerMessageActivity.class);
		// Lets the pager create and attach its pages before a tab is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The page of the tab (0 system, 1 inbox, 2 sent) as the pager shows it. */
	private static View tab(InnerMessageActivity a, int index) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
		// finds the page for the given position.
		return a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.user_viewpager_inner_message + ":" + index).getView();
	}

	/** The rows of a tab's list as the user sees them. */
	private static List<View> rows(View tab) {
		// The pull-to-refresh widget wraps a plain ListView, which holds the adapter.
		ListView lv = ((PullToRefreshListView) tab.findViewById(R.id.xlist)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < ad.getCount(); i++)
			out.add(ad.getView(i, null, lv));
		return out;
	}

	private static void waitRows(final View tab, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are rebuilt on every poll, so the wait ends only once an asynchronous load
				// or delete has reached the list.
				return rows(tab).size() == n;
			}
		});
	}

	/** Taps a row of a tab's list and gives the intent of the detail it opens. */
	private static Intent tapRow(InnerMessageActivity a, View tab, int row) {
		ListView lv = ((PullToRefreshListView) tab.findViewById(R.id.xlist)).getRefreshableView();
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
		// Peeking leaves the intent queued, so the detail it starts can still be taken from the
		// queue afterwards.
		return shadowOf(a).peekNextStartedActivity();
	}

	@Test
	public void systemTabListsTheUsersNotices() throws Exception {
		login("zhangsan", "abc123");
		View sys = tab(messages(), 0);
		// The stub holds two notices for this user, in this order.
		waitRows(sys, 2);
		assertEquals("投资成功", text(rows(sys).get(0), R.id.msg_title));
		assertEquals("实名认证通过", text(rows(sys).get(1), R.id.msg_title));
	}

	@Test
	public void sendThenReadAndDeleteAsTheReceiver() throws Exception {
		login("zhangsan", "abc123");
		InnerMessageActivity box = messages();
		// Opens the compose screen, whose started intent is then used to build it.
		box.findViewById(R.id.top_right_icon3).performClick();
		final SendMsgToActivity send = Robolectric.buildActivity(SendMsgToActivity.class, waitStarted(box, SendMsgToActivity.class))
				.setup().get();
		type(send, R.id.send_msg_et_receiver, "lisi");
		type(send, R.id.send_msg_et_title, "借款咨询");
		type(send, R.id.send_msg_et_content, "请问这个标什么时候满标？");
		click(send, R.id.send_msg_tv_send);
		// Sending is asynchronous; the test waits for the screen to finish and only then checks
		// the toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// A new messages screen, so the sent list is loaded fresh.
		InnerMessageActivity mine = messages();
		click(mine, R.id.user_rb_send_mail);
		// Runs the tab switch so the sent page exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View sent = tab(mine, 2);
		waitRows(sent, 1);
		assertEquals("借款咨询", text(rows(sent).get(0), R.id.msg_title));
		assertEquals("lisi", text(rows(sent).get(0), R.id.msg_user));
		assertEquals("请问这个标什么时候满标？", text(rows(sent).get(0), R.id.content));

		// the receiver's inbox: the new mail on top, unread
		login("lisi", "lisi888");
		InnerMessageActivity his = messages();
		click(his, R.id.user_rb_in_mail);
		final View inbox = tab(his, 1);
		waitRows(inbox, 1);
		assertEquals("借款咨询", text(rows(inbox).get(0), R.id.msg_title));
		assertEquals("zhangsan", text(rows(inbox).get(0), R.id.msg_user));
		assertEquals("请问这个标什么时候满标？", text(rows(inbox).get(0), R.id.content));
		assertEquals(View.VISIBLE, rows(inbox).get(0).findViewById(R.id.unread).getVisibility());

		((CheckBox) inbox.findViewById(R.id.checkAll)).setChecked(true);
		// With every row checked, this opens the dialog whose mark-read action is tapped next.
		inbox.findViewById(R.id.flag).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_mark_readed).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(inbox).get(0).findViewById(R.id.unread).getVisibility() == View.GONE;
			}
		});
		// The stub's record shows that the change reached the server, not only the row.
		JSONObject mail = server.state.find("mails", "title", "借款咨询");
		assertEquals("已读", mail.getString("read_status"));

		// Delete acts on the rows that are still checked; the record is only flagged for the inbox
		// side.
		inbox.findViewById(R.id.delete).performClick();
		waitRows(inbox, 0);
		assertTrue(mail.getBooleanValue("inboxDeleted"));
		assertEquals(1, server.state.where("mails", "senderId", "u1").size()); // still in the sender's sent list
	}

	@Test
	public void eachTabsRowOpensItsDetailAndADeletedSentMailLeavesTheList() throws Exception {
		login("zhangsan", "abc123");
		InnerMessageActivity mine = messages();
		click(mine, R.id.user_rb_in_mail);
		View inbox = tab(mine, 1);
		waitRows(inbox, 1);
		tapRow(mine, inbox, 0);
		// The detail started by the tap shows the mail in row 0.
		Activity received = next(mine, ReceivedMailDetail.class);
		assertEquals("你好", text(received.getWindow().getDecorView(), R.id.title));

		// Switching user: this user has one notice and one sent mail in the stub.
		login("lisi", "lisi888");
		InnerMessageActivity his = messages();
		View sys = tab(his, 0);
		waitRows(sys, 1);
		tapRow(his, sys, 0);
		Activity notice = next(his, SysMsgDetail.class);
		assertEquals("欢迎注册", text(notice.getWindow().getDecorView(), R.id.title));

		click(his, R.id.user_rb_send_mail);
		shadowOf(Looper.getMainLooper()).idle();
		View sent = tab(his, 2);
		waitRows(sent, 1);
		Intent it = tapRow(his, sent, 0);
		final Activity d = next(his, SendMailDetail.class);
		assertEquals("你好", text(d.getWindow().getDecorView(), R.id.title));
		d.findViewById(R.id.delete).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return d.isFinishing();
			}
		});
		// The detail's result is handed to the list screen, which drops the row without any
		// waiting.
		shadowOf(his).receiveResult(it, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals(0, rows(sent).size());
		// The record is still on the server, flagged only for the sender's side.
		assertTrue(server.state.find("mails", "id", 11).getBooleanValue("sentDeleted"));
	}

	private static void waitTitle(final Activity d, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(text(d.getWindow().getDecorView(), R.id.title));
			}
		});
	}

	private static String lastDialog() {
		// Message of the latest alert dialog, used for the first-record and last-record notices.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void receivedMailStepsAndIsDeletedAndTheInboxKeepsTheRest() throws Exception {
		Calendar late = Calendar.getInstance();
		late.set(2026, Calendar.DECEMBER, 1, 22, 41);
		// A copy of mail 11 with a later time, so it lists above mail 11 as row 0.
		JSONObject m = (JSONObject) server.state.find("mails", "id", 11).clone();
		m.put("id", 12);
		m.put("title", "晚安");
		m.put("time", State.time(late.getTimeInMillis()));
		server.state.list("mails").add(m);
		login("zhangsan", "abc123");
		InnerMessageActivity mine = messages();
		click(mine, R.id.user_rb_in_mail);
		View inbox = tab(mine, 1);
		waitRows(inbox, 2);
		Intent it = tapRow(mine, inbox, 0);
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(mine); // the inbox's screen goes to the background while the detail shows
		// The detail opens on the copied mail.
		Activity d = next(mine, ReceivedMailDetail.class);
		assertEquals("晚安 2026-12-01 22:41", text(d.getWindow().getDecorView(), R.id.title) + " "
				+ text(d.getWindow().getDecorView(), R.id.date));
		click(d, R.id.previous);
		// Row 0 has nothing before it.
		assertEquals("已经是第一条记录了！", lastDialog());
		click(d, R.id.next);
		assertEquals("你好", text(d.getWindow().getDecorView(), R.id.title));
		// Deleting the shown mail moves the detail to the one that remains.
		click(d, R.id.delete);
		waitTitle(d, "晚安");
		assertTrue(server.state.find("mails", "id", 11).getBooleanValue("inboxDeleted"));

		d.onBackPressed();
		// The result is delivered first and the screen resumed after, as on a real return; after
		// that the inbox holds only the remaining mail.
		shadowOf(mine).receiveResult(it, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		host.callActivityOnResume(mine);
		settle();
		assertEquals(1, rows(inbox).size());
		assertEquals("晚安", text(rows(inbox).get(0), R.id.msg_title));
	}

	@Test
	public void systemMessageStepsAndIsDeleted() throws Exception {
		login("zhangsan", "abc123");
		InnerMessageActivity mine = messages();
		View sys = tab(mine, 0);
		waitRows(sys, 2);
		Intent it = tapRow(mine, sys, 0);
		Activity d = next(mine, SysMsgDetail.class);
		// Steps from the first notice to the second, then tries to go past the end.
		click(d, R.id.next);
		assertEquals("实名认证通过", text(d.getWindow().getDecorView(), R.id.title));
		click(d, R.id.next);
		assertEquals("已经是最后一条记录了！", lastDialog());
		// Deletes the second notice, which is the one shown.
		click(d, R.id.delete);
		// a step back before the reply still leaves the deleted message the one removed
		click(d, R.id.previous);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One notice left for u1 in the stub means the delete reached the server.
				return server.state.where("sysMessages", "userId", "u1").size() == 1;
			}
		});
		settle();
		// After the delete, the detail shows the notice that remains.
		assertEquals("投资成功", text(d.getWindow().getDecorView(), R.id.title));
		click(d, R.id.previous);
		assertEquals("已经是第一条记录了！", lastDialog());

		d.onBackPressed();
		shadowOf(mine).receiveResult(it, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// The returned result removes the deleted notice from the list at once.
		assertEquals(1, rows(sys).size());
		assertEquals("投资成功", text(rows(sys).get(0), R.id.msg_title));
	}
}
