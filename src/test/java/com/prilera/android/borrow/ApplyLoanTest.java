/*
 * Walks a loan application from start to end. The form starts the material chooser, and the
 * chooser's result intent is fed back to the form with receiveResult. A photo picked from the
 * album is handed back the same way and uploaded. The form is then submitted, its fee confirmed in
 * a dialog, and the apply records screen must list the new application. waitLong and click(Dialog)
 * are static and package-visible, so the other borrow tests can use them.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.ApplyLoanActivity;
import com.prilera.android.activity.ApplyRecordActivity;
import com.prilera.android.activity.ChooseReviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Apply for an over-limit loan with an uploaded material, then see it in the apply records. */
public class ApplyLoanTest extends AppTest {

	@Test
	public void applyWithUploadedMaterialShowsInRecords() throws Exception {
		login("zhangsan", "abc123");
		final ApplyLoanActivity a = Robolectric.buildActivity(ApplyLoanActivity.class).setup().get();
		((EditText) a.findViewById(R.id.amount)).setText("20000");
		((EditText) a.findViewById(R.id.reson)).setText("扩大经营");
		// choose the material 收入证明
		a.findViewById(R.id.tv_choose_review).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		// The chooser is built from the very intent the form started, so it gets whatever extras
		// the form passed.
		final ChooseReviewActivity c = Robolectric.buildActivity(ChooseReviewActivity.class, choose).setup().get();
		final ListView options = (ListView) c.findViewById(R.id.choose_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return options.getAdapter() != null;
			}
		});
		// Row 1 of the chooser's list is the material that gets checked.
		options.setItemChecked(1, true);
		c.findViewById(R.id.choose_ok).performClick();
		// Passing the chooser's own result intent back, together with the request intent, is what
		// fills the form's list of chosen materials: one row here.
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		final ListView chosen = (ListView) a.findViewById(R.id.list);
		assertEquals(1, chosen.getAdapter().getCount());
		// upload a photo from the album for it
		final View row = chosen.getAdapter().getView(0, null, chosen);
		row.findViewById(R.id.tv_review_upload).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// A 4-byte temp file is enough, since only the upload and the row's 已上传 state are checked,
		// not the file's content.
		File photo = File.createTempFile("income", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { 1, 2, 3, 4 });
		out.close();
		// The pick result carries the file's URI as the intent's data.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// the upload's HTTP client classes load slowly in the test sandbox
		waitLong(new Callable<Boolean>() {
			public Boolean call() {
				return "已上传".equals(((TextView) chosen.getAdapter().getView(0, null, chosen)
						.findViewById(R.id.tv_review_upload)).getText().toString());
			}
		});
		// submit and confirm the fee
		a.findViewById(R.id.bn_ok).performClick();
		click(ShadowDialog.getLatestDialog(), "申请");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		// 15000 before less 14980 after means the confirmed fee was 20.
		assertEquals(14980.0, server.state.user("u1").getDoubleValue("availableBalance"), 0.001);

		final ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
		final ListView lv = (ListView) records.findViewById(R.id.simple_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == 1;
			}
		});
		View r = lv.getAdapter().getView(0, null, lv);
		// The amount typed as 20000 comes back formatted as 20000.0.
		assertEquals("申请额度：￥20000.0", ((TextView) r.findViewById(R.id.tv_apply_amount)).getText().toString());
		assertEquals("审核中", ((TextView) r.findViewById(R.id.tv_apply_status)).getText().toString());
	}

	/**
	 * Retries waitFor up to six times. Each AssertionError is swallowed until i reaches 5, and the
	 * sixth is rethrown. Any other exception passes out at once.
	 */
	static void waitLong(Callable<Boolean> c) throws Exception {
		for (int i = 0;; i++)
			try {
				waitFor(c);
				return;
			} catch (AssertionError e) {
				if (i == 5)
					throw e;
			}
	}

	/** Presses the button of a dialog that shows the given text. */
	static void click(Dialog d, String text) {
		// The decor view is the root of all the dialog's views, so the search covers its buttons
		// wherever they sit; if no button matches, nothing is pressed and no error is raised.
		click(d.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search for a Button whose text equals the given text exactly. It returns
	 * performClick's result, so a match whose click reports false lets the search go on to later
	 * siblings.
	 */
	private static boolean click(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString()))
			return v.performClick();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
