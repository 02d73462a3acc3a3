/*
 * Lists the review materials chosen for an application, each with its name, its fee in yuan and an
 * upload label. Tapping a row's label records that row in curPosition and opens an action sheet
 * whose button clicks go to the hosting activity. The activity can then read getCurPositino to
 * know which material the picture belongs to, and call disDialog to close the sheet.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.entity.StuffInApply;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;

/**
 * 申请时选中的审核资料：名称、费用、是否已上传；点“上传”弹出拍照/相册菜单，菜单的点击交给界面处理
 */
public class ReviewListAdapter extends BaseAdapter {
	/**
	 * The hosting activity must implement View.OnClickListener; the click handler casts it and
	 * would throw ClassCastException otherwise.
	 */
	private Activity activity;
	private ArrayList<StuffInApply> data;
	private LayoutInflater inflater;
	private Dialog dialog;
	/** 正在上传资料的行 */
	private int curPosition;

	public ReviewListAdapter(Activity activity, ArrayList<StuffInApply> data, Handler handler) {
		this.activity = activity;
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	public int getCurPositino() {
		return curPosition;
	}

	/** 关闭拍照/相册菜单 */
	public void disDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the material's own id, not its row position.
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_review_list, null);
		StuffInApply s = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_review_name)).setText(s.getName());
		((TextView) convertView.findViewById(R.id.tv_review_fee)).setText(s.getFee() + "元");
		TextView upload = (TextView) convertView.findViewById(R.id.tv_review_upload);
		// The label is driven by isCommit, so a material already sent reads as uploaded and the
		// rest invite an upload.
		upload.setText(s.isCommit() ? "已上传" : "上传");
		// A new listener is attached on every bind, so a recycled row always reports the position
		// it currently shows.
		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is stored before the sheet opens, so the activity's click handler sees
				// the right position.
				curPosition = position;
				// Each tap builds a fresh sheet and overwrites dialog, so disDialog only closes
				// the most recent one.
				dialog = UIManager.getActionSheetNew(activity, (View.OnClickListener) activity,
						inflater.inflate(R.layout.layout_actionsheet, null));
				dialog.show();
			}
		});
		return convertView;
	}
}
