/*
 * Feeds a list view with audit rows, one item_audit_subject row per map keyed by strings, with
 * each row's child views cached in a ViewHolder stored as the row's tag. getView fills the name
 * and status text, then picks the state icon and status colour by comparing the status with one
 * literal pass text. It also sets the look label from an optional boolean. The holder keeps the
 * icon and look text the layout was inflated with, so a recycled row can be put back to those
 * defaults.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;

import java.util.List;
import java.util.Map;

public class AuditSubjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context c;
	/**
	 * Kept by reference rather than copied, so changes to the caller's list reach the view after
	 * notifyDataSetChanged; getCount reads its size on every call.
	 */
	List<Map<String, Object>> data; 
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public AuditSubjectAdapter(Context context,List<Map<String, Object>> data)
	{
		this.inflater = LayoutInflater.from(context);
		this.c = context;
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_audit_subject,null);
			holder.audit_subject_certificate = (TextView) convertView.findViewById(R.id.audit_subject_certificate);
			holder.audit_subject_state_text = (TextView) convertView.findViewById(R.id.audit_subject_state_text);
			holder.audit_subject_certificate = (TextView) convertView.findViewById(R.id.audit_subject_certificate);
			holder.audit_subject_state_img = (ImageView) convertView.findViewById(R.id.audit_subject_state_img);
			holder.audit_subject_look = (TextView) convertView.findViewById(R.id.audit_subject_look);
			// Captured once per inflated row, before any binding, so the else branches below can
			// restore what the layout itself shows after a recycled row showed another state.
			holder.audit_subject_state_img_default = holder.audit_subject_state_img.getDrawable();
			holder.audit_subject_look_default = holder.audit_subject_look.getText();
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
			Map<String, Object> child = data.get(position);
			
			holder.audit_subject_certificate.setText(child.get("AuditSubjectName").toString());
			holder.audit_subject_state_text.setText(child.get("auditStatus").toString());
			// Starts with the pass colour; any status other than the literal pass text switches to
			// the light gray colour and the search drawable. Both branches set the icon, so a
			// reused row never keeps the previous row's icon.
			int color = inflater.getContext().getResources().getColor(R.color.ss_ff9500);
			if (!child.get("auditStatus").toString().equals("通过审核")) {
				holder.audit_subject_state_img.setImageResource(R.drawable.btn_search);
				color = inflater.getContext().getResources().getColor(R.color.text_gray_light);
			} else {
				holder.audit_subject_state_img.setImageDrawable(holder.audit_subject_state_img_default);
			}
			// Without an isVisible key the label falls back to the layout's own text. With the
			// key, the value is cast to Boolean and unboxed, so it must be a non-null Boolean.
			if(child!=null&&child.containsKey("isVisible")){
				if(!(Boolean)child.get("isVisible")){
					holder.audit_subject_look.setText("不可见");
				}else{
					holder.audit_subject_look.setText("查看");
				}
			} else {
				holder.audit_subject_look.setText(holder.audit_subject_look_default);
			}
			holder.audit_subject_state_text.setTextColor(color);
		return convertView;
	}

	final class ViewHolder {
		public TextView audit_subject_certificate;
		public TextView audit_subject_state_text;
		public ImageView audit_subject_state_img;
		public TextView audit_subject_look;
		public Drawable audit_subject_state_img_default;
		public CharSequence audit_subject_look_default;
	}

}
