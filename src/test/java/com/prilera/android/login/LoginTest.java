/*
 * Logs in through the login screen against the stub server. A wrong password must show the
 * server's message, start nothing and leave no user id on the application. With a gesture pattern
 * already saved, a correct login by phone number opens the main screen, finishes the login screen
 * and sets the user id. Opening the login screen again then prefills the last name used and clears
 * the logged-in user.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.widget.LockPatternView;

import java.util.Arrays;

import org.junit.Test;

/** Log in; a wrong password shows the server's msg and stays; with a gesture saved the main screen opens. */
public class LoginTest extends LoginBase {

	@Test
	public void wrongPasswordStaysOnLogin() throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.view_et_login_username, "zhangsan");
		type(login, R.id.view_et_login_password, "abc999");
		click(login, R.id.view_tv_login);
		waitToast("密码错误");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(BaseApplication.getInstance().getUser_2().getId());
	}

	@Test
	public void loginWithGestureOpensMainAndRemembersTheName() throws Exception {
		// With a saved pattern in place, the screen this login is awaited to reach is the main
		// screen.
		BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(new LockPatternView.Cell(0, 0),
				new LockPatternView.Cell(0, 1), new LockPatternView.Cell(0, 2), new LockPatternView.Cell(1, 2)));
		LoginActivity login = loginScreen();
		type(login, R.id.view_et_login_username, "13800000001"); // the phone works as the name
		type(login, R.id.view_et_login_password, "abc123");
		click(login, R.id.view_tv_login);
		// The main screen is awaited because the login's reply comes from the server
		// asynchronously.
		waitStarted(login, MainActivity2.class);
		assertEquals("u1", BaseApplication.getInstance().getUser_2().getId());
		assertEquals(true, login.isFinishing());

		LoginActivity again = loginScreen();
		// Idling runs the work the new login screen posted, after which its username field holds
		// the remembered name.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", text(again.getWindow().getDecorView(), R.id.view_et_login_username));
		assertNull(BaseApplication.getInstance().getUser_2().getId()); // the login screen logs out
	}
}
