/*
 * Requests the user's promotion figures with operation "29" and shows the referred, active and
 * inactive member counts and the commission earned.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.PromoteActive;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广收入：推广会员数、有效会员数和获得的推广奖金
 */
public class PromoteIncomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.promote_income, true, 0, R.string.tv_back, 0);
		Map<String, String> mp = DataHandler.getNewParameters(this, "29");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The figures sit under "cpsCount"; if that key is missing, getJSONObject
					// throws and the text keeps its layout default.
					PromoteActive a = JSON.parseObject(((JSONObject) msg.obj).getJSONObject("cpsCount").toString(),
							PromoteActive.class);
					((TextView) findViewById(R.id.rules_text)).setText("共推广会员 " + a.getCps_count() + " 名\n有效会员 "
							+ a.getActive_count() + " 名，无效会员 " + a.getUnactive_count() + " 名\n推广奖金 "
							+ a.getCommission_amount() + " 元");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}
}
