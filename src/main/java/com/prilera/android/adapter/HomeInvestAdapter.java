/*
 * Shows loan listings from untyped maps read under the keys resid, title, money, date and rate.
 * One adapter serves two screens, told apart by flag. Values become text through String.valueOf or
 * string concatenation, and rate is parsed as HTML, so markup inside it renders styled.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;

import java.util.List;
import java.util.Map;

/**
 * 投资标列表（首页 flag 1，借款列表 flag 2）：图标 resid、标题、金额 money、期限 date、利率 rate(html)
 */
public class HomeInvestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> data;
	/**
	 * Only the value 2 hides the icon; every other value shows it.
	 */
	private int flag;

	public HomeInvestAdapter(Activity context, List<Map<String, Object>> data, int flag) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.flag = flag;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.item_home_invest, null);
		Map<String, Object> child = data.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.home_invest_icon);
		// When present, resid must hold an Integer drawable id, because the cast below fails on
		// any other type.
		if (child.get("resid") != null)
			icon.setImageResource((Integer) child.get("resid"));
		// 借款列表不显示图标
		icon.setVisibility(flag == 2 ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.home_invest_title)).setText(String.valueOf(child.get("title")));
		((TextView) view.findViewById(R.id.home_invest_money)).setText("￥" + child.get("money"));
		((TextView) view.findViewById(R.id.home_invest_date)).setText(String.valueOf(child.get("date")));
		((TextView) view.findViewById(R.id.home_invest_rate)).setText(Html.fromHtml(String.valueOf(child.get("rate"))));
		return view;
	}
}
