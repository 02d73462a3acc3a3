package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.prilera.android.activity.SysMsgDetail;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.SysMessage;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class SystemMessageFragment extends BaseFragment2 implements
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private PullToRefreshListView list;
	private MyAdapter adp;
	private RequestQueue requen;
	private Dialog action;
	public FragmentActivity fa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mail_pull, container,
				false);
		list = (PullToRefreshListView) view.findViewById(R.id.xlist);
		list.setOnRefreshListener(this);

		ListView listView;
		adp = new MyAdapter();
		listView = ListViewUtils.getListView(list, true, getActivity());
		listView.setAdapter(adp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), SysMsgDetail.class);
				it.putParcelableArrayListExtra("beanSysMsg", adp.getData());
				it.putExtra("position", position);
				startActivityForResult(it, 2456);
			}
		});
		requen = Volley.newRequestQueue(getActivity());
		list.doPullRefreshing(false, 0L);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	class MyAdapter extends BaseAdapter {

		private ArrayList<SysMessage> data = new ArrayList<SysMessage>();
		private LayoutInflater lay;

		private SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		public void addAll(List<SysMessage> list) {
			data.addAll(list);
		}

		private int[] tvIds = new int[] { R.id.msg_title, R.id.msg_user,
				R.id.content, R.id.date };

		public ArrayList<SysMessage> getData() {
			return data;
		}

		public void clear() {
			data.clear();
		}

		public String getCheckedIds() {
			StringBuilder sb = new StringBuilder("");
			for (SysMessage sm : data) {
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

		public void selectAll(boolean b) {
			for (SysMessage sm : data) {
				sm.setInSelected(b);
			}
		}

		public void setReaded(boolean b, String... ids) {
			String s;
			if (b) {
				s = "已读";
			} else {
				s = "未读";
			}
			for (String ss : ids) {
				ListIterator<SysMessage> it = data.listIterator();
				while (it.hasNext()) {
					SysMessage sman = it.next();
					if (ss.equals(sman.getId() + "")) {
						sman.setRead_status(s);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SysMessage getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder hold;
			if (convertView == null) {
				convertView = lay.inflate(R.layout.item_system_message, null);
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

			final SysMessage sm = getItem(position);

			hold.tvs[0].setText(sm.getTitle());

			hold.tvs[1].setText(Html.fromHtml(sm.getContent()));
			hold.tvs[3].setText(longFormat.format(new Date(sm.getTime()
					.getTime())));

			hold.cb.setVisibility(showCb ? View.VISIBLE : View.GONE);
			hold.cb.setOnCheckedChangeListener(null);
			hold.cb.setChecked(sm.isInSelected());
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					sm.setInSelected(isChecked);
				}
			});
			return convertView;
		}

		private boolean showCb = false;

		class ViewHolder {
			CheckBox cb;
			ImageView unread;
			TextView[] tvs;
		}

		public void showCheckBox(boolean b) {
			showCb = b;
			notifyDataSetChanged();
		}

		public MyAdapter() {
			lay = LayoutInflater.from(SystemMessageFragment.this.getActivity());
		}

		public void removeByIds(String[] strs) {
			for (String ss : strs) {
				ListIterator<SysMessage> it = data.listIterator();
				while (it.hasNext()) {
					SysMessage smm = it.next();
					if (ss.equals(smm.getId() + "")) {
						it.remove();
					}
				}
			}
		}

	}

	private int page = 1;
	private boolean refresh;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int total;
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					if (JSONManager.getError(job) == -2) {
						UIManager.getLoginDialog(getActivity(),
								R.string.please_login_expired);
						return;
					} else {
						total = job.getJSONObject("page").getInt("totalCount");
						if (refresh)
							adp.clear();
						if (total > 0) {
							adp.addAll(JSON.parseArray(job
									.getJSONObject("page").getJSONArray("page")
									.toString(), SysMessage.class));
							page++;
							list.setLastUpdatedLabel(Utils.getCurDate());
						}
						adp.notifyDataSetChanged();
						if (adp.getCount() >= total) {
							list.setHasMoreData(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			list.onPullDownRefreshComplete();
			if (list.hasMoreData()) {
				list.onPullUpRefreshComplete();
			}
		}

	};

	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(),
				"81");
		mp.put("id", ComAsk.getUser(getActivity()).getId() + "");
		mp.put("currPage", page + "");
		DataHandler.sendListRequest(requen, mp, getActivity(), handler);
	}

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
		case R.id.action_mark_readed:
			final String ids = adp.getCheckedIds();
			if (ids.length() > 0) {
				ComAsk.setMailReaded(getActivity(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(true, ids.split(","));
						adp.notifyDataSetChanged();
					}

				}, ids);
			}
			action.dismiss();
			break;
		case R.id.action_mark_unread:
			final String unreadIds = adp.getCheckedIds();
			if (unreadIds.length() > 0) {
				ComAsk.setMailUnRead(getActivity(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						adp.setReaded(false, unreadIds.split(","));
						adp.notifyDataSetChanged();
					}

				}, unreadIds);
			}
			action.dismiss();
			break;
		case R.id.delete:
			final String deleteIds = adp.getCheckedIds();
			if (deleteIds.length() > 0) {
				ComAsk.deleteSysMail(getActivity(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String[] strs = deleteIds.split(",");
						adp.removeByIds(strs);
						adp.notifyDataSetChanged();
					}

				}, deleteIds);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2456 && resultCode == Activity.RESULT_OK) {
			adp.removeByIds(data.getStringExtra("removedItem").split(","));
			adp.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adp.selectAll(isChecked);
		adp.notifyDataSetChanged();
	}
}
