/*
 * Crosses two users in one test. lisi posts a question from bid 21's detail, and the test waits
 * for the ask screen to finish. It then logs in as zhangsan and finds the question on the site
 * messages' fourth pager page. That page's list is reached through the fragment the pager adapter
 * tagged. Clicking the row opens the question detail, whose text joins the asker, the bid and the
 * question.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.activity.BorrowQuestionDetail;
import com.prilera.android.activity.BorrowerQuestionMsgActivity;
import com.prilera.android.activity.InnerMessageActivity;
import com.prilera.android.activity.widget.QuestionItem;
import com.prilera.android.bids.BidsTest;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A user asks the borrower of a bid a question from its detail; the borrower sees it in the questions list and opens it. */
public class BorrowerQuestionTest extends BidsTest {

	@Test
	public void askedQuestionIsListedForTheBorrower() throws Exception {
		login("lisi", "lisi888");
		final BorrowerQuestionMsgActivity ask = press(detail("21"), R.id.invest_details_ask, BorrowerQuestionMsgActivity.class);
		((EditText) ask.findViewById(R.id.borrower_ques_msg_content)).setText("借款用途是什么？");
		ask.findViewById(R.id.borrower_ques_msg_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ask.isFinishing();
			}
		});
		assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

		login("zhangsan", "abc123");
		// the questions list is the site messages' fourth page, past the three tabs
		InnerMessageActivity host = fromAccountTab(R.id.user_tv_email, InnerMessageActivity.class);
		((ViewPager) host.findViewById(R.id.user_viewpager_inner_message)).setCurrentItem(3);
		// Running the main looper's pending work lets the pager attach the page-3 fragment before
		// it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
		// fragments, so position 3 finds the questions page.
		final ListView lv = ((PullToRefreshListView) host.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.user_viewpager_inner_message + ":3").getView()
				.findViewById(R.id.xlist)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are scanned again on each poll, as the list fills later; a row counts only
				// if it is a QuestionItem holding the asked text.
				for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
					View row = lv.getAdapter().getView(i, null, lv);
					if (row instanceof QuestionItem && "借款用途是什么？".equals(
							((TextView) row.findViewById(R.id.question_content)).getText().toString())) {
						assertEquals("装修借款", ((TextView) row.findViewById(R.id.question_title)).getText().toString());
						// The click happens inside the poll, once, on the matching row, and
						// returning true ends the wait.
						lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
		final BorrowQuestionDetail detail = next(host, BorrowQuestionDetail.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String t = text(detail, R.id.rules_text);
				// The detail text must start with the asker and bid lines and end with a blank
				// line and the question; whatever lies between is not checked.
				return t.startsWith("提问人：lisi\n借款标：装修借款\n") && t.endsWith("\n\n借款用途是什么？");
			}
		});
	}
}
