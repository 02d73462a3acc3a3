/*
 * Lists the user's investments whose loans are still collecting bids, and opens a loan's details
 * on tap. onCreate requests opt 41 with the user id. The handler appends the list entries to
 * invests, turns each into a row with title, amount and progress, and sets a new adapter.
 * onItemClick maps a row position back to invests to get bid_id.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Invest;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待满标：我投资的、仍在招标中的借款标；点一行打开借款标详情
 */
public class WaitFullBidActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared by the handler and onItemClick. Row positions index straight into it because the rows
	 * are built from it in the same order.
	 */
	private List<Invest> invests = new ArrayList<Invest>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.wait_full_bid, true, 0, R.string.tv_back, 0);
		final ListView lv = (ListView) findViewById(R.id.simple_list);
		lv.setOnItemClickListener(this);
		Map<String, String> mp = DataHandler.getNewParameters(this, "41");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		// Only page 1 is ever requested, so the list holds just that page's entries.
		mp.put("currPage", "1");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					invests.addAll(JSON.parseArray(((JSONObject) msg.obj).getJSONArray("list").toString(),
							Invest.class));
					List<String> rows = new ArrayList<String>();
					for (Invest in : invests)
						rows.add(in.getTitle() + "  投资￥" + in.getAmount() + "  进度" + in.getLoan_schedule() + "%");
					lv.setAdapter(new ArrayAdapter<String>(WaitFullBidActivity.this, R.layout.account_security_list,
							R.id.my_text, rows));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", invests.get(position).getBid_id());
		UIManager.switcher(this, InvestDetailsActivity.class, map);
	}
}
