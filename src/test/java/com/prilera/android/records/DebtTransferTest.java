/*
 * Follows a claim on investment pi1 from offer to sale. In the first test, zhangsan (u1) offers it
 * for 500 on the transfer screen and lisi (u2) bids through the auction screen. In the second
 * test, the offer and a 600 bid are made directly through server operations 52 and 58. The auction
 * end time is then moved into the past, and lisi completes the purchase. The transfer record's
 * status moves 0, 1, 3 as it is offered, bid on and bought.
 */
package com.prilera.android.records;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.R;
import com.prilera.android.activity.AssigneeStatusAuctionActivity;
import com.prilera.android.activity.AssigneeStatusConfirmedActivity;
import com.prilera.android.activity.CreditorActivity;
import com.prilera.android.activity.TransferInfoActivity;
import com.prilera.stub.StubServer;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offering a claim for transfer, bidding on it, and buying it when the auction ends. */
public class DebtTransferTest extends RecordsBase {

	private ListView page(int list, int n) throws Exception {
		// Opens the creditor screen from the grid, then waits for n rows in the chosen list.
		ListView lv = (ListView) fromGrid(CreditorActivity.class).findViewById(list);
		waitRows(lv, n);
		return lv;
	}

	private static String status(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.creditor_status)).getText().toString();
	}

	private static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Opens the auction from the buyer's page and offers a price in the raise dialog. */
	private void raise(String price) throws Exception {
		ListView lv = page(R.id.creditor_list_assignee, 1);
		tap(lv, 0);
		// The next screen is started by the activity that owns the list, taken from the list's
		// context.
		final AssigneeStatusAuctionActivity a = next((android.app.Activity) lv.getContext(), AssigneeStatusAuctionActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, R.id.assignee_status_hightestBid).length() > 0;
			}
		});
		a.findViewById(R.id.assignee_status_raise_price).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.assignee_status_new_price)).setText(price);
		// Cleared so the toast awaited after the click cannot be one left by an earlier bid.
		ShadowToast.reset();
		d.findViewById(R.id.alertdialog_ok).performClick();
	}

	@Test
	public void c5_offerAClaimThenAnotherUserBidsOnIt() throws Exception {
		login("zhangsan", "abc123");
		// zhangsan's list holds three claims, and row 0 is transferable.
		ListView mine = page(R.id.creditor_list_mine, 3);
		assertEquals("可转让", status(mine, 0));
		tap(mine, 0);
		final TransferInfoActivity offer = next((android.app.Activity) mine.getContext(), TransferInfoActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(offer, R.id.transfer_info_amount).length() > 0;
			}
		});
		// The claim amount of 3000.0 shows before a price is entered.
		assertEquals("￥3000.0", text(offer, R.id.transfer_info_amount));
		((EditText) offer.findViewById(R.id.transfer_info_price)).setText("500");
		offer.findViewById(R.id.transfer_info_submit).performClick();
		toast("转让已发布，竞拍三天");
		JSONObject t = server.state.find("transfers", "investId", "pi1");
		assertEquals(0, t.getIntValue("status"));
		// Reopened, the offered claim shows 竞拍中 at row 2.
		assertEquals("竞拍中", status(page(R.id.creditor_list_mine, 3), 2));

		login("lisi", "lisi888");
		raise("600");
		toast("竞价成功");
		// lisi's 600 bid moves the transfer to status 1.
		assertEquals(1, t.getIntValue("status"));
		assertEquals("承接中", status(page(R.id.creditor_list_assignee, 1), 0));
		// a bid that does not beat the highest is refused
		raise("550");
		// 550 is below the highest bid of 600, so it is refused and the stored offer stays at 600.
		toast("竞价须高于当前最高价600.0元");
		assertEquals(600.0, t.getJSONArray("offers").getJSONObject(0).getDoubleValue("price"), 0.001);
	}

	/**
	 * Sends key/value pairs in order to an operation's handler and asserts that the reply's error
	 * field is -1.
	 */
	private static void op(String opt, String... kv) throws Exception {
		StubServer.Request r = new StubServer.Request(server.state);
		for (int i = 0; i < kv.length; i += 2)
			r.params.put(kv[i], kv[i + 1]);
		assertEquals(-1, ((JSONObject) server.op(opt).handle(r)).getIntValue("error"));
	}

	@Test
	public void highestBidderBuysTheClaimWhenTheAuctionEnds() throws Exception {
		// u1 offers claim Cpi1 for 500.
		op("52", "id", "u1", "sign", "Cpi1", "price", "500");
		JSONObject t = server.state.find("transfers", "investId", "pi1");
		// u2 bids 600, addressing the transfer as T followed by the record's id.
		op("58", "id", "u2", "sign", "T" + t.getString("id"), "NewBid", "600");
		// An end time one second in the past closes the auction, so the buyer's row reads 被承接.
		t.put("end_time", System.currentTimeMillis() - 1000);
		login("lisi", "lisi888");
		ListView lv = page(R.id.creditor_list_assignee, 1);
		assertEquals("被承接", status(lv, 0));
		tap(lv, 0);
		AssigneeStatusConfirmedActivity a = next((android.app.Activity) lv.getContext(), AssigneeStatusConfirmedActivity.class);
		a.findViewById(R.id.assignee_status_deal).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.state.find("transfers", "investId", "pi1").getIntValue("status") == 3;
			}
		});
		assertEquals(200.0, server.state.user("u2").getDoubleValue("availableBalance"), 0.001);
		// u1 receives the 600 price: 15000 plus 600 gives 15600.
		assertEquals(15600.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);
		// Bills with status 0 must still belong to u1, and all others to u2.
		for (JSONObject b : server.state.where("bills", "investId", "pi1"))
			assertEquals(b.getIntValue("status") == 0 ? "u1" : "u2", b.getString("userId"));
	}
}
