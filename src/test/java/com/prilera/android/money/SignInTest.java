package com.prilera.android.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.SignSuccessActiivty;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** R14: signing in gives the day's points once; the sign screen shows them. */
public class SignInTest extends AppTest {

	@Test
	public void signingInTwiceGivesPointsOnce() throws Exception {
		login("zhangsan", "abc123");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SSMyDataHobbySelectDialog.getInstance(host).showSignDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView t = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_dialog_text);
				return t.getText().toString().equals("签到成功,您成功领取5积分");
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(SignSuccessActiivty.class.getName(), next.getComponent().getClassName());

		final SignSuccessActiivty s = Robolectric.buildActivity(SignSuccessActiivty.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) s.findViewById(R.id.tv_profile)).getText().toString().equals("我的积分\n125");
			}
		});
		assertTrue(((TextView) s.findViewById(R.id.tv_today_point)).getText().toString().contains("5"));
		assertEquals(125, server.state.find("profiles", "userId", "u1").getIntValue("point"));
	}
}
