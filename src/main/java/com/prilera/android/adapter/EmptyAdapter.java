/*
 * Single-row adapter for showing an empty, loading or error state in place of a list's real
 * content. It always reports one item, returns the current Empty state object as that item, and
 * inflates item_pub_empty_listview for the row. The state object and a click listener can be
 * replaced after construction.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.widget.ExAndroid;

public class EmptyAdapter extends BaseAdapter {
	public static final String TAG = EmptyAdapter.class.getSimpleName();
	/**
	 * 评论模式
	 */
	public static final int TYPE_COMMENT = 1;

	/**
	 * 刷新模式
	 */
	public static final int TYPE_REFRESH = 2;

	private int mType;

	private LayoutInflater mInflater;

	private View.OnClickListener mListener;

	private Context mContext;

	private Empty mEmpty;

	/**
	 * Plain state holder with three flags and a message that describe what the placeholder row
	 * stands for.
	 */
	public static class Empty {
		public boolean isLoading;
		public boolean isEmpty;
		public boolean isError;
		public String message;
	}

	/**
	 * 这个类用来显示空数据与 正在加载数据与 ,错误提示
	 */
	public EmptyAdapter(Context context, Empty empty, int type) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mEmpty = empty;
		mType = type;
	}

	@Override
	public int getCount() {
		// Exactly one row, whatever the Empty flags say.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mEmpty;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated once and then reused as convertView on later calls.
			convertView = mInflater.inflate(R.layout.item_pub_empty_listview, null);
		}
		TextView holder = (TextView) ExAndroid.getInstance(mContext).getViewHolder(convertView, R.id.ipel_tv_comment);
		return convertView;
	}

	public void setEmpty(Empty empty) {
		mEmpty = empty;
	}

	public void setListener(View.OnClickListener listener) {
		mListener = listener;
	}
}
