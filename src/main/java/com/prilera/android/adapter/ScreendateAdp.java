/*
 * Reuses ScreenAdapter's single-choice filter behaviour unchanged, differing only in the resources
 * the caller passes in.
 */
package com.prilera.android.adapter;

import android.app.Activity;

/**
 * 理财列表的筛选条件，与 ScreenAdapter 相同，只是条件组不同
 */
public class ScreendateAdp extends ScreenAdapter {

	public ScreendateAdp(Activity context, int groupsRes, int[] childRes) {
		super(context, groupsRes, childRes);
	}
}
