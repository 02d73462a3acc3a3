/*
 * Lists the debt transfers that are up for auction and opens the auction screen for the tapped
 * row. The reply rows with status 0 or 1 go into two parallel lists: parsed entities feed the
 * adapter, and the raw JSON rows supply sign and signId on click. The two lists must stay the same
 * length and in the same order.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.activity.AssigneeStatusAuctionActivity;
import com.prilera.android.adapter.MyDebtAdp;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.MyDebtRight;
import com.prilera.android.manager.UIManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 债权转让市场：别人正在竞拍的转让（OPT 47 里状态 0/1 的行），点一行去竞拍
 */
public class TransferFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
	/**
	 * The adapter reads this list directly, so it is changed in place and the adapter is then
	 * notified.
	 */
	private LinkedList<MyDebtRight> data = new LinkedList<MyDebtRight>();
	/** 与 data 同序的原始行，取 sign/signId */
	private LinkedList<JSONObject> rows = new LinkedList<JSONObject>();
	private MyDebtAdp adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(parent);
		adapter = new MyDebtAdp(parent, data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		Map<String, String> p = DataHandler.getNewParameters(parent, "47");
		// Throws if getUser_2() returns no user, so this screen expects a logged-in user.
		p.put("id", ((BaseApplication) parent.getApplication()).getUser_2().getId());
		// Only the first page is requested, and no further pages are loaded.
		p.put("currPage", "1");
		DataHandler.sendListRequest(Volley.newRequestQueue(parent), p, parent, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any code other than 200 leaves the current list unchanged.
				if (msg.what != 200)
					return;
				JSONArray arr = ((JSONObject) msg.obj).optJSONArray("list");
				// Both lists are cleared together so that positions still line up after a refresh.
				data.clear();
				rows.clear();
				for (int i = 0; arr != null && i < arr.length(); i++) {
					JSONObject o = arr.optJSONObject(i);
					// For example, rows with status 0, 2, 1 keep only the first and third, at
					// positions 0 and 1.
					if (o.optInt("status") == 0 || o.optInt("status") == 1) {
						rows.add(o);
						data.add(JSON.parseObject(o.toString(), MyDebtRight.class));
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		Map<String, Object> p = new HashMap<String, Object>();
		// position indexes rows directly because the ListView has no header rows.
		p.put("sign", rows.get(position).optString("sign"));
		p.put("signId", rows.get(position).optString("signId"));
		UIManager.switcher(parent, AssigneeStatusAuctionActivity.class, p);
	}
}
