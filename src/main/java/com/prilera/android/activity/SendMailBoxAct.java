/*
 * Sent-mail box: a pull-to-refresh list that loads the user's sent mail one page at a time with
 * request "134". A pull-down clears the list and restarts at page 1; a pull-up appends the next
 * page. Edit mode shows checkboxes; delete sends the checked ids to the server and, on reply,
 * removes them locally. Opening a mail passes the whole list and its position to SendMailDetail,
 * and ids that come back under "removedItem" are also removed.
 */
package com.prilera.android.activity;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.SendedMail;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMailBoxAct extends Activity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener,
CompoundButton.OnCheckedChangeListener{
	private PullToRefreshListView list;
	private ArrayList<SendedMail> mData;
	private MyAdapter adp;
	private RequestQueue requen;
	/**
	 * Next page number to request. It is reset to 1 on pull-down and advanced only after a reply
	 * with items.
	 */
	private int page;
	private View editBar;
	private ImageButton edit;
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_pull);
		TitleManager.showTitle(this, "发信箱", true);
		list = (PullToRefreshListView) findViewById(R.id.xlist);
		list.setOnRefreshListener(this);
		mData = new ArrayList<SendedMail>();
		adp = new MyAdapter(mData);
		ListView listView = ListViewUtils.getListView(list, true, this);
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(SendMailBoxAct.this, SendMailDetail.class);
				// The whole loaded list goes to the detail screen, with the position, so it can
				// page through the mail; request code 2456 brings back the removed ids.
				it.putParcelableArrayListExtra("beanSendMsg", mData);
				it.putExtra("position", position);
				startActivityForResult(it, 2456);
			}
		});
		editBar = findViewById(R.id.edit_bar);
		cancel = (TextView) findViewById(R.id.cancel);
		edit = (ImageButton) findViewById(R.id.edit);
		cancel.setOnClickListener(this);
		edit.setOnClickListener(this);
		CheckBox cb = (CheckBox) findViewById(R.id.checkAll);
		cb.setOnCheckedChangeListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.flag).setVisibility(View.GONE);
		requen = Volley.newRequestQueue(this);
		list.doPullRefreshing(false, 0);
	}

	/**
	 * Tells the reply handler whether to replace the list (pull-down) or append to it (pull-up).
	 */
	private boolean refresh;
	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters(this, "134");
		mp.put("user_id", ComAsk.getUser(this).getId()+"");
		mp.put("currPage", page+"");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	/**
	 * On a 200 reply, totalCount from the "page" object decides paging. For example, with
	 * totalCount 25 and 10 items per reply, the third load brings the count to 25 and further
	 * pull-ups stop. Other codes only end the refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					int total = job.getJSONObject("page").getInt("totalCount");
					// Cleared only after the reply arrives, so the old rows stay visible while the
					// request is running.
					if (refresh) {
						mData.clear();
					}
					if (total > 0) {
						mData.addAll(JSON.parseArray(job.getJSONObject("page").
								getJSONArray("page").toString(), SendedMail.class));
						page ++;
						list.setLastUpdatedLabel(Utils.getCurDate());
					}
					adp.notifyDataSetChanged();

					// Compares the loaded count with the server total; once it is reached, pull-up
					// loading is switched off.
					if (adp.getCount() >= total) {
						list.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Runs for failed replies too, so the pull indicators never stay spinning.
			list.onPullDownRefreshComplete();
			if (list.hasMoreData()) {
				list.onPullUpRefreshComplete();
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			v.setVisibility(View.INVISIBLE);
			adp.showCheckBox(true);
			editBar.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			break;
		case R.id.delete:
			// Comma-joined ids such as "3,7,9"; empty when nothing is checked, and then no request
			// is sent.
			final String id3 = adp.getCheckedIds();
			if (id3.length() > 0) {
				ComAsk.deleteSentMail(this, new Handler(){
					public void handleMessage(Message msg) {
						// Uses the ids captured when delete was tapped, not the current selection.
						String[] strs = id3.split(",");
						adp.removeByIds(strs);
						adp.notifyDataSetChanged();
					}
				}, id3);
			}
			break;
		case R.id.cancel:
			v.setVisibility(View.INVISIBLE);
			edit.setVisibility(View.VISIBLE);
			editBar.setVisibility(View.GONE);
			adp.showCheckBox(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The header checkbox changes the selection of every loaded mail, including those scrolled
		// out of view.
		adp.selectAll(isChecked);
		adp.notifyDataSetChanged();
	}

	/**
	 * Works directly on the activity's mData list, so additions in the reply handler show after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<SendedMail> data;
		private int[] tvIds;
		private LayoutInflater lay;
		private SimpleDateFormat sd;
		private boolean showCb = false;

		public MyAdapter(ArrayList<SendedMail> list) {
			data = list;
			tvIds = new int[] { R.id.msg_title, R.id.msg_user, R.id.content, R.id.date };
			lay = LayoutInflater.from(SendMailBoxAct.this);
			sd = new SimpleDateFormat("MM-dd");
		}

		/**
		 * Each checked id is followed by a comma, and the last comma is cut off; with no checked
		 * mail the result is an empty string.
		 */
		public String getCheckedIds() {
			StringBuilder sb = new StringBuilder("");
			for (SendedMail sm : data) {
				if (sm.isInSelected()) {
					sb.append(sm.getId() + ",");
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			L.d(sb.toString() + " ******");
			return sb.toString();
		}

		public void selectAll(boolean selected) {
			for (SendedMail sm : data) {
				sm.setInSelected(selected);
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
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; the ViewHolder keeps the found views in the tag so findViewById
			// runs only when a row is first inflated.
			ViewHolder hold;
			if (convertView == null) {
				convertView = lay.inflate(R.layout.item_sys_msg, null);
				hold = new ViewHolder();
				hold.cb = (CheckBox) convertView.findViewById(R.id.cb);
				hold.unread = (ImageView) convertView.findViewById(R.id.unread);
				hold.tvs = new TextView[tvIds.length];
				for (int i = 0; i < tvIds.length; i++) {
					hold.tvs[i] = (TextView) convertView.findViewById(tvIds[i]);
				}
				convertView.setTag(hold);
			} else {
				hold = (ViewHolder) convertView.getTag();
			}
			final SendedMail sm = getItem(position);
			hold.unread.setVisibility(View.GONE);
			hold.tvs[0].setText(sm.getTitle());
			hold.tvs[1].setText(Html.fromHtml(sm.getContent()));
			hold.tvs[3].setText(Utils.parseSendTime(sm.getTime().getTime()));
			hold.cb.setVisibility(showCb ? View.VISIBLE : View.GONE);
			// The old listener is removed first, because setChecked would otherwise write this
			// row's state into the mail the recycled view showed before.
			hold.cb.setOnCheckedChangeListener(null);
			hold.cb.setChecked(sm.isInSelected());
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					sm.setInSelected(isChecked);
				}
			});
			return convertView;
		}

		public void showCheckBox(boolean show) {
			showCb = show;
			notifyDataSetChanged();
		}

		/**
		 * Compares each id string with getId()+"" and removes every match, making one pass over
		 * the list per id. Ids that match nothing are ignored.
		 */
		public void removeByIds(String[] strs) {
			for (String ss : strs) {
				ListIterator<SendedMail> it = data.listIterator();
				while (it.hasNext()) {
					if (ss.equals(it.next().getId()+"")) {
						it.remove();
					}
				}
			}
		}

		class ViewHolder {
			CheckBox cb;
			ImageView unread;
			TextView[] tvs;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// "removedItem" holds comma-separated ids of mail deleted on the detail screen; they are
		// removed here without a new request.
		if (requestCode == 2456 && resultCode == RESULT_OK) {
			String str = data.getStringExtra("removedItem");
			adp.removeByIds(str.split(","));
			adp.notifyDataSetChanged();
		}
	}
}
