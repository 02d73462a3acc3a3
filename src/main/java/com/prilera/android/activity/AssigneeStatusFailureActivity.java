/*
 * Shows the failed-transfer status: it uses the shared status layout, sets the content text to the
 * creditor_status_fail string, and makes no network request.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilera.android.R;

public class AssigneeStatusFailureActivity extends AssigneeStatusBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		super.init();
		TextView creditor_stutus_content = (TextView) findViewById(R.id.assignee_stutus_content);
		creditor_stutus_content.setText(getString(R.string.creditor_status_fail));
	}

}
