package com.prilera.android.records;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.activity.*;
import com.prilera.android.pulltorefresh.PullToRefreshBase;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScratchSmokeTest extends RecordsBase {
	void settle() throws Exception {
		final long end = System.currentTimeMillis() + 1500;
		waitFor(new Callable<Boolean>() { public Boolean call() { return System.currentTimeMillis() > end; } });
	}
	String all(Activity a) { return dump(a.getWindow().getDecorView()); }
	String dump(android.view.View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == 0) b.append(((TextView) v).getText()).append(" | ");
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
	@Test
	public void smoke() throws Exception {
		login("zhangsan", "abc123");
		invest("u1", "13", "10000");
		Activity a;
		a = open(CollectingBillActivity.class, new Intent()); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); settle(); System.out.println("COLL " + all(a));
		a = open(CompleteBillActivity.class, new Intent()); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); settle(); System.out.println("COMPL " + all(a));
		if (true) return;
		String bill = server.state.where("bills", "investId", "pi1").get(0).getString("id");
		a = open(HistoryRepaymentActivity.class, new Intent().putExtra("billId", bill)); settle(); System.out.println("HIST " + all(a));
		a = open(CurrentBorrowDetail.class, new Intent().putExtra("billId", bill)); settle(); System.out.println("CURB " + all(a));
		a = open(CreditorStatusNoPassActivity.class, new Intent().putExtra("sign", "T801")); settle(); System.out.println("NOPASS " + all(a));
		a.findViewById(R.id.creditor_stutus_transfer_details).performClick();
		a = next(a, CreditorTransferDetailsActivity.class); settle(); System.out.println("DETAIL49 " + all(a));
		a = open(CreditorStatusNoPassActivity.class, new Intent().putExtra("sign", "T801")); settle();
		a.findViewById(R.id.creditor_status_bil_details).performClick();
		a = next(a, TransferBorrowerDetailsActivity.class); settle(); System.out.println("DETAIL50 " + all(a));
		a = open(CreditorStatusVerifyActivity.class, new Intent().putExtra("sign", "T801")); settle(); System.out.println("VERIFY " + all(a));
		a = open(CreditorStatusFailureActivity.class, new Intent().putExtra("sign", "T801")); settle(); System.out.println("FAIL " + all(a));
		a = open(AssigneeStatusFailureActivity.class, new Intent().putExtra("signId", "T801-u2")); settle(); System.out.println("AFAIL " + all(a));
		a = open(FinancialStatisticalActivity.class, new Intent()); settle();
		a.findViewById(R.id.financial_sta_prev_mouth).performClick(); System.out.println("STAT " + all(a));
	}
}
