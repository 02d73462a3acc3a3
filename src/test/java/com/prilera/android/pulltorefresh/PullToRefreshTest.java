/*
 * Checks the callback timing and footer paging of PullToRefreshListView through a listener that
 * records each call in calls. Each test builds a fresh list with pull-load enabled. JUnit creates
 * a new instance for each test method, so calls starts empty every time.
 */
package com.prilera.android.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the paged lists rest on: doPullRefreshing calls onPullDownToRefresh later (callers change
 * their request state right after the call); the footer loads the next page once at a time and no
 * more after setHasMoreData(false).
 */
public class PullToRefreshTest extends AppTest {

	private final List<String> calls = new ArrayList<String>();

	private PullToRefreshListView newList() {
		PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		view.setPullLoadEnabled(true);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		return view;
	}

	@Test
	public void doPullRefreshingCallsBackAfterTheCallReturns() {
		PullToRefreshListView view = newList();
		view.doPullRefreshing(true, 0);
		// No callback yet: the call has only scheduled it, and idling the main looper delivers it.
		assertEquals(0, calls.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("down"), calls);
	}

	@Test
	public void footerLoadsOnePageAtATimeUntilNoMoreData() {
		PullToRefreshListView view = newList();
		// The footer is taken as the view's child at index 2.
		TextView footer = (TextView) view.getChildAt(2);
		footer.performClick();
		// This second click lands while the first load is still running and must not load again.
		footer.performClick();
		assertEquals(Arrays.asList("up"), calls);

		// Completing the load lets the next click load once more.
		view.onPullUpRefreshComplete();
		footer.performClick();
		assertEquals(Arrays.asList("up", "up"), calls);

		view.onPullUpRefreshComplete();
		// After setHasMoreData(false) the footer stops loading and shows the no-more text.
		view.setHasMoreData(false);
		footer.performClick();
		assertEquals(2, calls.size());
		assertEquals("没有更多数据了", footer.getText().toString());
	}
}
