/*
 * Covers registration against the stub server. The full path opens the register screen for a
 * result from the login screen, requests an SMS code, reads it from the server's state and submits
 * a new account. It then hands the result back, so the login screen logs in as that account and
 * starts the gesture unlock screen. Further tests check that the server refuses a wrong code, and
 * that field checks stop a bad phone, a password that is too short or too long, and a mismatched
 * repeat. The last test checks that the agreement screen loads its text from the server.
 */
package com.prilera.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.ProtocolActivity;
import com.prilera.android.activity.RegisterActivity;
import com.prilera.android.activity.UnlockGesturePasswordActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register a new phone with the SMS code; back on the login screen the new user is logged in. */
public class RegisterTest extends LoginBase {

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.view_tv_register);
		ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open.intent).setup().get();
		// Five seconds of virtual time let the screen's delayed close of its opening picture run,
		// so the form is usable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the opening picture closes itself

		type(reg, R.id.user_register_input_phone, "13900000009");
		click(reg, R.id.user_tv_register_code);
		waitToast("短信验证码发送成功");
		// The code button is disabled after a successful send.
		assertFalse(reg.findViewById(R.id.user_tv_register_code).isEnabled());
		type(reg, R.id.user_view_register_check_code, smsCode("13900000009"));
		type(reg, R.id.register_username_et, "wangwu");
		type(reg, R.id.register_pwd_et, "wang1234");
		type(reg, R.id._register_pwd_et, "wang1234");
		click(reg, R.id.register_register_bt);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reg.isFinishing();
			}
		});
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The account is looked up by phone in the server's users list, and it holds the chosen
		// name and the password as typed.
		JSONObject u = server.state.find("users", "cellPhone", "13900000009");
		assertEquals("wangwu", u.getString("username"));
		assertEquals("wang1234", u.getString("pwd"));

		// back on the login screen, which logs in with the new account
		shadowOf(login).receiveResult(open.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		waitStarted(login, UnlockGesturePasswordActivity.class);
		assertEquals("wangwu", BaseApplication.getInstance().getUser_2().getUsername());
		// The id must be the one the server assigned, as read from the stored account.
		assertEquals(u.getString("id"), BaseApplication.getInstance().getUser_2().getId());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.user_register_input_phone, "13900000009");
		click(reg, R.id.user_tv_register_code);
		waitToast("短信验证码发送成功");
		// The wrong code always differs from the one sent: 000000 is used unless that was the real
		// code, in which case 111111 is used.
		type(reg, R.id.user_view_register_check_code, "000000".equals(smsCode("13900000009")) ? "111111" : "000000");
		type(reg, R.id.register_username_et, "wangwu");
		type(reg, R.id.register_pwd_et, "wang1234");
		type(reg, R.id._register_pwd_et, "wang1234");
		click(reg, R.id.register_register_bt);
		waitToast("验证码错误");
		assertFalse(reg.isFinishing());
		// No account exists under the new name, so the refused registration stored nothing.
		assertNull(server.state.find("users", "username", "wangwu"));
	}

	@Test
	public void localChecksStopBeforeTheServer() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_username_et, "wangwu");
		// A 7-digit phone is refused first. Each later click fixes the field that was refused and
		// makes the next one wrong.
		type(reg, R.id.user_register_input_phone, "1390000");
		click(reg, R.id.register_register_bt);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.user_register_input_phone, "13900000009");
		type(reg, R.id.register_pwd_et, "12345");
		click(reg, R.id.register_register_bt);
		assertEquals("密码长度必须为6-12位", ShadowToast.getTextOfLatestToast());
		// Thirteen characters is one past the 12 limit, and the 5 tried before is one short of 6,
		// so both ends of the 6-12 range are refused.
		type(reg, R.id.register_pwd_et, "1234567890123");
		click(reg, R.id.register_register_bt);
		assertEquals("密码长度必须为6-12位", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_pwd_et, "wang1234");
		type(reg, R.id._register_pwd_et, "wang4321");
		click(reg, R.id.register_register_bt);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// A second of virtual time passes so that delayed main-looper work has run before the
		// server state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(server.state.find("users", "username", "wangwu"));
	}

	@Test
	public void agreementComesFromTheServer() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(reg, R.id.reader_tv);
		// waitStarted both waits for the agreement screen and hands back the intent the screen is
		// built from.
		final ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class, waitStarted(reg, ProtocolActivity.class)).setup().get();
		assertEquals("注册协议", text(p.getWindow().getDecorView(), R.id.top_title_tv));
		// The content arrives in a server reply after the screen is built, so it is polled for a
		// phrase from its body. The title was readable at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(p.getWindow().getDecorView(), R.id.protocol_tv_content).contains("用户应保证注册信息真实");
			}
		});
		assertTrue(text(p.getWindow().getDecorView(), R.id.protocol_tv_content).startsWith("普利拉金融注册协议"));
	}
}
