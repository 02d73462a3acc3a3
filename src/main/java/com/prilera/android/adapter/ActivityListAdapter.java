/*
 * Adds nothing to ActivitysAdapter; the same list goes straight to the parent, so rows and item
 * ids behave exactly the same.
 */
package com.prilera.android.adapter;

import android.content.Context;

import com.prilera.android.entity.ActivitysEntity;

import java.util.List;

/**
 * 活动栏目（OPT 131，id 35）的列表，行与平台活动列表相同
 */
public class ActivityListAdapter extends ActivitysAdapter {

	public ActivityListAdapter(Context context, List<ActivitysEntity> data) {
		super(context, data);
	}
}
