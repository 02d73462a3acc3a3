package com.prilera.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 包装一个 ListView 的下拉刷新控件
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		listenScrollEnd(list);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isListAtTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isListAtBottom(getRefreshableView());
	}
}
