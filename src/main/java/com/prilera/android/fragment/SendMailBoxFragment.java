/*
 * Shows the current user's sent mail as a paged list with pull-to-refresh, loaded through a Volley
 * request queue. Pulling down resets to page 1, and pulling up asks for the next page. The handler
 * parses each reply into mData, the same list the adapter reads, and turns paging off once the
 * adapter holds at least totalCount items. Tapping a row opens a detail screen that gets the whole
 * list; the ids it sends back are removed from the list. The check-all box sets every item's
 * selection flag.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.SendMailDetail;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.SendedMail;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class SendMailBoxFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>, CompoundButton.OnCheckedChangeListener {

	private PullToRefreshListView list;
	private ArrayList<SendedMail> mData;
	private MyAdapter adp;
	private RequestQueue requen;
	// Page number sent with the next request; set to 1 on pull-down and advanced only after a
	// reply that reports a positive total.
	private int page;
	// True when the pending request came from pull-down, telling the handler to drop old items
	// before adding the reply's page.
	private boolean refresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mail_pull, container,false);
		list = (PullToRefreshListView) view.findViewById(R.id.xlist);
		list.setOnRefreshListener(this);
		mData = new ArrayList<SendedMail>();
		// The adapter keeps this same list object, so items the handler adds or removes appear
		// after notifyDataSetChanged.
		adp = new MyAdapter(mData);
		ListView listView = ListViewUtils.getListView(list, true, getActivity());
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), SendMailDetail.class);
				it.putParcelableArrayListExtra("beanSendMsg", mData);
				it.putExtra("position", position);
				startActivityForResult(it, 2456);
			}
		});
		CheckBox cb = (CheckBox) view.findViewById(R.id.checkAll);
		cb.setOnCheckedChangeListener(this);
		view.findViewById(R.id.flag).setVisibility(View.GONE);
		requen = Volley.newRequestQueue(getActivity());
		// Called last, once the adapter, the listeners and the request queue are all in place.
		list.doPullRefreshing(false, 0);
		return view;
	}

	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(),"134");
		mp.put("user_id", ComAsk.getUser(getActivity()).getId()+"");
		// On pull-up this is whatever value the last successful reply left, so a failed reply
		// repeats the same page next time.
		mp.put("currPage", page+"");
		DataHandler.sendListRequest(requen, mp ,getActivity(), handler);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Only code 200 is parsed; any other code falls through to ending the refresh
			// indicators.
			if(msg.what==200)
			{
				try {
					JSONObject job = (JSONObject) msg.obj;
					int total = job.getJSONObject("page").getInt("totalCount");
					// The list is cleared here rather than in onPullDownToRefresh, so old rows
					// stay visible until the new page arrives.
					if(refresh)
						mData.clear();
					if(total>0)
					{
						mData.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page").toString(), SendedMail.class));
						page++;
						list.setLastUpdatedLabel(Utils.getCurDate());
					}
					adp.notifyDataSetChanged();
					// For example, totalCount 25 with 25 items loaded stops paging; a totalCount
					// of 0 with an empty list also stops it.
					if(adp.getCount()>=total)
						list.setHasMoreData(false);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			list.onPullDownRefreshComplete();
			// The pull-up indicator is reset only while more pages remain.
			if(list.hasMoreData())
				list.onPullUpRefreshComplete();
		}
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.refresh = false;
		requestData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2456 matches the request code used when the detail screen was started.
		if (requestCode == 2456 && resultCode == Activity.RESULT_OK) {
			// removedItem is a comma-separated list of ids, each compared against the text form of
			// an item's id.
			adp.removeByIds(data.getStringExtra("removedItem").split(","));
			adp.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Sets the flag on every loaded item, whether or not its checkbox is currently visible.
		adp.selectAll(isChecked);
		adp.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {
		private ArrayList<SendedMail> data;
		private LayoutInflater lay;
		private int[] tvIds;
		private boolean showCb=false;
		private SimpleDateFormat longFormat;

		public MyAdapter(ArrayList<SendedMail> list) {
			this.data = list;
			this.tvIds = new int[] { R.id.msg_title, R.id.msg_user, R.id.content,R.id.date };
			this.lay = LayoutInflater.from(getActivity());
			longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		
		public String getCheckedIds()
		{
			// Joins selected ids with commas and trims the last comma: ids 4 and 9 give "4,9", and
			// no selection gives "".
			StringBuilder sb = new StringBuilder("");
			for(SendedMail sm:data)
			{
				if(sm.isInSelected())
				{
					sb.append(sm.getId()+",");
				}
			}
			if(sb.length()>0)
				sb.deleteCharAt(sb.length()-1);
			L.d(sb.toString()+" ******");
			return sb.toString();
		}

		public void selectAll(boolean hah) {
			for(SendedMail sm:data)
			{
				sm.setInSelected(hah);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SendedMail getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the mail's own id, not its position in the list.
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View vew, ViewGroup parent) {
			ViewHolder hold;
			if (vew == null) {
				vew = lay.inflate(R.layout.item_system_message, null);
				hold = new ViewHolder();
				hold.cb = (CheckBox) vew.findViewById(R.id.cb);
				hold.unread = (ImageView) vew.findViewById(R.id.unread);
				hold.tvs = new TextView[tvIds.length];
				for (int i = 0; i < tvIds.length; i++)
					hold.tvs[i] = (TextView) vew.findViewById(tvIds[i]);
				vew.setTag(hold);
			} else {
				hold = (ViewHolder) vew.getTag();
			}
			final SendedMail sm = getItem(position);
			hold.unread.setVisibility(View.GONE);
			hold.tvs[0].setText(sm.getTitle());
			hold.tvs[1].setText(sm.getReceiver_name());
			hold.tvs[2].setText(Html.fromHtml(sm.getContent()));
			// Copies the mail's time into a Date and formats it with seconds.
			hold.tvs[3].setText(longFormat.format(new Date(sm.getTime().getTime())));

			hold.cb.setVisibility(showCb?View.VISIBLE:View.GONE);
			// The listener is detached before setChecked so that restoring state on a recycled row
			// does not write into the item the row showed before.
			hold.cb.setOnCheckedChangeListener(null);
			hold.cb.setChecked(sm.isInSelected());
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{
					sm.setInSelected(isChecked);
				}
			});
			return vew;
		}

		public void showCheckBox(boolean b) {
			showCb = b;
			notifyDataSetChanged();
		}
		
		class ViewHolder {
			CheckBox cb;
			ImageView unread;
			TextView[] tvs;
		}

		/**
		 * Each id gets a full pass with iterator removal, which drops every matching item without
		 * index shifting; the cost is ids times items.
		 */
		public void removeByIds(String[] strs) {
			for(String ss:strs)
			{
				ListIterator<SendedMail> it = data.listIterator();
				while(it.hasNext())
				{
					SendedMail sm = it.next();
					if(ss.equals(sm.getId()+""))
					{
						it.remove();
					}
				}
			}
		}
	}
}
