/*
 * Checks the red packet screens. In the tabbed HotPackageActivity, shown presses a tab's radio
 * button and reads that pager page's list, which holds all three packets. It keeps the amounts of
 * rows whose container is visible, so each tab's filtering shows up as a list of amounts. The grid
 * test opens RedPacketActivity from the side menu grid and joins each amount with its status text
 * when that text is visible.
 */
package com.prilera.android.records;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.activity.HotPackageActivity;
import com.prilera.android.activity.RedPacketActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each red packet tab shows only the packets of its status, and the old side menu's 红包 cell lists them too. */
public class RedPacketsTest extends RecordsBase {

	/** The amounts of the rows the tab shows (rows of other statuses are hidden). */
	private List<String> shown(HotPackageActivity a, int tab, int button) throws Exception {
		a.findViewById(button).performClick();
		ListView lv = pageList(a, R.id.user_viewpager_hot_package, tab, R.id.hot_package_list);
		// Every page's adapter carries all three packets whatever the tab, so the wait is for 3
		// rows. Filtering is read from row visibility, not from the count.
		waitRows(lv, 3);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
			if (v.findViewById(R.id.user_ll_hot_package).getVisibility() == View.VISIBLE)
				out.add(((TextView) v.findViewById(R.id.hot_package_money)).getText().toString());
		}
		return out;
	}

	@Test
	public void r22_packetsAppearUnderTheirStatus() throws Exception {
		login("zhangsan", "abc123");
		HotPackageActivity a = fromAccountTab(R.id.user_tv_packet, HotPackageActivity.class);
		assertEquals("[20元]", shown(a, 0, R.id.user_rb_hot_package_unused).toString());
		assertEquals("[10元]", shown(a, 1, R.id.user_rb_hot_package_used).toString());
		// the 5 元 packet was never used but its 30 days have passed
		assertEquals("[5元]", shown(a, 2, R.id.user_rb_hot_package_time_out).toString());
		// Besides the tab display, the server state itself now records packet 503 as 已过期.
		assertEquals("已过期", server.state.find("redPackets", "id", 503).getString("status"));
	}

	@Test
	public void c12_gridCellListsTheUsersPackets() throws Exception {
		login("zhangsan", "abc123");
		ListView lv = (ListView) fromGrid(RedPacketActivity.class).findViewById(R.id.listView);
		waitRows(lv, 3);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// No header offset is applied here; position i is read as row i directly. A hidden
			// status adds nothing, which is why the 20元 entry has no suffix.
			View v = lv.getAdapter().getView(i, null, lv);
			TextView status = (TextView) v.findViewById(R.id.status);
			out.add(((TextView) v.findViewById(R.id.redPacketValue)).getText()
					+ (status.getVisibility() == View.VISIBLE ? status.getText().toString() : ""));
		}
		assertEquals("[20元, 10元已使用, 5元已过期]", out.toString());
	}
}
