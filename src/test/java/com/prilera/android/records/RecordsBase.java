/*
 * Static helpers the records tests share for reaching lists inside screens and reading them as
 * they are shown. pageList finds a pager page's fragment by its adapter tag and unwraps any
 * pull-to-refresh wrapper through listIn. rows, item and tap all step past header views, so index
 * 0 is always the first data row. waitRows hands a row-count condition to waitFor.
 */
package com.prilera.android.records;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;
import com.prilera.android.R;
import com.prilera.android.pulltorefresh.PullToRefreshBase;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Opening the records screens as their hosts do, and reading their lists. */
public abstract class RecordsBase extends AppTest {

	protected static <T extends Activity> T open(Class<T> cls, Intent it) {
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** The list of a pager page (FragmentPagerAdapter tags its fragments by pager id and index). */
	protected static ListView pageList(Activity a, int pager, int index, int list) {
		// The fragment exists only once the pager has created that page; otherwise
		// findFragmentByTag gives null and the chained getView call throws.
		Fragment f = ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + index);
		return listIn(f.getView().findViewById(list));
	}

	/** The list itself, or the one inside a pull-to-refresh view. */
	protected static ListView listIn(android.view.View v) {
		return (ListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	protected static int rows(ListView lv) {
		// Gives -1 for a list with no adapter yet, which never equals a count a test waits for.
		// Otherwise headers and footers are taken off: 6 adapter items with one header and one
		// footer give 4.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	protected static void waitRows(final ListView lv, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(lv) == n;
			}
		});
	}

	/** Presses row i of the list as a tap does. */
	protected static void tap(ListView lv, int i) {
		// The adapter position counts header views, so data row i sits at the header count plus i.
		// That same position and its id go to performItemClick, matching what the list's item
		// click listener receives.
		int pos = lv.getHeaderViewsCount() + i;
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	protected static Object item(ListView lv, int i) {
		return lv.getItemAtPosition(lv.getHeaderViewsCount() + i);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
