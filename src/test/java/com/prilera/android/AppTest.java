package com.prilera.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.fragment.ScoreMallFragment;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;
import com.prilera.stub.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: one server stand-in for the run, its seed data back before each test, and
 * DataHandler pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null)
			server = new StubServer().start(0);
		server.reset();
		DataHandler.DOMAIN = server.url();
		// Each test starts as a new process: no reload flag left set, no static sign-in dialog or mall page yet.
		DataHandler.update = false;
		for (Field f : new Field[] { SSMyDataHobbySelectDialog.class.getDeclaredField("mDialog"),
				ScoreMallFragment.class.getDeclaredField("mianWebview") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), 20 s at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for about a second, so that replies still on their way land too. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the view shows a picture that the server sent (the app's own placeholder is 48 wide), and gives it. */
	protected static Bitmap picture(final ImageView v) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() > 48;
			}
		});
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Logs a user in as the login screen leaves it: the server's reply becomes the app's user. */
	protected static User login(String name, String pwd) throws Exception {
		StubServer.Request r = new StubServer.Request(server.state);
		r.params.put("name", name);
		r.params.put("pwd", DataHandler.encrypt3DES(pwd));
		User user = JSON.parseObject(JSON.toJSONString(server.op("1").handle(r)), User.class);
		user.setPwd(DataHandler.encrypt3DES(pwd));
		BaseApplication.getInstance().setUser(user);
		return user;
	}
}
