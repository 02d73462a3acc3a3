/*
 * Shared base for the assignee status screens: it sets the title bar with a back button and routes
 * the two details buttons to their detail screens. Each details screen receives the same key/value
 * pair naming the signId extra, plus its own operation code and title.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

public class AssigneeStatusBaseActivity extends BaseActivity implements View.OnClickListener{
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this,null,R.string.creditor_status_title, true,0,R.string.tv_back,0);
	}
		
	protected void init() {
		super.init();
        findViewById(R.id.creditor_stutus_transfer_details).setOnClickListener(this);;
        findViewById(R.id.creditor_status_bil_details).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View view) {
		// The target screen receives the key name and its value separately; a missing signId extra
		// becomes the text "null".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", "signId");
		params.put("value", getIntent().getExtras().get("signId")+"");
		switch (view.getId()) {
		case R.id.creditor_stutus_transfer_details:
			// Operation "56" opens the transfer details; the borrower details below use "57".
			params.put("opt", "56");
			params.put("title", getString(R.string.assignee_status_details));
			UIManager.switcher(this, CreditorTransferDetailsActivity.class, params);
			break;
		case R.id.creditor_status_bil_details:
			params.put("opt", "57");
			params.put("title", getString(R.string.assignee_status_bil_details));
			UIManager.switcher(this, TransferBorrowerDetailsActivity.class, params);
			break;
		default:
			break;
		}
	}
}
