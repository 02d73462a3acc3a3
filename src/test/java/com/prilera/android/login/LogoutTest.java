/*
 * Checks both ways of logging out from the main screen. A logged-in user with a saved gesture
 * confirms the exit dialog, after which the gesture must be gone, the main screen finishing, the
 * login screen started and the user's id cleared. mainLoggedIn prepares that state and
 * confirmAndCheck does the shared confirmation and checks, so the tests differ only in how the
 * dialog is opened.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.widget.LockPatternView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the account tab or from the main screen's exit sheet: gesture cleared, login screen shown. */
public class LogoutTest extends LoginBase {

	/** A logged-in user with a gesture on the main screen. */
	private MainActivity2 mainLoggedIn() throws Exception {
		login("zhangsan", "abc123");
		// A four-cell pattern is stored so that its removal can be seen afterwards.
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(new LockPatternView.Cell(0, 0),
				new LockPatternView.Cell(1, 1), new LockPatternView.Cell(2, 2), new LockPatternView.Cell(2, 1)));
		return Robolectric.buildActivity(MainActivity2.class).setup().get();
	}

	private void confirmAndCheck(MainActivity2 m) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_ok_bt).performClick();
		// Runs the work the confirm button posted to the main looper before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		assertTrue(m.isFinishing());
		Intent next = waitStarted(m, LoginActivity.class);
		// The login screen is built before the id check, so the check also covers the state after
		// its startup.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
		assertNull(BaseApplication.getInstance().getUser_2().getId());
	}

	@Test
	public void fromTheAccountTab() throws Exception {
		MainActivity2 m = mainLoggedIn();
		click(m, R.id.main_tab_borrow);
		shadowOf(Looper.getMainLooper()).idle();
		click(m, R.id.user_tv_login_exit);
		confirmAndCheck(m);
	}

	@Test
	public void fromTheExitSheet() throws Exception {
		MainActivity2 m = mainLoggedIn();
		// another key opens no sheet; back opens it and leaves the main screen open behind it
		int shown = ShadowDialog.getShownDialogs().size();
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Compared with the count taken before, so dialogs shown during setup don't affect the
		// check.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is sent as a down event followed by an up event.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(m.isFinishing());
		confirmAndCheck(m);
	}
}
