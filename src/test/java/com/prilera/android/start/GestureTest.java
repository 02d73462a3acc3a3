/*
 * Runs the gesture screen with real touch events. draw turns cell numbers into finger positions on
 * the lock view, and assertStarted checks the next started activity and that the screen is
 * finishing. The tests cover setting a gesture and unlocking at the next launch through the splash
 * screen, refusing short or mismatched patterns, and a failure count carried across new screens
 * until the fifth failure sends the user to login. State lives in SharedPreferences, so screens
 * built within one test share it.
 */
package com.prilera.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.prilera.android.AppTest;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.activity.SplashActivity;
import com.prilera.android.activity.UnlockGesturePasswordActivity;
import com.prilera.android.entity.User;
import com.prilera.android.widget.LockPatternView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** After login without a gesture the user sets one; the next launch asks for it and opens the main screen. */
public class GestureTest extends AppTest {

	@Test
	public void setThenUnlockOnNextLaunch() throws Exception {
		User user = login("zhangsan", "abc123");
		// No gesture is saved yet after login, so the screen opens in setting mode.
		UnlockGesturePasswordActivity set = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		assertEquals("请绘制解锁图案", LaunchTest.text(set, R.id.gesture_tip));
		draw(set, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制解锁图案", LaunchTest.text(set, R.id.gesture_tip));
		// The same five cells drawn a second time save the gesture and leave for the main screen.
		draw(set, 0, 1, 2, 5, 8);
		assertStarted(set, MainActivity2.class);
		assertTrue(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		// the cells themselves are not what is stored
		assertNotEquals("01258", RuntimeEnvironment.getApplication().getSharedPreferences("lock_pattern", Context.MODE_PRIVATE)
				.getString("pattern", null));

		// next launch: the stored user and the gesture lead to the unlock screen
		Context app = RuntimeEnvironment.getApplication();
		// Stored user info, with the first-launch flag set to false, stands for an earlier session
		// kept on disk.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_info", JSON.toJSONString(user)).commit();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
		// An empty in-memory user, so the id checked below can only come from the stored info.
		BaseApplication.getInstance().setUser(new User());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper by five seconds of clock time, enough for the splash to start
		// its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent unlock = shadowOf(splash).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());
		assertEquals("u1", BaseApplication.getInstance().getUser_2().getId());

		UnlockGesturePasswordActivity u = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, unlock).setup().get();
		assertEquals("请输入手势密码", LaunchTest.text(u, R.id.gesture_tip));
		// Four cells, but the wrong ones: the first failure leaves 4 of 5 tries.
		draw(u, 0, 1, 2, 5);
		assertEquals("密码错误，还可以再输入4次", LaunchTest.text(u, R.id.gesture_tip));
		// A wrong drawing starts no activity.
		assertNull(shadowOf(u).getNextStartedActivity());
		draw(u, 0, 1, 2, 5, 8);
		assertStarted(u, MainActivity2.class);
	}

	@Test
	public void shortOrDifferentPatternIsNotSaved() throws Exception {
		login("zhangsan", "abc123");
		UnlockGesturePasswordActivity set = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		// Three cells are below the minimum of four, so nothing is kept.
		draw(set, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", LaunchTest.text(set, R.id.gesture_tip));
		draw(set, 0, 3, 6, 7);
		// The four-cell drawing was kept as the first one; this one differs by the extra 8, so it
		// is dropped.
		draw(set, 0, 3, 6, 7, 8);
		assertEquals("与上次绘制不一致，请重新绘制", LaunchTest.text(set, R.id.gesture_tip));
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void fiveWrongPatternsEndTheGestureAndAskToLogIn() throws Exception {
		login("zhangsan", "abc123");
		UnlockGesturePasswordActivity set = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		// Two equal drawings save 2-4-6-8 as the gesture.
		draw(set, 2, 4, 6, 8);
		draw(set, 2, 4, 6, 8);
		// the count goes on when the screen is opened again
		UnlockGesturePasswordActivity first = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		for (int i = 0; i < 3; i++)
			draw(first, 0, 1, 2, 3);
		UnlockGesturePasswordActivity u = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		// The third screen reads 3 from storage, and this fourth failure leaves 5 - 4 = 1 try.
		draw(u, 0, 1, 2, 3);
		assertEquals("密码错误，还可以再输入1次", LaunchTest.text(u, R.id.gesture_tip));
		// The fifth failure clears the gesture and the user and opens login.
		draw(u, 0, 1, 2, 3);
		assertStarted(u, LoginActivity.class);
		assertFalse(BaseApplication.getInstance().getLockPatternUtils().savedPatternExists());
		assertFalse(BaseApplication.getInstance().getUser_2().isLogged());
	}

	/** Draws through the cells (0-8, row by row) with the finger, as a user does. */
	static void draw(Activity a, int... cells) {
		LockPatternView v = (LockPatternView) a.findViewById(R.id.gesture_lock_view);
		// Needs a laid-out view, because positions below are computed from its size.
		assertTrue(v.getWidth() > 0);
		float cw = v.getWidth() / 3f, ch = v.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			// Cell centre: cell 5 is column 2, row 1, so x = 2.5 cell widths and y = 1.5 cell
			// heights.
			x = (cells[i] % 3 + 0.5f) * cw;
			y = (cells[i] / 3 + 0.5f) * ch;
			// The first cell presses down and the others are moves, all stamped with the same
			// time.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger at the last point ends the drawing.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void assertStarted(Activity from, Class<?> cls) {
		// Takes the next started intent off the queue, so a later call sees the one after it.
		assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}
}
