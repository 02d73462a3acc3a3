/*
 * Requests the user's blacklist with operation "66" and shows each entry's name and reason in a
 * two-line list. The empty view stays visible until rows arrive.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 我的黑名单: 被加入黑名单的用户和理由 (OPT 66)
 */
public class BlacklistActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.blacklist_title, true, 0, R.string.tv_back, 0);
		final ListView lv = (ListView) findViewById(R.id.blacklist_list);
		// Shown while the list has no adapter or no rows.
		lv.setEmptyView(findViewById(R.id.empty));
		Map<String, String> mp = DataHandler.getNewParameters(this, "66");
		mp.put("id", ComAsk.getUser(this).getId());
		// The handler gets the parsed response in msg.obj. Each element of its "list" array
		// becomes one row, with "name" as the first line and "reason" as the second.
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				lv.setAdapter(new SimpleAdapter(BlacklistActivity.this,
						JSONManager.getlistForJson(((JSONObject) msg.obj).optJSONArray("list")),
						android.R.layout.simple_list_item_2, new String[] { "name", "reason" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
			}
		}, true);
	}
}
