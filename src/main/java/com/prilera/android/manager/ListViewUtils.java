/*
 * Configures pull-to-refresh wrappers the same way: pull-up loading on, scroll loading off, no
 * divider and a white background. Each method returns the inner list view so callers can attach
 * adapters to it.
 */
package com.prilera.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.pulltorefresh.PullToRefreshListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;

public class ListViewUtils {

	/**
	 * listView的初始化
	 */
	public static ListView getListView(PullToRefreshListView prev,
			boolean setDivider, Context ct) {
		Resources res = ct.getResources();
		ListView list = prev.getRefreshableView();
		// With scroll loading off, "load more" only starts from an explicit pull, not from
		// reaching the end of the list.
		prev.setScrollLoadEnabled(false);// 设置是否允许滚动的时候加载
		prev.setPullLoadEnabled(true);// 设置是否加载更多
		// The divider is removed whatever value setDivider carries.
		list.setDivider(null);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		return list;
	}

	/**
	 * Same setup as getListView, applied to the expandable list variant.
	 */
	public static ActionSlideExpandableListView getExListView(
			PullToRefreshExListView prev, boolean setDivider, Context ct) {
		Resources res = ct.getResources();
		ActionSlideExpandableListView list = prev.getRefreshableView();
		prev.setScrollLoadEnabled(false);// 设置是否允许滚动的时候加载
		prev.setPullLoadEnabled(true);// 设置是否加载更多
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setDivider(null);
		return list;
	}

}
