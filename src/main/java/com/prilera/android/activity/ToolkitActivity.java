/*
 * Menu of four calculators: each button id in IDS opens the activity at the same index in CALCS.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;

/**
 * 计算器工具箱: 收益、还款、净值、信用四个计算器的入口
 */
public class ToolkitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * IDS and CALCS are parallel arrays and must keep equal length and matching order. For
	 * example, the second id opens CalcHuanKuangActivity.
	 */
	private static final int[] IDS = { R.id.toolkit_calc_rate, R.id.toolkit_calc_huankuang,
			R.id.toolkit_calc_jinzhi, R.id.toolkit_calc_xinyong };
	private static final Class<?>[] CALCS = { CalcRateActivity.class, CalcHuanKuangActivity.class,
			CalcJinZhiActivity.class, CalcXinYongActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_toolkit);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.toolkit_title, true, 0, R.string.tv_back, 0);
		for (int id : IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A linear scan finds the index of the clicked id; an id not in IDS starts nothing.
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == v.getId()) {
				startActivity(new Intent(this, CALCS[i]));
			}
		}
	}
}
