/*
 * Turns a caller-owned list of activity entities into list rows. It inflates item_activitys only
 * when no recycled view is given, and it rewrites both texts on every call, so a reused row never
 * shows stale content.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.ActivitysEntity;

import java.util.List;

/**
 * 平台活动列表：标题和内容摘要。item id 即数据下标，点击时据此取数据
 */
public class ActivitysAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the caller must call notifyDataSetChanged after changing
	 * it.
	 */
	private List<ActivitysEntity> data;
	private LayoutInflater inflater;

	public ActivitysAdapter(Context context, List<ActivitysEntity> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public ActivitysEntity getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_activitys, null);
		// A null content value becomes an empty string; otherwise Html.fromHtml turns the markup
		// into styled text.
		ActivitysEntity item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_tv_activity_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.item_tv_activity_content)).setText(
				item.getContent() == null ? "" : Html.fromHtml(item.getContent()));
		return convertView;
	}
}
