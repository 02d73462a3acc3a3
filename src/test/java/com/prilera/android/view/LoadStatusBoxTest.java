/*
 * Builds a LoadStatusBox on the Robolectric application and counts how often its click listener
 * fires. loading() fires it once and a click while loading adds nothing. A click after failed()
 * fires it again, and success() hides the box.
 */
package com.prilera.android.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prilera.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule the loading screens rest on: loading() asks the box's click listener to load (that is how
 * the invest list and bid details send their first request); a failed box retries on a click, a
 * loading one does not send twice.
 */
public class LoadStatusBoxTest extends AppTest {

	@Test
	public void loadingAsksTheListenerAndOnlyAFailedBoxRetriesOnClick() {
		LoadStatusBox box = new LoadStatusBox(RuntimeEnvironment.getApplication());
		final int[] requests = { 0 };
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requests[0]++;
			}
		});

		box.loading();
		assertEquals(1, requests[0]);
		box.performClick();
		// Still 1: the loading box ignores the click.
		assertEquals(1, requests[0]);

		box.failed();
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		// The failed box passes the click on, giving the second request.
		assertEquals(2, requests[0]);

		box.success();
		assertEquals(View.GONE, box.getVisibility());
	}
}
