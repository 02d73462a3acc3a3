/*
 * Shows the members the current user has promoted as a plain text list, with one row per member.
 * onCreate binds an empty string list to an ArrayAdapter. It then sends request opt 29 with the
 * user's id through DataHandler.sendTrueRequest. The handler parses the nested page.page array
 * into PromoteVip objects, formats each into a row and refreshes the adapter, so rows appear only
 * after the reply arrives.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.PromoteVip;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.widget.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我推广的会员：用户名、注册时间、理财额、是否激活
 */
public class PromoteMemberActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.promote_member, true, 0,
				R.string.tv_back, 0);
		// Rows is the adapter's backing list: the handler appends to it, and the ListView shows
		// the new rows only after notifyDataSetChanged.
		final List<String> rows = new ArrayList<String>();
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.account_security_list,
				R.id.my_text, rows);
		((ListView) findViewById(R.id.simple_list)).setAdapter(adapter);
		// Keeps year, month and day only, so the time of day of the registration is dropped from
		// each row.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Map<String, String> mp = DataHandler.getNewParameters(this, "29");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The members sit under page.page in the reply. A missing key throws
					// JSONException, which is only printed, so the list stays empty.
					List<PromoteVip> list = JSON.parseArray(((JSONObject) msg.obj).getJSONObject("page")
							.getJSONArray("page").toString(), PromoteVip.class);
					for (PromoteVip vip : list)
						rows.add(vip.getName() + "  " + format.format(new Date(vip.getTime().getTime()))
								+ "  理财" + Util.decimalFormatToTwo(vip.getInvest_amount()) + "元  "
								+ (vip.isIs_active() ? "已激活" : "未激活"));
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
