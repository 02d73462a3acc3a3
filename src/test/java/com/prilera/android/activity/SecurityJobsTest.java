/*
 * Exercises the account security list and the screens its rows open: login password change, trade
 * password set, change and reset, secure phone, security questions and secure email. Every test
 * starts logged in as zhangsan through the @Before method, and most reach the list through
 * security(), which waits for its six rows. Flows that need an SMS code use smsCode, which waits
 * for the send toast and reads the code the server recorded for the phone. Results are checked in
 * the app's toasts and labels and in server.state. Where a flow returns to the list, receiveResult
 * hands it the result so row labels refresh.
 */
package com.prilera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilera.android.AppTest;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account security screens against the stand-in. */
public class SecurityJobsTest extends AppTest {

	/** An ID number that passes the app's check digit test, as zhangsan's real-name ID. */
	static final String ID = "110101199003071233";
	/**
	 * PHONE is the phone the user's screens are given in PhoMail. It is shown masked as
	 * 138****0001, keeping the first three and last four digits.
	 */
	static final String PHONE = "13800000001";

	@Before
	public void zhangsan() throws Exception {
		// Each test starts from this user's session, so the security rows reflect user u1's
		// records in server.state.
		login("zhangsan", "abc123");
	}

	static <T extends Activity> T open(Class<T> cls, Intent it) {
		T a = Robolectric.buildActivity(cls, it).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Presses the code button and types the code the stand-in "sent" to the phone. */
	static void smsCode(Activity a, int button, String phone, int field) throws Exception {
		// The toast count taken before the press makes the wait ignore a success toast from an
		// earlier code request. The trade password test, for example, sends three codes, and each
		// send must add a new toast.
		final int shown = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > shown
						&& "短信验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The code is looked up in smsCodes by phone, so the phone passed must be the one the
		// screen sends to; in the bind test that is the new number, not PHONE.
		type(a, field, server.state.obj("smsCodes").getString(phone));
	}

	static void pressUntilFinished(final Activity a, int button) throws Exception {
		// The wait ends only when the screen finishes itself; the wrong-password test shows that a
		// refused submit leaves it open.
		a.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	static void toast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a later toast with other text keeps this
				// waiting even if the expected one appeared in between.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The security list, opened from the account tab's settings row. */
	static AccountSecurityActivity security() throws Exception {
		// Waiting for six rows means the list is built, and label and tap rely on rows 0 to 5.
		final AccountSecurityActivity a = fromAccountTab(R.id.user_tv_setting, AccountSecurityActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) a.findViewById(R.id.account_secu_list)).getAdapter().getCount() == 6;
			}
		});
		return a;
	}

	static String label(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.account_secu_list);
		// getView(row, null, lv) builds a fresh row view from the adapter, so the label comes from
		// the adapter's data even for a row not laid out on screen.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.my_text_setted)).getText()
				.toString();
	}

	/** Taps a row and returns the screen it opens (after the secure phone check where there is one). */
	static Intent tap(final Activity a, int row) throws Exception {
		ListView lv = (ListView) a.findViewById(R.id.account_secu_list);
		// The row view is passed so that a click listener that reads the clicked view gets a real
		// one; position and id are both given as row.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void r24_changeLoginPasswordThenLogInWithIt() throws Exception {
		// Row 2 is the login password. Its intent carries the phone in PhoMail, which the screen
		// masks.
		Intent it = tap(security(), 2);
		assertEquals(AlterloginpwActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(PHONE, it.getStringExtra("PhoMail"));
		Activity a = open(AlterloginpwActivity.class, it);
		assertEquals("138****0001", ((TextView) a.findViewById(R.id.phone)).getText().toString());
		type(a, R.id.old_pw, "abc123");
		type(a, R.id.new_pw, "newpwd88");
		type(a, R.id.new_pw_re, "newpwd88");
		smsCode(a, R.id.getcode, PHONE, R.id.code);
		pressUntilFinished(a, R.id.bn_ok);
		toast("登录密码修改成功");
		// The app keeps the new password as encrypt3DES of the typed text, while the server state
		// holds it as typed. Logging in again with it shows that the server accepted the change.
		assertEquals(DataHandler.encrypt3DES("newpwd88"), BaseApplication.getInstance().getUser_2().getPwd());
		assertEquals("zhangsan", login("zhangsan", "newpwd88").getUsername());
		assertEquals("newpwd88", server.state.user("u1").getString("pwd"));
	}

	@Test
	public void r24_wrongOldPasswordStaysWithServersMessage() throws Exception {
		// Opened directly with the phone extra, without going through the list.
		Intent it = new Intent().putExtra("PhoMail", PHONE);
		Activity a = open(AlterloginpwActivity.class, it);
		type(a, R.id.old_pw, "wrong1");
		type(a, R.id.new_pw, "newpwd88");
		type(a, R.id.new_pw_re, "newpwd88");
		smsCode(a, R.id.getcode, PHONE, R.id.code);
		a.findViewById(R.id.bn_ok).performClick();
		toast("当前登录密码错误");
		// The refused submit leaves the screen open and the server's password unchanged.
		assertTrue(!a.isFinishing());
		assertEquals("abc123", server.state.user("u1").getString("pwd"));
	}

	@Test
	public void r25_setChangeAndResetTradePassword() throws Exception {
		// An empty dealPwd makes the list show the trade password as unset.
		server.state.user("u1").put("dealPwd", "");
		AccountSecurityActivity sec = security();
		assertEquals("未设置", label(sec, 1));
		ListView lv = (ListView) sec.findViewById(R.id.account_secu_list);
		// Row 0 without a trade password only shows a toast and starts nothing, so the toast is
		// read directly instead of going through tap, which would wait for a start.
		lv.performItemClick(null, 0, 0);
		assertEquals("亲，你还没设置交易密码", ShadowToast.getTextOfLatestToast());

		// set: 身份证号 + 交易密码 + 短信验证码
		Intent it = tap(sec, 1);
		assertEquals(AlterTranpwActivity.class.getName(), it.getComponent().getClassName());
		Activity set = open(AlterTranpwActivity.class, it);
		type(set, R.id.et_certification_code, ID);
		type(set, R.id.old_pw, "123456");
		type(set, R.id.new_pw, "123456");
		smsCode(set, R.id.getcode, PHONE, R.id.vali);
		pressUntilFinished(set, R.id.bn_ok);
		toast("交易密码设置成功");
		assertEquals("123456", server.state.user("u1").getString("dealPwd"));
		// RESULT_OK is delivered to the list as if the set screen had returned, after which row 1
		// reads as set.
		shadowOf(sec).receiveResult(it, Activity.RESULT_OK, null);
		assertEquals("已设置", label(sec, 1));

		// change: 当前交易密码 + 新密码 + 短信验证码
		Activity alter = open(AlterTranpwActivity.class, tap(sec, 1));
		type(alter, R.id.old_pw, "123456");
		type(alter, R.id.new_pw, "654321");
		type(alter, R.id.new_pw_re, "654321");
		smsCode(alter, R.id.getcode, PHONE, R.id.code);
		pressUntilFinished(alter, R.id.bn_ok);
		toast("交易密码修改成功");
		assertEquals("654321", server.state.user("u1").getString("dealPwd"));

		// reset by SMS: row 0
		it = tap(sec, 0);
		assertEquals(BindMoblieActivity.class.getName(), it.getComponent().getClassName());
		Activity reset = open(BindMoblieActivity.class, it);
		type(reset, R.id.et_certification_code, ID);
		type(reset, R.id.et_new_password, "778899");
		type(reset, R.id.et_new_password_sure, "778899");
		smsCode(reset, R.id.bind_security_code, PHONE, R.id.binde_code);
		pressUntilFinished(reset, R.id.binde_mobile_bt);
		assertEquals("778899", server.state.user("u1").getString("dealPwd"));
	}

	@Test
	public void r26_bindSecurePhoneAndTheRowSaysSo() throws Exception {
		// Blanking securePhone in the security record makes row 3 read as unbound.
		server.state.find("security", "userId", "u1").put("securePhone", "");
		AccountSecurityActivity sec = security();
		assertEquals("未绑定", label(sec, 3));
		Intent it = tap(sec, 3);
		assertEquals(SecurityPhoneActivity.class.getName(), it.getComponent().getClassName());
		final Activity a = open(SecurityPhoneActivity.class, it);
		// The input views may be absent until the screen's load has run, so they are waited for
		// before typing.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.phomail_edit) != null;
			}
		});
		type(a, R.id.phomail_edit, "13900000009");
		type(a, R.id.et_certification_code, ID);
		// The code goes to the new number, so smsCode reads it under that number.
		smsCode(a, R.id.re_obtain, "13900000009", R.id.vali_code);
		pressUntilFinished(a, R.id.bn_save);
		toast("安全手机设置成功");
		assertEquals("13900000009", server.state.find("security", "userId", "u1").getString("securePhone"));
		// A fresh security list shows the new state, instead of a result being handed back.
		assertEquals("已绑定", label(security(), 3));
	}

	@Test
	public void r26_wrongIdNumberIsRefusedBeforeSending() throws Exception {
		final Activity a = open(SecurityPhoneActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.phomail_edit) != null;
			}
		});
		type(a, R.id.phomail_edit, "13900000009");
		type(a, R.id.vali_code, "123456");
		// This number differs from ID only in its last digit, so it fails the check digit test.
		// The toast is read right after the click, so the refusal must happen on the click itself,
		// with no request.
		type(a, R.id.et_certification_code, "110101199003071234");
		a.findViewById(R.id.bn_save).performClick();
		assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void c10_setQuestionsThenRecoverTradePasswordByAnswers() throws Exception {
		AccountSecurityActivity sec = security();
		Intent it = tap(sec, 4);
		// With no questions set, the extra is false. The default of true makes a missing extra
		// fail the assert.
		assertFalse(it.getBooleanExtra("question", true));
		final Activity ans = open(SecurityAnsActivity.class, it);
		final Spinner[] sp = { (Spinner) ans.findViewById(R.id.spi_ques1), (Spinner) ans.findViewById(R.id.spi_ques2),
				(Spinner) ans.findViewById(R.id.spi_ques3) };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the third spinner's count of six choices is awaited; the others are read as
				// filled by the same load.
				return sp[2].getAdapter().getCount() == 6;
			}
		});
		int[] answers = { R.id.find_tpd_ans1, R.id.find_tpd_ans2, R.id.find_tpd_ans3 };
		for (int i = 0; i < 3; i++) {
			// Each spinner picks a different entry, 1 to 3, with the answers the recovery flow
			// checks below.
			sp[i].setSelection(i + 1);
			type(ans, answers[i], "答案" + (i + 1));
		}
		pressUntilFinished(ans, R.id.btn_ok);
		toast("安全问题设置成功");
		// back on the list, the row now opens the set questions
		shadowOf(sec).receiveResult(it, shadowOf(ans).getResultCode(), null);
		assertTrue(tap(sec, 4).getBooleanExtra("question", false));

		// The recovery screen is opened directly with the phone and waits until tv2 shows a loaded
		// question.
		final Activity find = open(FindTransitonPWActivity.class, new Intent().putExtra("PhoMail", PHONE));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您父亲的姓名是？".equals(((TextView) find.findViewById(R.id.tv2)).getText().toString());
			}
		});
		type(find, R.id.find_tpd_ans1, "答案1");
		type(find, R.id.find_tpd_ans2, "答案2");
		// A wrong third answer gets a toast naming question 3, and the reset form, marked by
		// operation_tips, stays absent.
		type(find, R.id.find_tpd_ans3, "错的");
		find.findViewById(R.id.vali_button).performClick();
		toast("安全问题3的答案不正确");
		assertTrue(find.findViewById(R.id.operation_tips) == null);

		// With all three answers right, the reset form appears and is filled like the set flow.
		type(find, R.id.find_tpd_ans3, "答案3");
		find.findViewById(R.id.vali_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find.findViewById(R.id.operation_tips) != null;
			}
		});
		type(find, R.id.et_certification_code, ID);
		type(find, R.id.old_pw, "112233");
		type(find, R.id.new_pw, "112233");
		smsCode(find, R.id.getcode, PHONE, R.id.vali);
		pressUntilFinished(find, R.id.bn_ok);
		assertEquals("112233", server.state.user("u1").getString("dealPwd"));
	}

	@Test
	public void c10_changeQuestionsAfterAnsweringTheOldOnes() throws Exception {
		JSONObject sec = server.state.find("security", "userId", "u1");
		// Questions and answers are seeded straight into the security record, so row 4 opens with
		// existing questions.
		sec.put("questions", new JSONArray(java.util.Arrays.<Object>asList(1, 2, 3)));
		sec.put("answers", new JSONArray(java.util.Arrays.<Object>asList("答案1", "答案2", "答案3")));
		final Activity a = open(SecurityAnsActivity.class, tap(security(), 4));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.btn_alter_ans).isEnabled();
			}
		});
		// Pressing the change button switches the screen to verifying the old answers.
		a.findViewById(R.id.btn_alter_ans).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.vali_button) != null && a.findViewById(R.id.vali_button).isEnabled();
			}
		});
		type(a, R.id.find_tpd_ans1, "答案1");
		type(a, R.id.find_tpd_ans2, "答案2");
		type(a, R.id.find_tpd_ans3, "答案3");
		a.findViewById(R.id.vali_button).performClick();
		// The spinners appearing after a correct verify show that the screen moved on to choosing
		// new questions; the test ends on this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.spi_ques1) != null;
			}
		});
	}

	@Test
	public void c10_setSecureEmailSendsTheActivationMail() throws Exception {
		// Row 5 opens the email screen, which needs only the address and the ID number, with no
		// SMS code.
		Intent it = tap(security(), 5);
		assertEquals(SecurityEmailActivity.class.getName(), it.getComponent().getClassName());
		final Activity a = open(SecurityEmailActivity.class, it);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.phomail_edit) != null;
			}
		});
		type(a, R.id.phomail_edit, "zhangsan@example.com");
		type(a, R.id.et_certification_code, ID);
		a.findViewById(R.id.bn_save).performClick();
		toast("安全邮箱设置成功");
		assertEquals("zhangsan@example.com", server.state.find("security", "userId", "u1").getString("email"));
		// Besides the stored address, the server records one activation mail to it, at index 0 of
		// activationMails.
		assertEquals("zhangsan@example.com", server.state.list("activationMails").getJSONObject(0).getString("email"));
	}
}
