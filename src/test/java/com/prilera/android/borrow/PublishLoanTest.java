/*
 * Runs the loan publishing flow end to end against the stub server. A logged-in user opens a loan
 * product's info screen, waits for its terms to load, taps through to the publish form and submits
 * it twice. The first submission asks for more than the product allows, so the device must refuse
 * it and no record may reach the server's state. The second stays within range, so the form closes
 * and one new loan bid with status 1 is stored.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.BorrowInfoActivity;
import com.prilera.android.activity.PubBorrowActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A loan product's page shows its terms; publishing a loan of it puts the loan under audit. */
public class PublishLoanTest extends AppTest {

	@Test
	public void publishALoanOfAProduct() throws Exception {
		login("zhangsan", "abc123");
		// as the loan products list starts it
		Intent it = new Intent().putExtra("id", "1").putExtra("title", "信用借款");
		// setup() runs the activity through create, start and resume, so its request for the
		// product is already on its way. The wait takes the enabled top-right button as the sign
		// that the reply has arrived, and only then are the terms read.
		final BorrowInfoActivity info = Robolectric.buildActivity(BorrowInfoActivity.class, it).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.top_right_ll).isEnabled();
			}
		});
		assertEquals("借款额度：￥1000-50000元", ((TextView) info.findViewById(R.id.amount_range)).getText().toString());
		assertEquals("必要审核资料：1.身份证认证 2.收入证明 ", ((TextView) info.findViewById(R.id.review_range)).getText()
				.toString());
		info.findViewById(R.id.top_right_ll).performClick();
		// The publish form is built from the exact intent the info screen started, so it receives
		// whatever extras that screen passed along.
		final PubBorrowActivity pub = Robolectric.buildActivity(PubBorrowActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) pub.findViewById(R.id.pub_title)).setText("店铺装修借款");
		((EditText) pub.findViewById(R.id.pub_amount)).setText("60000");
		((EditText) pub.findViewById(R.id.pub_apr)).setText("12");
		((EditText) pub.findViewById(R.id.pub_period)).setText("6");
		// 60000 is above the 50000 ceiling shown on the info screen, so the refusal toast must
		// name that range.
		pub.findViewById(R.id.pub_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "借款金额须在1000-50000元之间".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The refused submission must leave no bid with this title in the server's state.
		assertTrue(server.state.where("loanBids", "title", "店铺装修借款").isEmpty());
		((EditText) pub.findViewById(R.id.pub_amount)).setText("30000");
		pub.findViewById(R.id.pub_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pub.isFinishing();
			}
		});
		assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// the new loan waits for audit
		assertEquals(1, server.state.where("loanBids", "title", "店铺装修借款").get(0).getIntValue("status"));
	}
}
