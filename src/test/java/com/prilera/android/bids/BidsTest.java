/*
 * Supplies the shared steps for bid tests. detail opens the detail screen with a borrowId extra
 * and waits until its summary view is visible. press follows a press to the screen it started
 * after checking that screen's class, and text reads a TextView's text.
 */
package com.prilera.android.bids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.activity.InvestDetailsActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Opening a bid's detail screen as the Invest tab does (extra borrowId), and following the screens it starts. */
public abstract class BidsTest extends AppTest {

	/**
	 * Callers assert texts right after this returns, relying on the visible summary view to mean
	 * that the bid's data is shown.
	 */
	protected InvestDetailsActivity detail(String borrowId) throws Exception {
		Intent it = new Intent().putExtra("borrowId", borrowId);
		final InvestDetailsActivity a = Robolectric.buildActivity(InvestDetailsActivity.class, it).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.invest_details_mc).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	/** Presses the view and builds the activity that the press started, with its intent. */
	protected static <T extends Activity> T press(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		Intent it = shadowOf(from).getNextStartedActivity();
		// A press that opens a different screen fails here with both class names, before any
		// activity is built.
		org.junit.Assert.assertEquals(next.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(next, it).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
