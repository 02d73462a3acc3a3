/*
 * Covers the password reset screen that the login screen opens for a result. The full path types a
 * phone number, waits for the SMS code to be sent, reads that code from the stub server's state,
 * sets a new password and waits for the screen to finish. It then hands the result back to the
 * login screen, which must go on to the gesture unlock screen with the user logged in. The second
 * test makes fields invalid one at a time and checks that a toast refuses each, with the stored
 * password left unchanged.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.FindPwdActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.UnlockGesturePasswordActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Reset the login password with the SMS code; back on the login screen it logs in with the new one. */
public class FindPwdTest extends LoginBase {

	@Test
	public void resetThenLogInWithTheNewPassword() throws Exception {
		LoginActivity login = loginScreen();
		type(login, R.id.view_et_login_username, "zhangsan");
		// Clicking the view with this id is what starts the reset screen here, and it starts it
		// for a result so the login screen can act on the reply.
		click(login, R.id.view_login_remenber_password);
		ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
		final FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, open.intent).setup().get();
		type(find, R.id.getpwd_phone_et, "13800000001");
		click(find, R.id.getpwd_get_verify_num);
		waitToast("短信验证码发送成功");
		type(find, R.id.getpwd_verify_num, smsCode("13800000001"));
		type(find, R.id.user_et_find_password, "new456");
		type(find, R.id.user_et_find_password_again, "new456");
		click(find, R.id.user_tv_find_sure);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.isFinishing();
			}
		});
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
		// The server's state holds the new password exactly as it was typed.
		assertEquals("new456", server.state.user("u1").getString("pwd"));

		// Separately built activities are not linked, so the reset screen's result code and intent
		// are passed to the login screen by hand.
		shadowOf(login).receiveResult(open.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		waitStarted(login, UnlockGesturePasswordActivity.class);
		assertEquals("u1", BaseApplication.getInstance().getUser_2().getId());
	}

	@Test
	public void localChecks() throws Exception {
		// Built without an intent, because the local checks need no caller.
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		type(find, R.id.getpwd_phone_et, "13800000001");
		// With only the phone filled in, the first refusal is for the empty code. After that, a
		// 5-character password falls below the 6-20 range, and then the two passwords differ.
		click(find, R.id.user_tv_find_sure);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.getpwd_verify_num, "123456");
		type(find, R.id.user_et_find_password, "12345");
		click(find, R.id.user_tv_find_sure);
		assertEquals("密码长度必须为6-20位", ShadowToast.getTextOfLatestToast());
		type(find, R.id.user_et_find_password, "new456");
		type(find, R.id.user_et_find_password_again, "new654");
		click(find, R.id.user_tv_find_sure);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// A 5-digit phone is refused before any SMS request. The seeded password staying the same
		// shows that no reset took place.
		type(find, R.id.getpwd_phone_et, "12345");
		click(find, R.id.getpwd_get_verify_num);
		assertEquals("请输入有效的11位手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
		assertEquals("abc123", server.state.user("u1").getString("pwd"));
	}
}
