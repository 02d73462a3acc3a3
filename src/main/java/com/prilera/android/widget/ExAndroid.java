/*
 * Wraps a Context for string and resource lookups. It also caches findViewById results for adapter
 * rows in a SparseArray kept as the row's tag.
 */
package com.prilera.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

/**
 * 取资源、适配器行里的控件
 */
public class ExAndroid {

	private final Context context;

	private ExAndroid(Context context) {
		this.context = context;
	}

	/**
	 * Every call makes a new wrapper, so nothing is shared between callers.
	 */
	public static ExAndroid getInstance(Context context) {
		return new ExAndroid(context);
	}

	public String string(int resId) {
		return context.getString(resId);
	}

	public Resources resources() {
		return context.getResources();
	}

	/** 行里 id 对应的控件，找过的缓存在行的 tag 里 */
	@SuppressWarnings("unchecked")
	public View getViewHolder(View row, int id) {
		// The row's tag must be unset or already this cache; any other tag object fails this cast.
		SparseArray<View> holder = (SparseArray<View>) row.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			row.setTag(holder);
		}
		View v = holder.get(id);
		if (v == null) {
			// A null result for an id not in the row is stored too, but get returns null again, so
			// the lookup repeats on every call.
			v = row.findViewById(id);
			holder.put(id, v);
		}
		return v;
	}
}
