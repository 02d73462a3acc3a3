/*
 * Lists the categories in the integral_list string array, opening IntegralDetailActivity for a
 * tapped row and ViewRulesActivity when the title bar's right-hand area is tapped.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

public class IntegralActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		TitleManager.showTitle(this, null, R.string.jfmx, true, 0,
				R.string.tv_back, R.string.ckgz);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				R.layout.account_security_list, R.id.my_text,
				getResources().getStringArray(R.array.integral_list));
		ListView lv = (ListView) findViewById(R.id.account_secu_list);
		lv.setAdapter(aa);
		lv.setOnItemClickListener(this);
		findViewById(R.id.top_right_ll).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, IntegralDetailActivity.class);
		// The row position becomes the INDEX extra, which IntegralDetailActivity uses to index the
		// same array and its own five-entry class table, so their orders must match.
		it.putExtra("INDEX", position);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		UIManager.switcher(this, ViewRulesActivity.class);
	}
}
