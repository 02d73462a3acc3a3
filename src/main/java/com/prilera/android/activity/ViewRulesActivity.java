/*
 * Shows the credit points rules as numbered lines of text. onCreate sends opt 112 with the user id
 * through sendTrueRequest. The handler parses the reply into IntegralRule and fills the text with
 * the item count, the points per event and the current credit limit.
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
import com.prilera.android.entity.IntegralRule;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

/**
 * 信用积分规则：各项积分的计算方法，数值取自服务器的信用等级数据
 */
public class ViewRulesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.ckgz, true, 0, R.string.tv_back, 0);
		Map<String, String> mp = DataHandler.getNewParameters(this, "112");
		mp.put("id", ComAsk.getUser(this).getId() + "");
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Parsing uses the string form of msg.obj, so the whole reply is read as the rule
				// object rather than a nested field.
				IntegralRule rule = JSON.parseObject(msg.obj.toString(), IntegralRule.class);
				((TextView) findViewById(R.id.rules_text)).setText("1. 审核资料：每通过一项审核资料获得相应积分，共"
						+ rule.getAuditItemCount() + "项\n2. 投标：每成功投标一次加" + rule.getInvestpoints()
						+ "分\n3. 正常还款：每正常还款一期加" + rule.getNormalPayPoints() + "分\n4. 成功借款：每次满标加"
						+ rule.getFullBidPoints() + "分\n5. 逾期还款：每逾期一期扣" + rule.getOverDuePoints()
						+ "分\n当前信用额度：" + rule.getCreditLimit() + "元");
			}
		}, true);
	}
}
