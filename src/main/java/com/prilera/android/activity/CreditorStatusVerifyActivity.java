/*
 * Status screen for a transfer under review: it uses the shared status layout and, after the base
 * setup, fills the content text with the verify message.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.prilera.android.R;

/**债权转让审核中*/
public class CreditorStatusVerifyActivity extends CreditorStatusBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_stutus);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void init() {
		super.init();
		
		((TextView) findViewById(R.id.creditor_stutus_content)).setText(getString(R.string.creditor_status_verify));
	}
}
