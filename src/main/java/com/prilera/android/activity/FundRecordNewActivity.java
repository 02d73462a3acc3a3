/*
 * Shows the user's fund records in an expandable pull-to-refresh list. request() builds service
 * "97" parameters for the current page, and DataHandler.sendListRequest posts the outcome to
 * handler, which reads what 200 as data in msg.obj. Pull-down sets refresh and resets page to 1,
 * while pull-up clears refresh and keeps page. handler uses both to replace or append rows and to
 * advance page. FundsAdapter owns the row list and fills each row's header and expanded detail
 * views.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;
import com.prilera.android.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class FundRecordNewActivity extends BaseActivity 
	implements PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>{
	
	private PullToRefreshExListView ptfex;
	private ActionSlideExpandableListView actv;
	private FundsAdapter mainAdp;
	private RequestQueue requen;
	// Next page to request; set to 1 on pull-down and raised by handler after each reply that
	// reports records.
	private int page = 1;
	// True while the coming reply should replace the rows, false while it should append them.
	private boolean refresh;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 200){
				try {
					JSONObject job = (JSONObject) msg.obj;
					int totalNum = job.getJSONObject("page").getInt("totalCount");
					if(refresh)
						mainAdp.clear();
					if(totalNum>0){
						mainAdp.addAll(JSON.parseArray(job.getJSONObject("page").getJSONArray("page").toString(),FundsRecords.class));
						ptfex.setLastUpdatedLabel(Utils.getCurDate());
						page++;
					}
					mainAdp.notifyDataSetChanged();
					// More data is offered while fewer rows are held than totalCount: with 25 in
					// total, 18 rows keep pull-up on and 25 rows turn it off.
					ptfex.setHasMoreData(mainAdp.getCount()<totalNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both pull states are ended for every message, including ones other than 200 and
			// replies that fail to parse.
			ptfex.onPullDownRefreshComplete();
			ptfex.onPullUpRefreshComplete();
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fund_record_new);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.prchuse_record, true, 0, R.string.tv_back, 0);
		requen = Volley.newRequestQueue(this);

		ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
		actv = ListViewUtils.getExListView(ptfex,true,this);
		
		mainAdp = new FundsAdapter(this);
		actv.setAdapter(mainAdp,R.id.funds_expand_key,R.id.funds_expand_target);
		ptfex.setOnRefreshListener(this);
		// Starts the first load through the pull-to-refresh view instead of calling request()
		// directly.
		ptfex.doPullRefreshing(false, 0);
	}
	
	private void request() {
		// Sends the user id, the current page, purpose "0" and empty start and end times with
		// service "97".
		Map<String, String> mp = DataHandler.getNewParameters(this, "97");
		BaseApplication bba = (BaseApplication) getApplication();
		mp.put("id", bba.getUser_2().getId() + "");
		mp.put("currPage", page + "");
		mp.put("purpose", "0");
		mp.put("startTime", "");
		mp.put("lastTime", "");
		DataHandler.sendListRequest(requen, mp, this, handler);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh = true;
		page = 1;
		request();
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		refresh = false;
		request();
	}

	// Keeps its own record list; callers must call notifyDataSetChanged after clear or addAll, as
	// handler does.
	private class FundsAdapter extends BaseAdapter{

		private Context context;
		private LayoutInflater layout;
		private String[] mTypes;
		private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private List<FundsRecords> data;
		
		public FundsAdapter(Context ct){
			context = ct;
			data = new ArrayList<FundsRecords>();
			layout = LayoutInflater.from(ct);
			// Labels for the transaction types, indexed by type minus one.
			mTypes = ct.getResources().getStringArray(R.array.transaction_type);
		}
		
		public void clear(){
			data.clear();
		}

		public void addAll(List<FundsRecords> list) {
			data.addAll(list);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public FundsRecords getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return data.get(position).getId();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			// Inflates the row and caches its views in a ViewHolder only for a new row; recycled
			// rows reuse the tag.
			if(v == null){
				v = layout.inflate(R.layout.fragment_funds_record, null);
				vh = new ViewHolder();
				vh.topAction = (TextView) v.findViewById(R.id.funds_action);
				vh.topNumber = (TextView) v.findViewById(R.id.funds_number);
				vh.topDate = (TextView) v.findViewById(R.id.funds_date);
				
				vh.jyje = (TextView) v.findViewById(R.id.funds_jyje);
				vh.jylx = (TextView) v.findViewById(R.id.funds_jylx);
				vh.zhze = (TextView) v.findViewById(R.id.funds_zhze);
				vh.czsj = (TextView) v.findViewById(R.id.funds_czsj);
				vh.dsje = (TextView) v.findViewById(R.id.funds_dsje);
				vh.djje = (TextView) v.findViewById(R.id.funds_djje);
				vh.kyye = (TextView) v.findViewById(R.id.funds_kyje);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			FundsRecords fd = getItem(position);
			vh.topAction.setText(fd.getName());
			// The sign is "+" when the type is more than 1 away from 2.5: types 2 and 3 (distance
			// 0.5) show "-", and types 1 and 4 (distance 1.5) show "+".
			vh.topNumber.setText((Math.abs((fd.getType()-2.5)) > 1.0? "+":"-")
					+ "￥"+T.parseDouble(fd.getAmount()));
			// The record time is turned into milliseconds and formatted as yyyy-MM-dd HH:mm:ss,
			// and the same text goes into the detail line.
			vh.topDate.setText(longFormat.format(new Date(fd.getTime().getTime())).toString());
			
			vh.jyje.setText("￥"+T.parseDouble(fd.getAmount()));
			// Type 1 maps to index 0, and types of 0 or below are clamped to index 0 too.
			vh.jylx.setText(mTypes[(fd.getType()-1)<0?0:fd.getType()-1]);
			vh.zhze.setText("￥"+T.parseDouble(fd.getUser_balance()));
			vh.czsj.setText(longFormat.format(new Date(fd.getTime().getTime())).toString());
			vh.dsje.setText("￥"+T.parseDouble(fd.getRecieve_amount()));
			vh.djje.setText("￥"+T.parseDouble(fd.getFreeze()));
			vh.kyye.setText("￥"+T.parseDouble(fd.getBalance()));
			return v;
		}
	}
	
	// Holds the header and detail text views found once per inflated row.
	private class ViewHolder{
		TextView topAction,topNumber,topDate;
		TextView
		jyje,//交易金额
		jylx,//交易类型
		zhze,//账户总额
		czsj,//操作时间
		dsje,//待收金额
		djje,//冻结金额
		kyye;//可用余额
	}
	
}
