package com.prilera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;

/**
 * 带一个下拉刷新头部和“查看更多”底部的 ListView：在顶部下拉松手回调 onRefresh，
 * 点底部或在底部上拉回调 onLoadMore。头部占一个位置，所以行的 position 从 1 开始。
 */
public class XListView extends ListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LinearLayout mHeaderContent;
	private final TextView mHeaderText;
	private final TextView mHeaderTime;
	private final TextView mFooter;
	private final int mThreshold;
	private IXListViewListener mListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPulling;
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mThreshold = pad * 6;

		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContent.setPadding(pad, pad, pad, pad);
		mHeaderText = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderTime.setVisibility(GONE);
		mHeaderContent.addView(mHeaderText);
		mHeaderContent.addView(mHeaderTime);
		mHeaderContent.setVisibility(GONE);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(pad, pad, pad, pad);
		mFooter.setText(R.string.lib_load_more);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooter, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnabled = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnabled = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getResources().getString(R.string.lib_last_updated, time));
		mHeaderTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderContent.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText(R.string.lib_load_more);
	}

	private void startLoadMore() {
		if (!mPullLoadEnabled || mLoading) {
			return;
		}
		mLoading = true;
		mFooter.setText(R.string.lib_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void showHeader(int text) {
		mHeaderText.setText(text);
		mHeaderContent.setVisibility(VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mPullRefreshEnabled && !mRefreshing && dy > 0 && getFirstVisiblePosition() == 0) {
				mPulling = true;
				showHeader(dy >= mThreshold ? R.string.lib_release : R.string.lib_pull_down);
			}
			break;
		case MotionEvent.ACTION_UP:
			float upDy = ev.getY() - mDownY;
			if (mPulling) {
				if (upDy >= mThreshold) {
					mRefreshing = true;
					showHeader(R.string.lib_refreshing);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					mHeaderContent.setVisibility(GONE);
				}
			} else if (-upDy >= mThreshold && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mPulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mPulling && !mRefreshing) {
				mHeaderContent.setVisibility(GONE);
			}
			mPulling = false;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
