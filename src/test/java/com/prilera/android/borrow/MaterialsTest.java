/*
 * Drives the audit-material flow in Robolectric against the stub server. It opens a material's
 * detail from the list, picks a photo first with the server address unreachable and then with the
 * stub's address, and checks the toast, the stored status and the served file bytes after each
 * attempt. The detail's result is then handed back to the list by hand, the new row status is
 * awaited, and submitting moves the record's status on.
 */
package com.prilera.android.borrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.CheckInfoActivity;
import com.prilera.android.activity.CheckInfoDetailActivity;
import com.prilera.android.engine.DataHandler;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The borrower uploads an audit material and submits it; it then shows as in audit. */
public class MaterialsTest extends AppTest {

	@Test
	public void uploadAndSubmitAMaterial() throws Exception {
		login("zhangsan", "abc123");
		final CheckInfoActivity list = fromGrid(CheckInfoActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.check_info_lv);
		// Rows arrive asynchronously; more than three must be present before row 2 can be clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > 3;
			}
		});
		// the list's header comes first: row 2 is 收入证明
		shadowOf(lv).performItemClick(2);
		// Kept so that the detail's result can later be delivered against the same intent.
		Intent open = shadowOf(list).getNextStartedActivity();
		CheckInfoDetailActivity d = Robolectric.buildActivity(CheckInfoDetailActivity.class, open).setup().get();
		File photo = File.createTempFile("income", ".jpg");
		org.apache.commons.io.FileUtils.writeByteArrayToFile(photo, new byte[] { 1, 2, 3 });
		// with the server out of reach the upload is said to have failed and the screen stays
		DataHandler.DOMAIN = "http://127.0.0.1:1";
		d.findViewById(R.id.action_pick).performClick();
		// The pick starts another activity, and its result is faked with the temp photo's file
		// URI.
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		ApplyLoanTest.waitLong(new Callable<Boolean>() {
			public Boolean call() {
				return "上传失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed upload leaves the detail open for another try.
		assertFalse(d.isFinishing());
		DataHandler.DOMAIN = server.url();
		d.findViewById(R.id.action_pick).performClick();
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		ApplyLoanTest.waitLong(new Callable<Boolean>() {
			public Boolean call() {
				return "上传成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Record 32 has status 1 after the upload alone.
		assertEquals(1, server.state.find("userAudits", "id", "32").getIntValue("status"));
		String file = server.state.find("userAudits", "id", "32").getString("file");
		// The stored path is relative to the server root, and fetching it returns the three bytes
		// written earlier.
		assertArrayEquals(new byte[] { 1, 2, 3 }, new URL(DataHandler.DOMAIN + file).openStream().readAllBytes());
		// Robolectric does not pass results between activities on its own, so the list receives
		// the detail's result code here.
		shadowOf(list).receiveResult(open, shadowOf(d).getResultCode(), null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已上传，待提交".equals(((TextView) lv.getAdapter().getView(2, null, lv)
						.findViewById(R.id.tv_check_status)).getText().toString());
			}
		});
		list.findViewById(R.id.tijao_bt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已提交1项资料，请等待审核".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Submitting moves the same record from status 1 to 2.
		assertEquals(2, server.state.find("userAudits", "id", "32").getIntValue("status"));
	}
}
