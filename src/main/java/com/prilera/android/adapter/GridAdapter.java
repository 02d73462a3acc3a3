/*
 * Drives the side-menu grid: one cell per chosen GridEntity plus a trailing add cell. With three
 * entries, getCount is 4 and position 3 is the add cell.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.GridEntity;

import java.util.ArrayList;

/**
 * 侧滑菜单的宫格：已选的功能（DataService 的图标与名称），最后一格是“添加”
 */
public class GridAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<GridEntity> data;

	public GridAdapter(Activity context, ArrayList<GridEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no data object, so getItem returns null there; callers must check for
		// null before casting.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_menu, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.grid_icon);
		TextView title = (TextView) convertView.findViewById(R.id.grid_title);
		if (position < data.size()) {
			GridEntity ge = data.get(position);
			// Each entity's group_id picks the row in DataService.icons and DataService.children;
			// resid_id and title_id then pick the icon and the title within that row.
			icon.setImageResource(DataService.icons[ge.group_id][ge.resid_id]);
			title.setText(DataService.children[ge.group_id][ge.title_id]);
		} else {
			icon.setImageResource(R.drawable.icon_add_grid);
			title.setText(R.string.grid_add);
		}
		return convertView;
	}
}
