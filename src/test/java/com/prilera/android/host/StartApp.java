/*
 * Starts the stub server on the port taken from DataHandler.DOMAIN, marks the guide as already
 * seen and launches the splash screen in Robolectric. It then follows the chain of screens: after
 * each screen's delayed work has run, the intent it started is built into the next activity, as
 * long as the current screen is finishing. The screen where the chain stops is printed with its
 * class name and every visible text. Every other activity answering the launcher intent is then
 * built and printed the same way. The server is stopped in the finally block, so it is stopped
 * even when a screen fails to build.
 */
package com.prilera.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilera.android.activity.SplashActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.stub.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the server stand-in on the domain setting's port, then the launcher
 * in Robolectric as a returning user opens it. The splash's 5 s pass, the screens it leads to are
 * opened in turn, and the screen the user reaches is printed: its class and visible texts. Then the
 * app's other launcher entry, the old main screen, is started and printed the same way.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer().start(URI.create(DataHandler.DOMAIN).getPort());
		try {
			// the guide was seen on an earlier launch
			RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
					.putBoolean("isFirst", false).commit();
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("server stand-in on " + server.url());
			while (true) {
				settle();
				// Idling the main looper for five seconds of virtual time runs delayed posts due
				// within that window. The settle calls on either side let network replies arrive
				// first and then be handled.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				settle();
				Intent next = shadowOf(screen).getNextStartedActivity();
				// The chain ends when nothing was started, or when a screen started something but
				// stayed open, since the user would still be looking at it.
				if (next == null || !screen.isFinishing())
					break;
				System.out.println("passed " + screen.getClass().getSimpleName());
				// The next screen is built from the intent that was actually started, so its
				// extras arrive as the app set them. asSubclass throws if the target is not an
				// Activity.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			print(screen);
			// the app's second launcher entry: the old main screen
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// queryIntentActivities lists every activity of this package with the MAIN/LAUNCHER
			// filter. The splash is skipped because the loop above already covered it.
			for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0))
				if (!ri.activityInfo.name.equals(SplashActivity.class.getName())) {
					print(Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class),
							new Intent(launch).setClassName(ri.activityInfo.packageName, ri.activityInfo.name)).setup().get());
				}
		} finally {
			server.stop();
		}
	}

	/** Prints the screen's class and its visible texts, once the stand-in's replies have arrived. */
	private static void print(Activity screen) throws InterruptedException {
		settle();
		System.out.println("screen: " + screen.getClass().getName());
		for (String t : texts(screen.getWindow().getDecorView(), new ArrayList<String>()))
			System.out.println("  " + t);
	}

	/** Lets the replies of the stand-in arrive (they come on Volley's threads). */
	private static void settle() throws InterruptedException {
		// Fifty rounds of idling with a 20 ms sleep give the background threads about a second to
		// post their results. Each idle runs whatever has been posted so far.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static List<String> texts(View v, List<String> out) {
		// isShown is false when the view or any ancestor is not visible, so a hidden view's whole
		// subtree is skipped.
		if (!v.isShown())
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString().replace('\n', ' '));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
