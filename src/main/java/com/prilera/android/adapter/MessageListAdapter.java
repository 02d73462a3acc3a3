/*
 * Binds activity or notice entries to item_message_list rows, reusing rows through a ViewHolder
 * tag. Each row shows the entry's title, its content rendered from HTML, and an icon chosen by
 * list position alone.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.ActivitysEntity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	Context c;
	List<ActivitysEntity> data;

	private LayoutInflater inflater;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list reference, so the list must be non-null, and changes to it show
	 * after notifyDataSetChanged.
	 */
	public MessageListAdapter(Context context, List<ActivitysEntity> data) {
		inflater = LayoutInflater.from(context);

		c = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The row id is the list index, not anything stored in the entry.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitysEntity item = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_list, null);

			holder.mTvActivityTitle = (TextView) convertView
					.findViewById(R.id.item_tv_activity_title);
			holder.mTvActivityLogo = (ImageView) convertView
					.findViewById(R.id.item_iv_activity_logo);
			holder.mTvActivityContent = (TextView) convertView
					.findViewById(R.id.item_tv_activity_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvActivityTitle.setText(item.getTitle());
		// The content is parsed as HTML markup, so supported tags become styled text rather than
		// appearing literally.
		holder.mTvActivityContent.setText(Html.fromHtml(item.getContent()));
		// The icon cycles through four drawables by position and ignores the entry itself:
		// positions 0, 4 and 8 show notice_packet, 1 shows notice_pig, and 2 and 6 show notice_up.
		// Positions are never negative, so one branch always sets the image.
		if (position % 4 == 0) {
			holder.mTvActivityLogo.setImageResource(R.drawable.notice_packet);
		} else if (position % 4 == 1) {
			holder.mTvActivityLogo.setImageResource(R.drawable.notice_pig);
		} else if (position % 4 == 2) {
			holder.mTvActivityLogo.setImageResource(R.drawable.notice_up);
		} else if (position % 4 == 3) {
			holder.mTvActivityLogo.setImageResource(R.drawable.notice_bank);
		}
		return convertView;
	}

	final class ViewHolder {
		public TextView mTvActivityContent, mTvActivityTitle;
		public ImageView mTvActivityLogo;

	}

}
