/*
 * Gives the login and message tests short helpers over Robolectric. They type into and read
 * TextViews by id, click by id, wait for a given toast or a given started screen, and read the SMS
 * code the stub server recorded for a phone. The waits rely on AppTest's waitFor, and the code
 * lookup relies on its shared server.
 */
package com.prilera.android.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.activity.LoginActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the access and message tests: typing, clicking, waiting for a toast or a started screen. */
public abstract class LoginBase extends AppTest {

	/**
	 * The cast to TextView also covers EditText, which extends it.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The login screen as the app opens it. */
	static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Waits until the given screen is the last one started (the app's started list is a stack), and takes its intent. */
	static android.content.Intent waitStarted(Activity from, final Class<?> cls) throws Exception {
		// peekNextStartedActivity leaves the intent in place while polling. Only once the wanted
		// class is on top is it taken with getNextStartedActivity, so a later wait sees whatever
		// was started after it.
		final ShadowActivity s = shadowOf(from);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.content.Intent it = s.peekNextStartedActivity();
				return it != null && cls.getName().equals(it.getComponent().getClassName());
			}
		});
		return s.getNextStartedActivity();
	}

	/** The SMS code the stand-in "sent" to this phone. */
	static String smsCode(String phone) {
		// Reads the code stored under the phone in the smsCodes object. The SMS button must have
		// been clicked and its success toast awaited first.
		return server.state.obj("smsCodes").getString(phone);
	}
}
