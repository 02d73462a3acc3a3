/*
 * Shared base for the transfer status screens: it sets the title and routes taps on two detail
 * buttons to their detail screens. Each tap passes along the sign extra this activity was started
 * with. Subclasses set their layout before calling super.onCreate.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

public class CreditorStatusBaseActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null, R.string.creditor_status_title, true, 0, R.string.tv_back, 0);
	}
	@Override
	protected void init() {
		super.init();
		
		findViewById(R.id.creditor_stutus_transfer_details).setOnClickListener(this);
		findViewById(R.id.creditor_status_bil_details).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// The sign extra is copied as a string under "value", with "key" naming it, and a missing
		// extra becomes the text "null". Only opt and title differ between the two buttons.
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("key", "sign");
		p.put("value", getIntent().getExtras().get("sign")+"");
		
		switch (view.getId()) {
		case R.id.creditor_stutus_transfer_details://债权转让详情
			p.put("opt", "49");
			p.put("title", getString(R.string.creditor_status_assignee_details));
			UIManager.switcher(this, CreditorTransferDetailsActivity.class, p);
			break;
		case R.id.creditor_status_bil_details://我接受转让认购的标
			p.put("opt", "50");
			p.put("title", getString(R.string.creditor_status_bil_details));
			UIManager.switcher(this, TransferBorrowerDetailsActivity.class, p);
			break;
		default:
			break;
		}
	}

}
