/*
 * Lists borrower questions held as maps, one item_borrower_question row each, with views cached in
 * a ViewHolder tag. A row's order number, question text, asker name and date come from that row's
 * own map. The answer text is taken by position from the JSONArray stored under bidAnswerList in
 * the first map only. The date comes from the time long inside the map's time JSONObject and is
 * printed as year-month-day.
 */
package com.prilera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilera.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowQuestionAdpter extends BaseAdapter {

	/**
	 * Element 0 must hold a bidAnswerList JSONArray for any row to bind, because getView reads it
	 * for every position.
	 */
	List<Map<String, Object>> data;

	private LayoutInflater inflater;
	Context c;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowQuestionAdpter(Context context, List<Map<String, Object>> data) {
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

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrower_question, null);

			holder.borrower_ques_order = (TextView) convertView.findViewById(R.id.borrower_ques_order);
			holder.borrower_ques_title = (TextView) convertView.findViewById(R.id.borrower_ques_title);

			holder.borrower_ques_content = (TextView) convertView.findViewById(R.id.borrower_ques_content);
			holder.borrower_ques_name = (TextView) convertView.findViewById(R.id.borrower_ques_name);
			holder.borrower_ques_date = (TextView) convertView.findViewById(R.id.borrower_ques_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> questionList = data.get(position);

		// Row i shows element i of the first map's answer array. A JSONException for a missing
		// index is printed, and the content view is cleared.
		JSONArray array = (JSONArray) data.get(0).get("bidAnswerList");
		try {
			JSONObject jobj = array.getJSONObject(position);
			holder.borrower_ques_content.setText(jobj.get("content").toString());
		} catch (JSONException e) {
			e.printStackTrace();
			holder.borrower_ques_content.setText("");
		}
		
		// Order numbers are one-based: position 0 shows 1.
		holder.borrower_ques_order.setText((position+1)+"");
		holder.borrower_ques_title.setText((questionList.get("content")).toString());
		holder.borrower_ques_name.setText((questionList.get("name")).toString());
		// The map's time value must be a JSONObject; its nested time field is read as epoch
		// milliseconds for the Date.
		JSONObject time  = (JSONObject) (questionList.get("time"));
		// A new formatter is built on each bind, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		Date date = null;
		try {
			 date = new Date(time
					 .getLong("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.borrower_ques_date.setText(sdf.format(date));  

		return convertView;
	}

	final class ViewHolder {
		public TextView borrower_ques_order;
		public TextView borrower_ques_title;
		public TextView borrower_ques_content;
		public TextView borrower_ques_name;
		public TextView borrower_ques_date;
	}

}
