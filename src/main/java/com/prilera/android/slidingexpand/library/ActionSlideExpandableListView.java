package com.prilera.android.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可展开的列表：每行里点 toggle 视图，就展开/收起同一行里的 expandable 视图，同时只展开一行。
 */
public class ActionSlideExpandableListView extends ListView {

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param toggleButtonId 行内点击后展开/收起的视图 id
	 * @param expandableViewId 行内被展开/收起的视图 id
	 */
	public void setAdapter(ListAdapter adapter, int toggleButtonId, int expandableViewId) {
		super.setAdapter(new ExpandAdapter(adapter, toggleButtonId, expandableViewId));
	}

	private static class ExpandAdapter extends BaseAdapter {
		private final ListAdapter mWrapped;
		private final int mToggleId;
		private final int mExpandableId;
		/** 展开的行，-1 表示都收起 */
		private int mExpanded = -1;

		ExpandAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
			mWrapped = wrapped;
			mToggleId = toggleId;
			mExpandableId = expandableId;
			wrapped.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mWrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mWrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mWrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mWrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mWrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mWrapped.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return mWrapped.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = mWrapped.getView(position, convertView, parent);
			View target = view.findViewById(mExpandableId);
			if (target != null) {
				target.setVisibility(position == mExpanded ? View.VISIBLE : View.GONE);
			}
			View toggle = view.findViewById(mToggleId);
			if (toggle != null) {
				toggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mExpanded = mExpanded == position ? -1 : position;
						notifyDataSetChanged();
					}
				});
			}
			return view;
		}
	}
}
