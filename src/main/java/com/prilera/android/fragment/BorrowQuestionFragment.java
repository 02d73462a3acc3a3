/*
 * Shows a pull-to-refresh, paged list of BorrowQuestion rows and lets checked rows be deleted. A
 * pull-down resets the page to 1 and sets the refresh flag. A pull-up keeps the page number and
 * appends. Both call requestData, and the reply comes back to the handler, which parses the "list"
 * object, appends its "page" array and advances page. A tap opens the detail screen only when the
 * list has no choice mode. In multiple-choice mode, onClick turns the checked positions into a
 * comma-joined id string, sends it with ComAsk.deleteMail, and drops those rows when the reply
 * arrives.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.BorrowQuestionDetail;
import com.prilera.android.activity.widget.QuestionItem;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.BorrowQuestion;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class BorrowQuestionFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener {
	private PullToRefreshListView refreshListView;
	private ListView realListView;
	// Next page number to request; it starts at 1, a pull-down resets it to 1, and it grows only
	// after a reply whose totalCount is above 0.
	private int page = 1;
	private MyAdapter adapter;
	// True when the pending request came from a pull-down, so the handler clears the old rows
	// before adding the new page.
	private boolean refresh;
	private RequestQueue requen;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_borrow_question, container, false);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.xlist);
		refreshListView.setOnRefreshListener(this);
		adapter = new MyAdapter(getActivity());
		realListView = ListViewUtils.getListView(refreshListView, true,getActivity());
		realListView.setAdapter(adapter);
		realListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Details open only when no choice mode is set; in a choice mode a tap is left to
				// the list's own checking.
				if(realListView.getChoiceMode() == ListView.CHOICE_MODE_NONE){
					//跳转到详情
					BorrowQuestionDetail.jump2me(getActivity(), (int)adapter.getItemId(position));
				}
			}
		});
		// The queue is created before doPullRefreshing so that it exists when a refresh callback
		// sends a request with it.
		requen  = Volley.newRequestQueue(getActivity());
		// 第一次刷新
		refreshListView.doPullRefreshing(false, 0);
		return view;
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message other than 200 skips parsing but still falls through to finish the
			// refresh indicators below.
			if (msg.what == 200) {
				try {
					JSONObject job = ((JSONObject)msg.obj).getJSONObject("list");
					if(job!=null){
						int total = job.getInt("totalCount");
						// Example: totalCount 25 with 10 rows per page gives 10 rows and page 2
						// after the first reply, then 20, then 25; 25 >= 25 turns off loading
						// more.
						if(refresh){
							adapter.clear();
						}
						if(total>0){
							adapter.addAll(JSON.parseArray(job.getJSONArray("page").toString(), BorrowQuestion.class));
							page++;
							refreshListView.setLastUpdatedLabel(Utils.getCurDate());
						}
						adapter.notifyDataSetChanged();
						if(adapter.getCount()>=total){
							refreshListView.setHasMoreData(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The pull-down indicator is always closed; the pull-up one is closed only while more
			// data remains.
			refreshListView.onPullDownRefreshComplete();
			if(refreshListView.hasMoreData()){
				refreshListView.onPullUpRefreshComplete();
			}
		};
	}; 
	private void requestData(){
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "140");
		mp.put("user_id", ComAsk.getUser(getActivity()).getId()+"");
		mp.put("currPage", page+"");
		DataHandler.sendListRequest(requen,mp,getActivity(),handler);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		page = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not reset, so the request asks for the page after the last one loaded.
		refresh = false;
		requestData();
	}
	private class MyAdapter extends BaseAdapter{
		private final List<BorrowQuestion> data; 
		{
			data = new ArrayList<BorrowQuestion>();
		}
		private Context context;
		private int choiceMode = ListView.CHOICE_MODE_NONE;
		public MyAdapter(Context context) {
			this.context = context;
		}
		public int getCount() {
			return data.size();
		}

		public Object getItem(int i) {
			return data.get(i);
		}

		/**
		 * Returns the question's own id rather than the position; the item click passes this id to
		 * the detail screen.
		 */
		public long getItemId(int i) {
			return data.get(i).id;
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			QuestionItem item = null;
			if(view == null){
				item = (QuestionItem) View.inflate(context, R.layout.question_item, null);
			}else{
				item = (QuestionItem) view;
			}
			// Runs on every bind, so a recycled row's checkbox follows the current mode.
			item.showCheckBox(choiceMode == ListView.CHOICE_MODE_MULTIPLE);
			item.bindView(data.get(i));
			return item;
		}
		private void addAll(List<BorrowQuestion> data){
			if(data != null){
				this.data.addAll(data);
			}
		}
		private void clear(){
			data.clear();
		}
		private void setChoiceMode(int choiceMode){
			this.choiceMode = choiceMode;
		}
		/**
		 * Example: positions 0 and 2 checked, with ids 7 and 9, build "7,9,", then the trailing
		 * comma is removed to give "7,9"; with nothing checked the result is an empty string.
		 */
		private String getCheckedIds(SparseBooleanArray checked){
			StringBuffer ids = new StringBuffer();
			for(int i = 0; i<checked.size(); i++){
				if(checked.valueAt(i)){
					int position = checked.keyAt(i);
					ids.append(data.get(position).id);
					ids.append(",");
				}
			}
			int length = ids.length();
			if(length>0){
				ids.deleteCharAt(length-1);
			}
			return ids.toString();
		}
		private void removeCheckedIds(SparseBooleanArray checked){
			// The rows are collected first and removed together, so removing one does not shift
			// the positions of the others during the loop.
			List<BorrowQuestion> delete = new ArrayList<BorrowQuestion>();  
			for(int i = 0; i<checked.size(); i++){
				if(checked.valueAt(i)){
					int position = checked.keyAt(i);
					delete.add(data.get(position));
				}
			}
			data.removeAll(delete);
			notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// Final so that the reply handler removes the same positions that were sent.
			final SparseBooleanArray checked = realListView.getCheckedItemPositions();
			String checkedIds = adapter.getCheckedIds(checked);
			if(!checkedIds.isEmpty()){
				// Rows are removed when this handler gets any message; its content is not
				// inspected.
				ComAsk.deleteMail(getActivity(), new Handler(){
					public void  handleMessage(Message msg) {
						adapter.removeCheckedIds(checked);
						realListView.clearChoices();  
					};
				}, checkedIds);
			}
			break;
		}
	}
	
	private void switchChoiceMode(int mode){
		// Leaving selection mode clears the old checks so that they do not come back later; the
		// adapter then redraws the rows without checkboxes.
		if(mode == ListView.CHOICE_MODE_NONE){
			realListView.clearChoices();
		}
		realListView.setChoiceMode(mode);
		adapter.setChoiceMode(mode);
		adapter.notifyDataSetChanged();
	}
}
