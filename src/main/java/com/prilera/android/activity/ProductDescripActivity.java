/*
 * Parses the raw product-detail JSON from the "info" extra and shows its fields as labelled text
 * lines.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilera.android.R;
import com.prilera.android.entity.BorrowProductDetails;
import com.prilera.android.manager.TitleManager;

/**
 * 产品描述：借款产品详情（extra "info" 是产品详情的原始返回）里的特点、利率、期限和费用
 */
public class ProductDescripActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_view_rules);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.product_descrip, true, 0, R.string.tv_back, 0);
		// fastjson maps the JSON onto BorrowProductDetails by property name; missing properties
		// print as "null" in the text.
		BorrowProductDetails d = JSON.parseObject(getIntent().getStringExtra("info"), BorrowProductDetails.class);
		((TextView) findViewById(R.id.rules_text)).setText("产品特点：" + d.getProductFeatures() + "\n适合人群："
				+ d.getSuitsCrowd() + "\n借款利率：" + d.getLoanRate() + "\n借款期限：" + d.getPeriodMonth()
				+ "\n还款方式：" + d.getRepayWay() + "\n审核时间：" + d.getUditTime() + "\n招标时间：" + d.getTenderTime()
				+ "\n手续费：" + d.getPoundage());
	}
}
