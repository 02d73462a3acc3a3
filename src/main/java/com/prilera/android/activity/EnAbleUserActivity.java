/*
 * Shows a screen that asks the logged-in member to activate their account. It greets the member by
 * the user name held in BaseApplication, loads the registered email asynchronously through ComAsk
 * and shows it once the Handler receives it. The activate button asks ComAsk to send the
 * activation email.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.manager.TitleManager;

public class EnAbleUserActivity extends BaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.activity_enable_user);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.tv_enable_user), true, 0, R.string.tv_back, 0);
		BaseApplication ba =(BaseApplication) getApplication();
		TextView tt = (TextView) findViewById(R.id.user_name);
		tt.setText("尊敬的会员"+ba.getUser_2().getUsername());
		// The reply arrives on this Handler, with the address in the bundle under "PhoMail"; until
		// then the email view keeps its layout text.
		ComAsk.getEmailStatus(this, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String email = msg.getData().getString("PhoMail");
				TextView tv = (TextView) findViewById(R.id.email);
				tv.setText("注册邮箱:"+email);
			}
		});
		findViewById(R.id.bn_activate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Every tap sends another request, because this is the only view given this listener.
		ComAsk.getSendActEmail(this);
	}
}
