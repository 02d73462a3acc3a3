/*
 * Binds NewsDetail entries to item_news rows, reusing rows through a ViewHolder tag. Callers can
 * clear or extend the backing list and then refresh. Each row shows the title, an HTML-rendered
 * summary, a relative time, the read count and a header image loaded through ImageManager.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilera.android.R;
import com.prilera.android.entity.NewsDetail;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.Utils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private List<NewsDetail> data;
	private Context c;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;

	public NewsAdapter(Context context, List<NewsDetail> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
	}

	/**
	 * Changes the backing list without notifying the view; call notifyDataSetChanged afterwards,
	 * or the list view will disagree with getCount.
	 */
	public void clear() {
		data.clear();
	}

	public void addAll(List<NewsDetail> list) {
		data.addAll(list);
	}

	/**
	 * Returns the backing list itself, so edits to it change what the adapter shows.
	 */
	public List<NewsDetail> getData() {
		return data;
	}

	public int getCount() {
		return data.size();
	}

	public NewsDetail getItem(int position) {
		return data.get(position);
	}

	/**
	 * Ids come from the entries, so they stay with a news item even when the list is reloaded in a
	 * different order.
	 */
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_news_head);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_news_title);
			holder.info = (TextView) convertView.findViewById(R.id.tv_news_info);
			holder.time = (TextView) convertView.findViewById(R.id.tv_news_time);
			holder.clicknum = (TextView) convertView
					.findViewById(R.id.tv_news_clicknum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsDetail news = data.get(position);
		holder.title.setText(news.getTitle());
		holder.info.setText(Html.fromHtml(news.getContent()));
		holder.time.setText(Utils.parseTimeApart(news.getMillTime(),true));
		// The count gets a fixed label prefix, so a read count of 42 shows "阅读次数：42".
		holder.clicknum.setText("阅读次数：" + news.getRead_count());
		ImageManager.getInstance().displayImage(
				Utils.getImageUrl(news.getImage_filename()), holder.img,
				ImageManager.getNewsHeadOptions());
		return convertView;
	}

	final class ViewHolder {
		public ImageView img;
		public TextView title, info, time, clicknum;
	}
}
