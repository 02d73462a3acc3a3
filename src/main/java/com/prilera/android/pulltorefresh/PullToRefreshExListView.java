package com.prilera.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;

/**
 * 包装一个可展开列表 ActionSlideExpandableListView 的下拉刷新控件
 */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context) {
		super(context);
	}

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context) {
		ActionSlideExpandableListView list = new ActionSlideExpandableListView(context);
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
