/*
 * Shared base for Robolectric tests. Before each test it resets the server's data, points
 * DataHandler at the server and clears static state left by earlier tests. The helpers then drive
 * the app as a user would: they wait on the main looper for replies from other threads, call
 * server operations directly for login and investing, and open screens by clicking tabs, menu
 * buttons or grid cells. Each of these returns the activity built from the intent that was
 * started.
 */
package com.prilera.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.prilera.android.activity.AddFeaturesActivity;
import com.prilera.android.activity.MainActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.GridEntity;
import com.prilera.android.entity.User;
import com.prilera.android.fragment.ScoreMallFragment;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;
import com.prilera.stub.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: one server stand-in for the run, its seed data back before each test, and
 * DataHandler pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * One server for the whole run, started by the first test's setup.
	 */
	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null)
			server = new StubServer().start(0);
		// Brings back the seed data for every test.
		server.reset();
		DataHandler.DOMAIN = server.url();
		// Each test starts as a new process: no reload flag left set, no static sign-in dialog or mall page yet.
		DataHandler.update = false;
		// Sets two static fields to null through reflection; setAccessible lets the write through
		// whatever their access.
		for (Field f : new Field[] { SSMyDataHobbySelectDialog.class.getDeclaredField("mDialog"),
				ScoreMallFragment.class.getDeclaredField("mianWebview") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads), 20 s at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 20 s from now.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs queued main-looper tasks, so callbacks posted from worker threads run before
			// the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// The short sleep gives the worker threads time to deliver.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for about a second, so that replies still on their way land too. */
	protected static void settle() throws Exception {
		// 50 rounds of 20 ms, about a second, with no condition to stop early.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits until the view shows a picture that the server sent (the app's own placeholder is 48 wide), and gives it. */
	protected static Bitmap picture(final ImageView v) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Needs both a bitmap drawable and a width over 48, so the placeholder never
				// satisfies the wait.
				return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() > 48;
			}
		});
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Logs a user in as the login screen leaves it: the server's reply becomes the app's user. */
	protected static User login(String name, String pwd) throws Exception {
		// Hands the request straight to server operation "1", without going through HTTP.
		StubServer.Request r = new StubServer.Request(server.state);
		r.params.put("name", name);
		r.params.put("pwd", DataHandler.encrypt3DES(pwd));
		// A round trip through JSON turns the reply into a User.
		User user = JSON.parseObject(JSON.toJSONString(server.op("1").handle(r)), User.class);
		// The password is set on the user in encrypted form, then the user is made current.
		user.setPwd(DataHandler.encrypt3DES(pwd));
		BaseApplication.getInstance().setUser(user);
		return user;
	}

	/** Invests as the invest screen does (OPT 16 with the deal password). */
	protected static void invest(String userId, String bidId, String amount) throws Exception {
		StubServer.Request r = new StubServer.Request(server.state);
		r.params.put("userId", userId);
		r.params.put("borrowId", bidId);
		r.params.put("amount", amount);
		r.params.put("dealPwd", DataHandler.encrypt3DES("666888"));
		r.params.put("useRedPacket", "false");
		// The assertion fails unless the reply's error field is -1.
		assertEquals(-1, ((com.alibaba.fastjson.JSONObject) server.op("16").handle(r)).getIntValue("error"));
	}

	/** The old main screen, started through its own launcher entry. */
	protected static MainActivity oldMain() {
		// The launcher intent is limited to this app's package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Looks for MainActivity among the launcher entries and starts it with the component a
		// launcher would use; if it is not one, the test fails.
		for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0))
			if (ri.activityInfo.name.equals(MainActivity.class.getName()))
				return Robolectric.buildActivity(MainActivity.class,
						launch.setClassName(ri.activityInfo.packageName, ri.activityInfo.name)).setup().get();
		throw new AssertionError("the old main screen has no launcher entry");
	}

	/** Opens a screen from its row on the main screen's account tab, as the user does. */
	protected static <T extends Activity> T fromAccountTab(int row, Class<T> cls) {
		MainActivity2 m = Robolectric.buildActivity(MainActivity2.class, new Intent()).setup().get();
		m.findViewById(R.id.main_tab_borrow).performClick();
		// Runs the tab switch to completion before the row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		m.findViewById(row).performClick();
		return next(m, cls);
	}

	/** Opens the old main screen's side menu and presses one of its buttons; gives the screen it starts. */
	protected static <T extends Activity> T fromMenu(int button, Class<T> cls) {
		MainActivity m = oldMain();
		m.findViewById(R.id.top_left_icon).performClick();
		m.findViewById(button).performClick();
		return next(m, cls);
	}

	/**
	 * Opens a screen from the old main screen's side menu grid: where the grid lacks its cell, the
	 * user adds it first through the add cell (AddFeaturesActivity, 完成), then taps the cell.
	 */
	protected static <T extends Activity> T fromGrid(Class<T> cls) {
		MainActivity m = oldMain();
		m.findViewById(R.id.top_left_icon).performClick();
		GridView grid = (GridView) m.findViewById(R.id.gridview);
		if (cell(grid, cls) < 0) {
			// The last position is the add cell. Clicking it starts AddFeaturesActivity, whose
			// intent is picked up next.
			grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
			Intent it = shadowOf(m).getNextStartedActivity();
			AddFeaturesActivity add = Robolectric.buildActivity(AddFeaturesActivity.class, it).setup().get();
			ListView lv = (ListView) add.findViewById(R.id.add_features_lv);
			// Rows are counted through DataService.classes in group order, so the list rows must
			// follow that same order.
			int row = 0;
			for (Class<?>[] group : DataService.classes)
				for (Class<?> c : group) {
					if (c == cls)
						lv.setItemChecked(row, true);
					row++;
				}
			add.findViewById(R.id.top_right_ll).performClick();
			// Hands the finished screen's result back to the main screen, so the grid can gain the
			// new cell.
			shadowOf(m).receiveResult(it, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		}
		// The grid is searched again after the add step. If the cell is still missing, the
		// position is -1.
		grid.performItemClick(null, cell(grid, cls), 0);
		return next(m, cls);
	}

	/** The grid cell that opens the screen, or -1 (the last cell is the add cell). */
	private static int cell(GridView grid, Class<?> cls) {
		// Stops before the last index, which is the add cell.
		for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
			GridEntity ge = (GridEntity) grid.getAdapter().getItem(i);
			// group_id and cls_id index into DataService.classes.
			if (DataService.classes[ge.group_id][ge.cls_id] == cls)
				return i;
		}
		return -1;
	}

	/** The activity that the last press on a screen started, built with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		// Fails unless the started intent names cls, before the activity is built.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}
}
