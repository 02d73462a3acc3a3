/*
 * Backs an expandable filter list in which each group is one condition and its options come from a
 * string array resource, with at most one option ticked per group. The checks array holds the
 * selected index for each group. setSelection toggles it, getSelected reads it back as text,
 * getChildView draws it as the ticked state, and resetChecks clears every group.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * 筛选条件：每组一个条件（组名来自 groupsRes），组内单选（选项来自 childRes 中对应的数组），再点一次取消
 */
public class ScreenAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * groups needs at least as many entries as childRes, because the group count comes from
	 * checks, which is sized by childRes.
	 */
	private String[] groups;
	private String[][] children;
	/** 每组选中的下标，-1 为不限 */
	private int[] checks;

	public ScreenAdapter(Activity context, int groupsRes, int[] childRes) {
		this.context = context;
		groups = context.getResources().getStringArray(groupsRes);
		children = new String[childRes.length][];
		for (int i = 0; i < childRes.length; i++) {
			children[i] = context.getResources().getStringArray(childRes[i]);
		}
		checks = new int[childRes.length];
		// Every group starts unselected, because a new int array would otherwise read 0 and tick
		// each group's first option.
		resetChecks();
	}

	/** 各组选中的条件，没选的组为空串 */
	public String[] getSelected() {
		// Example: with checks of -1 and 2, and group 1 options a, b, c, the result is an empty
		// string for group 0 and c for group 1.
		String[] out = new String[checks.length];
		for (int i = 0; i < checks.length; i++) {
			out[i] = checks[i] < 0 ? "" : children[i][checks[i]];
		}
		return out;
	}

	public void resetChecks() {
		for (int i = 0; i < checks.length; i++) {
			checks[i] = -1;
		}
	}

	public void setSelection(int group, int child) {
		// Tapping the ticked option again clears it. With checks[g] at 2, setSelection(g, 2) gives
		// -1, while setSelection(g, 1) gives 1. The view is not redrawn here.
		checks[group] = checks[group] == child ? -1 : child;
	}

	@Override
	public int getGroupCount() {
		return checks.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Positions work as stable ids because groups and options come from resources fixed at
	 * construction.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The root of simple_expandable_list_item_1 is a TextView, so a reused row can be cast
		// directly.
		TextView tv = (TextView) (convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_expandable_list_item_1, null));
		tv.setText(groups[groupPosition]);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		CheckedTextView tv = (CheckedTextView) (convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null));
		tv.setText(children[groupPosition][childPosition]);
		// The ticked state is recomputed on every bind, so a recycled row never keeps a stale
		// tick.
		tv.setChecked(checks[groupPosition] == childPosition);
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
