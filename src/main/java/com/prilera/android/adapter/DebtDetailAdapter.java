/*
 * Expandable list adapter that shows one debt-right detail under a fixed set of headings read from
 * the debt_detail_list string array. Group rows come from the exlist_group layout, with an up or
 * down arrow chosen by the expanded state. Child counts depend on the group position and on
 * whether a DebtRightDetail has been set. Each child is drawn as a newly created grey TextView
 * holding the audit subject name. setDebt swaps the detail object, and the list only refreshes
 * when the caller notifies it.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.DebtRightDetail;
import com.prilera.android.manager.L;

public class DebtDetailAdapter extends BaseExpandableListAdapter {

	private DebtRightDetail child;

	private Context ct;

	private LayoutInflater inflater;

	/**
	 * Group titles. Their count fixes both the group count and the size of the view array.
	 */
	private String[] group;

	/**
	 * Index 0 is the up arrow shown for collapsed groups, and index 1 is the down arrow shown for
	 * expanded ones.
	 */
	private Drawable[] arrows;

	private Resources res;

	private View[] view;

	public DebtDetailAdapter(Context c, DebtRightDetail child) {
		this.ct = c;
		this.arrows = new Drawable[] { c.getResources().getDrawable(R.drawable.area_up), c.getResources().getDrawable(R.drawable.area_down) };
		this.inflater = LayoutInflater.from(c);
		this.group = c.getResources().getStringArray(R.array.debt_detail_list);
		this.child = child;
		this.res = c.getResources();
		this.view = new View[group.length];
	}

	public void setDebt(DebtRightDetail child) {
		this.child = child;
	}

	public int getGroupCount() {
		return group.length;
	}

	/**
	 * With no detail set, every group is empty. Group 2 has one child per list entry, group 6 has
	 * none, and every other group has exactly one.
	 */
	public int getChildrenCount(int groupPosition) {
		int res = 0;
		if (child != null) {
			if (groupPosition == 2) {
				res = child.getList().size();
			} else if (groupPosition == 6) {
				res = 0;
			} else {
				res = 1;
			}
		}
		return res;
	}

	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, e.g. group 3 child 4 gives 304. The id stays distinct
		// only while a group has fewer than 100 children.
		return groupPosition * 100 + childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		TextView one;
		ImageView iv;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder gh;
		if (convertView == null) {
			gh = new GroupHolder();
			convertView = inflater.inflate(R.layout.exlist_group, null);
			gh.one = (TextView) convertView.findViewById(R.id.one);
			gh.iv = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(gh);
		} else {
			gh = (GroupHolder) convertView.getTag();
		}
		gh.one.setText(group[groupPosition]);
		gh.iv.setImageDrawable(isExpanded ? arrows[1] : arrows[0]);

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		L.d("group " + groupPosition + " child " + childPosition);
		if (view[groupPosition] == null) {
			TextView tv0, tv1;
			switch (groupPosition) {
			case 0:
				tv0 = new TextView(ct);
				tv0.setTextAppearance(ct, R.style.SmallGreyTV);
				tv0.setPadding(15, 15, 15, 15);
				break;
			case 1:
				tv1 = new TextView(ct);
				break;
			default:
				break;
			}
		}
		// A new TextView is built on every call, so convertView is never reused. The text is
		// always the audit subject name, whichever group the child sits under.
		TextView ct = new TextView(this.ct);
		ct.setTextAppearance(this.ct, R.style.SmallGreyTV);
		ct.setPadding(15, 15, 15, 15);
		ct.setText(child.getAuditSubjectName());
		return ct;
	}
}
