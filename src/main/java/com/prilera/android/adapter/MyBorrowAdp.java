/*
 * Binds MyColleBorrowEnty records to mycolletion_borrow rows, reusing rows through a ViewHolder
 * tag. For each non-null record, it loads the credit-level and type images through ImageManager
 * and fills in the title, amount, term, rate and an item-count ratio.
 */
package com.prilera.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.MyColleBorrowEnty;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.Utils;

import java.util.List;

public class MyBorrowAdp extends BaseAdapter {

	private List<MyColleBorrowEnty> data;
	int flag;
	private Activity context;
	private LayoutInflater inflater;

	/**
	 * Keeps the caller's list reference; getItem, getItemId and getView all index into it.
	 */
	public MyBorrowAdp(Activity context, List<MyColleBorrowEnty> data, int flag) {
		inflater = LayoutInflater.from(context);

		this.context = context;

		this.data = data;

		this.flag = flag;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyColleBorrowEnty getItem(int position) {

		return data.get(position);
	}

	/**
	 * The row id is the entity's own id rather than the position, so it stays with the record when
	 * rows move. This requires a non-null entry at that position.
	 */
	@Override
	public long getItemId(int position) {
		MyColleBorrowEnty entity = getItem(position);
		return entity.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mycolletion_borrow, null);
			holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.creditLevel = (ImageView) convertView
					.findViewById(R.id.credit_level);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_invest_title);
			holder.money = (TextView) convertView
					.findViewById(R.id.tv_invest_money);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_invest_date);
			holder.rate = (TextView) convertView
					.findViewById(R.id.tv_invest_rate);
			holder.stuff = (TextView) convertView
					.findViewById(R.id.tv_invest_stuff);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyColleBorrowEnty child = data.get(position);
		// A null entry skips all binding, and the row is returned exactly as it was last filled.
		if (child != null) {
			// The credit level must be non-null here; its image filename is turned into a full URL
			// by Utils.getImageUrl before loading.
			String url = child.getCreditLevel().getImageFilename();
			ImageManager.getInstance().displayImage(Utils.getImageUrl(url),
					holder.creditLevel, ImageManager.getViewsHeadOptions());
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(child.getSmall_image_filename()),
					holder.type, ImageManager.getViewsHeadOptions());
			holder.title.setText(child.getTitle());
			// The amount goes through StringManager.parseAmount before the "￥" prefix is added.
			holder.money.setText("￥"+StringManager.parseAmount(child.getAmount()));
			// The period and the unit text from PersonUtils.getTimeUnit are joined with no
			// separator.
			holder.date.setText(child.getPeriod() + PersonUtils.getTimeUnit(child.getPeriod_unit(),context));
			holder.rate.setText(child.getApr() + "%");
			// Shows two counts as a ratio, so 3 and 10 read "3/10".
			holder.stuff.setText(child.getUser_item_count_true()+"/"+child.getProduct_item_count());
		}
		return convertView;
	}

	final class ViewHolder {
		public ImageView creditLevel, type;
		public TextView title, money, date, rate, stuff;

	}

}
