/*
 * Shows the user's received mail in a pull-to-refresh list with select-all, delete and mark-read
 * or mark-unread actions. Pulling down or up calls requestData(), whose reply reaches handler.
 * Handler clears or appends to mData and advances page. mData is the same list object that
 * MyAdapter reads, so each change is followed by notifyDataSetChanged. The action buttons send the
 * adapter's comma-joined selected ids through ComAsk, and their reply handlers apply the same
 * change to the list in memory. Tapping a row opens ReceivedMailDetail, and ids it returns as
 * removed are dropped in onActivityResult.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.prilera.android.activity.ReceivedMailDetail;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.ReceivedMail;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.UIManager;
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

/**
 *   收件箱
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class InMailBoxFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private PullToRefreshListView list;
	private MyAdapter adp;
	private RequestQueue requen;
	private int page=1;
	// True for a pull-down, which makes handler clear mData before adding the reply.
	private boolean refresh;
	// Action sheet built by the flag button; the mark-read and mark-unread cases dismiss it, so
	// they rely on flag having run first.
	private Dialog action;
	// Shared by reference with MyAdapter and passed whole to ReceivedMailDetail in the item-click
	// intent.
	private ArrayList<ReceivedMail> mData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_mail_pull, container,false);
		list=(PullToRefreshListView) v.findViewById(R.id.xlist);
		list.setOnRefreshListener(this);
		mData = new ArrayList<>();
		adp=new MyAdapter(mData);
		ListView lv=ListViewUtils.getListView(list, true,getActivity());
		lv.setAdapter(adp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(), ReceivedMailDetail.class);
				// The detail screen gets the whole list plus the tapped position; request code
				// 2456 is matched in onActivityResult.
				it.putParcelableArrayListExtra("beanSouMsg", mData);
				it.putExtra("position", position);
				startActivityForResult(it, 2456);
			}
		});
		CheckBox cb=(CheckBox) v.findViewById(R.id.checkAll);
		cb.setOnCheckedChangeListener(this);
		v.findViewById(R.id.delete).setOnClickListener(this);
		v.findViewById(R.id.flag).setOnClickListener(this);
		// The queue exists before doPullRefreshing, so a refresh callback that reaches
		// requestData() can use it.
		requen=Volley.newRequestQueue(getActivity());
		list.doPullRefreshing(false, 0);	
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page as a pull-down does. A refresh that is still running
		// (the one that onCreateView starts) is not started twice.
		list.doPullRefreshing(false, 0);
	}
	
	private void requestData(){
		// DataHandler builds the base parameters for request code "83"; the user id and the page
		// number are added on top.
		Map<String,String> mp=DataHandler.getNewParameters(this.getActivity(), "83");
		mp.put("id", ComAsk.getUser(getActivity()).getId()+"");
		mp.put("currPage", page+"");
		DataHandler.sendListRequest(requen, mp, this.getActivity(), handler);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh=true;
		// Restarting at page 1 goes with refresh=true, so the first page replaces the list.
		page=1;
		requestData();
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh=false;
		// page stays as handler left it, so a pull-up fetches the page after the last one loaded.
		requestData();
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete:
			// Selected ids joined by commas, for example "3,7"; an empty string means nothing is
			// checked, and no request is sent.
			final String id3=adp.getCheckedIds();
			if(id3.length()>0){
				// The reply handler splits the captured final id3 again and removes those rows on
				// any message it receives, without checking msg.what.
				ComAsk.deleteMail(getActivity(),new Handler(){
					public void handleMessage(android.os.Message msg) {
						String[] strs=id3.split(",");
						adp.removeByIds(strs);
						adp.notifyDataSetChanged();
					};
				},id3);
			}
			break;
		case R.id.flag:
		View view=	View.inflate(getActivity(),R.layout.mark_mail,null);
		action=UIManager.getActionSheet(getActivity(),view);
		// Both options send their clicks back to this same onClick, where the cases below handle
		// them.
		view.findViewById(R.id.action_mark_readed).setOnClickListener(this);
		view.findViewById(R.id.action_mark_unread).setOnClickListener(this);
			action.show();
			break;
			case R.id.action_mark_readed:
				final String ids=adp.getCheckedIds();
				if(ids.length()>0){
					ComAsk.setMailReaded(getActivity(), new Handler(){
						@Override
						public void handleMessage(Message msg) {
							adp.setReaded(true, ids.split(","));
							adp.notifyDataSetChanged();
						}
					},ids);
				}
				// The sheet is dismissed even when nothing was selected.
				action.dismiss();
				break;
			case R.id.action_mark_unread:
				final String ids1=adp.getCheckedIds();
				if(ids1.length()>0){
					ComAsk.setMailUnRead(getActivity(), new Handler(){
						@Override
						public void handleMessage(Message msg) {
							adp.setReaded(false, ids1.split(","));
							adp.notifyDataSetChanged();
						}
					},ids1);
				}
				action.dismiss();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2456 && resultCode == Activity.RESULT_OK) {
			// removedItem holds comma-separated ids: "12,15" removes both rows, and an empty
			// string splits into one empty id that matches no row.
			adp.removeByIds(data.getStringExtra("removedItem").split(","));
			adp.notifyDataSetChanged();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Sets every mail's selection flag; notifying then redraws the checkboxes from those
		// flags.
		adp.selectAll(isChecked);
		
		adp.notifyDataSetChanged();
	}
	
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==200){
				try {
					JSONObject job=(JSONObject) msg.obj;
					// Both the count and the row array sit under the "page" object of the reply.
					int total=job.getJSONObject("page").getInt("totalCount");
					if(refresh){
						mData.clear();		
					}
					if(total>0){
						mData.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page").toString(), ReceivedMail.class));
						page++;
						list.setLastUpdatedLabel(Utils.getCurDate());	
					}
					adp.notifyDataSetChanged();
					// Example: a pull-down reply with total 0 leaves 0 rows, and 0 >= 0 turns
					// paging off.
					if(adp.getCount()>=total){
						list.setHasMoreData(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			list.onPullDownRefreshComplete();
			// Unlike the pull-down completion, the pull-up completion runs only while more data
			// remains, so it is not called once setHasMoreData(false) has been set.
			if(list.hasMoreData()){
				list.onPullUpRefreshComplete();	
			}	
		};
	};
	
	// Reads the same ArrayList as mData and keeps each mail's selection in the mail's own
	// inSelected flag.
	class MyAdapter extends BaseAdapter{
		private LayoutInflater lay;
		private ArrayList<ReceivedMail> data;
		/**
		 * Checkboxes stay hidden until showCheckBox(true) is called.
		 */
		private boolean showCb=false;
		/**
		 * This order fixes the tvs indices used in getView: 0 title, 1 sender, 2 content, 3 date.
		 */
		private int[] tvIds;
		private SimpleDateFormat longFormat;
		public MyAdapter(ArrayList<ReceivedMail> list){
			this.data=list;
			tvIds=new int[]{R.id.msg_title,R.id.msg_user,R.id.content,R.id.date};
			lay=LayoutInflater.from(getActivity());
			longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		
		/**
		 * Appends "id," for each selected mail and drops the final comma: selected ids 3 and 7
		 * give "3,7", and no selection gives "".
		 */
		public String getCheckedIds(){
			StringBuilder sb=new StringBuilder("");
			for(ReceivedMail sm:data){
				if(sm.isInSelected()){
					sb.append(sm.getId()+",");
				}
			}
			if(sb.length()>0){
				sb.deleteCharAt(sb.length()-1);
			}
			L.d(sb.toString()+" ******");
			return sb.toString();
		}
		
		public void selectAll(boolean hah){
			for(ReceivedMail sm:data){
				sm.setInSelected(hah);
			}
		}
		
		/**
		 * Ids are compared as strings with getId()+"", and each id scans the whole list. A match
		 * gets "已读" when b is true or "未读" otherwise, which getView uses to show or hide the
		 * unread marker.
		 */
		public void setReaded(boolean b,final String... ids){
			String s;
			if(b){
				s="已读";
			}else{
				s="未读";
			}
			for(String ss:ids){
				ListIterator<ReceivedMail> it=data.listIterator();
				while(it.hasNext()){
					ReceivedMail sman=it.next();
					if(ss.equals(sman.getId()+"")){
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
		public ReceivedMail getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public View getView(final int position, View vew, ViewGroup parent) {
			ViewHolder hold=null;
			if(vew==null){
				vew=lay.inflate(R.layout.item_system_message, null);
				hold=new ViewHolder();
				hold.cb=(CheckBox) vew.findViewById(R.id.cb);
				hold.unread=(ImageView) vew.findViewById(R.id.unread);
				hold.tvs=new TextView[tvIds.length];
				for(int i=0;i<tvIds.length;i++){
					hold.tvs[i]=(TextView) vew.findViewById(tvIds[i]);
				}
				vew.setTag(hold);
			}else{
				hold=(ViewHolder) vew.getTag();
			}
			final ReceivedMail sm=getItem(position);
			hold.unread.setVisibility(sm.getRead_status().equals("未读")?View.VISIBLE:View.GONE);
			hold.tvs[0].setText(sm.getTitle());
			hold.tvs[1].setText(sm.getSender_name());
			// Html.fromHtml renders the content's markup as styled text.
			hold.tvs[2].setText(Html.fromHtml(sm.getContent()));
			hold.tvs[3].setText(longFormat.format(new Date(sm.getTime().getTime())));
			hold.cb.setVisibility(showCb?View.VISIBLE:View.GONE);
			// The old listener is removed before setChecked, so restoring this row's state does
			// not write into the mail the recycled view was last bound to.
			hold.cb.setOnCheckedChangeListener(null);
			hold.cb.setChecked(sm.isInSelected());
			// A new listener bound to this row's mail keeps its selection flag in step with the
			// box.
			hold.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					sm.setInSelected(isChecked);	
				}
			});
			return vew;
		}
		
		public void showCheckBox(boolean b){
			showCb=b;
			notifyDataSetChanged();
		}
		
		/**
		 * Removing through the ListIterator avoids the ConcurrentModificationException that a
		 * remove inside a for-each would raise; every mail whose id matches is dropped.
		 */
		public void removeByIds(String[] strs){
			for(String ss:strs){
				ListIterator<ReceivedMail> it=data.listIterator();
				while(it.hasNext()){
					ReceivedMail sman=it.next();
					if(ss.equals(sman.getId()+"")){
						it.remove();
					}
				}
			}
		}
		/**
		 * Caches the checkbox, the unread marker and the four text views found through tvIds for
		 * one recycled row.
		 */
		class ViewHolder{
			TextView[] tvs;
			CheckBox cb;
			ImageView unread;
		}
	}
	

}
