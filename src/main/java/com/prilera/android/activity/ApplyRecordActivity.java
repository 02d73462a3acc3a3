/*
 * Shows the user's excess-loan applications. onCreate sends one request with the user id, handler
 * parses the returned list into OverApplyRecord objects and appends them to the adapter, and
 * tapping a row opens ApplyDetailActivity with that record.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.ApplyRecordAdapter;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.OverApplyRecord;
import com.prilera.android.manager.TitleManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请超额借款记录
 */
public class ApplyRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private ApplyRecordAdapter adapter;
	private RequestQueue requen;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			try {
				// Records are parsed only when totalNum is positive; otherwise the list stays
				// empty. Parsed results are appended and do not replace existing rows.
				if (response.getInt("totalNum") > 0) {
					List<OverApplyRecord> lor = JSON.parseArray(response.getJSONArray("list").toString(),
							OverApplyRecord.class);
					adapter.addAll(lor);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title_list);
		TitleManager.showTitle(this, null, R.string.sqjl, true, 0, R.string.tv_back, 0);
		
		ListView list = (ListView) findViewById(R.id.simple_list);
		adapter = new ApplyRecordAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters(this, "121");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		// The request is sent only from onCreate, so returning from the detail screen does not
		// reload the list.
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, 
			long id) {
		Intent it = new Intent(this, ApplyDetailActivity.class);
		// The record itself travels as the parcel extra, and the list's row id travels as
		// overBorrowId.
		it.putExtra("parcel", adapter.getItem(position));
		it.putExtra("overBorrowId", id);
		startActivity(it);
	}
	
}
