/*
 * Lists followed users with a name and avatar, from a list shared with the caller. addAll appends
 * to that list without notifying, so a refresh needs an explicit notifyDataSetChanged.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.Myfocused;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.PersonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的用户: 头像和用户名
 */
public class FocusedUserListAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<Myfocused> data;

	public FocusedUserListAdapter(Activity context, ArrayList<Myfocused> data) {
		this.context = context;
		this.data = data;
	}

	public void addAll(List<Myfocused> list) {
		data.addAll(list);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Myfocused getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the entity ids rather than positions, so a click listener receives the
		// record's id directly.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_focused_user, null);
		}
		Myfocused item = data.get(position);
		((TextView) convertView.findViewById(R.id.focused_user_name)).setText(item.getAttention_user_name());
		// The stored photo value goes through PersonUtils.getImgPath first; the resulting path is
		// then loaded by the ImageManager singleton with the same head-image options the other
		// lists use.
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(item.getAttention_user_photo()),
				(ImageView) convertView.findViewById(R.id.focused_user_photo), ImageManager.getNewsHeadOptions());
		return convertView;
	}
}
