/*
 * Checks the app's version check against the test server's "appVersion" state. With the state as
 * seeded, the more screen shows 1.0, a manual check toasts that the app is already up to date, and
 * no dialog appears. With the server's code raised to 2 and an apk path set, the check made while
 * the main screen starts shows the update dialog. Its positive button then starts DownloadService,
 * which is expected to hold the full download address and the new code in its static fields.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.DownloadService;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.engine.DataHandler;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update dialog appears only when the server's version code is higher than the installed one. */
public class UpdateTest extends AppTest {

	@Test
	public void sameVersionShowsNoDialogAndMoreSaysLatest() throws Exception {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		// The more screen's views are reached through the transfer tab; idling the looper lets
		// them fill before the version text is read.
		m.findViewById(R.id.main_tab_transfer).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1.0", LaunchTest.text(m, R.id.more_tv_item_update_detail));
		m.findViewById(R.id.more_rl_item_update).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only after the toast proves the check has finished does the absence of a dialog show
		// that no update was offered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void higherServerCodeOffersTheDownload() throws Exception {
		// The state is changed before the activity is built because the dialog is expected without
		// any click, from the check run as the activity starts.
		server.state.obj("appVersion").put("code", 2);
		server.state.obj("appVersion").put("path", "/public/app/prilera-1.1.apk");
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否立即更新？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(DownloadService.class.getName(), shadowOf(m).getNextStartedService().getComponent().getClassName());
		// The download address is DataHandler.DOMAIN joined with the server's relative path, so
		// "/public/app/prilera-1.1.apk" becomes DOMAIN + "/public/app/prilera-1.1.apk".
		assertEquals(DataHandler.DOMAIN + "/public/app/prilera-1.1.apk", DownloadService.servicePath);
		assertEquals(2, DownloadService.serviceCode);
	}
}
