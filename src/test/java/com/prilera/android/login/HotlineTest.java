/*
 * Checks the two paths to the customer hotline. From the login screen, a dialog shows the number
 * with dashes and its left button places the call. From the main screen's More tab, a row opens
 * the hotline screen, whose call button places it. Both paths must produce the same intent, which
 * assertDialed checks.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prilera.android.R;
import com.prilera.android.activity.HotlineActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Customer service: the login screen's 客服 and the More tab's hotline screen call the hotline. */
public class HotlineTest extends LoginBase {

	private static void assertDialed(Intent call) {
		// ACTION_CALL places the call at once, unlike ACTION_DIAL, which only fills in the dialer.
		// The data must be a tel: URI with the digits and no dashes.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void fromTheLoginScreen() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.view_tv_customer);
		assertEquals("4000-000-000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wod_tv_content));
		ShadowDialog.getLatestDialog().findViewById(R.id.wod_tv_left).performClick();
		assertDialed(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void fromTheMoreTab() throws Exception {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
		click(m, R.id.main_tab_transfer);
		// Idling lets the fragment transaction from the tab click commit, so the fragment tagged 3
		// has a view to search.
		shadowOf(Looper.getMainLooper()).idle();
		// the More tab's row (the home tab reuses this id for its notice row)
		m.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.more_rl_item_service).performClick();
		Intent open = shadowOf(m).getNextStartedActivity();
		assertEquals(HotlineActivity.class.getName(), open.getComponent().getClassName());
		HotlineActivity h = Robolectric.buildActivity(HotlineActivity.class, open).setup().get();
		click(h, R.id.hotline_tv_call);
		assertDialed(shadowOf(h).getNextStartedActivity());
	}
}
