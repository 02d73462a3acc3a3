/*
 * Asks the user to accept a bid on a creditor transfer and reports the outcome. The deal button,
 * wired in findViews, builds an HTML confirmation from the max_price, name and transfer_price
 * extras. Confirming sends operation "51" with the sign extra. dealListen shows the server message
 * on failure; on -1 it shows a success dialog whose two buttons both dismiss it and close the
 * screen.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class AssigneeStatusConfirmedActivity extends AssigneeStatusBaseActivity implements View.OnClickListener{
        RequestQueue requen; 
        private Dialog warn_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status_confirmed);
		super.onCreate(savedInstanceState);
		// The queue is created once onCreate finishes, before the user can press the deal button.
		requen = Volley.newRequestQueue(this);
	}
	
	@Override
	protected void findViews() {
		super.findViews();

		// Registered here so deal clicks reach onClick below.
		findViewById(R.id.assignee_status_deal).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.assignee_status_deal:
			
			// max_price is read with toString, so that extra must be present; transfer_price and
			// name are concatenated and show "null" when absent.
			final String max_price = getIntent().getExtras().get("max_price").toString();
			final Object transfer_price =getIntent().getExtras().get("transfer_price");
			final Object name =getIntent().getExtras().get("name");
			// The prompt shows plain text in dark grey, the price and the amount in red, and the
			// user name in lighter grey.
			warn_dialog= UIManager.getCommWarnDialog(this,R.layout.alertdialog_common, R.string.assignee_status_sure_accept, Html.fromHtml("<font color=\"#333333\">您确定以</font><font color=\"#FF0000\">"+max_price+"元</font><font color=\"#333333\">的竞价购买用户</font><font color=\"#666666\">"+name+"</font><font color=\"#FF0000\">"+transfer_price+"元</font><font color=\"#333333\">的债权吗？</font>"), R.string.tv_ok, R.string.tv_cancel, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the request is queued; the reply arrives in
					// dealListen.
					warn_dialog.dismiss();
					Map<String, String> params = DataHandler.getParameters(AssigneeStatusConfirmedActivity.this, "51");
					Object sign = getIntent().getExtras().get("sign");
					params.put("sign", sign+"");
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, dealListen, DataHandler.getEor(AssigneeStatusConfirmedActivity.this));
					requen.add(request);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warn_dialog.dismiss();
				}
			});
			warn_dialog.show();
			break;

		default:
			break;
		}
		// Falls through to the base class for the details buttons.
		super.onClick(view);
	}
	
	
	private Response.Listener<JSONObject> dealListen = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject response) {
			
			// Any code other than -1 counts as failure: only the server message is shown, and the
			// screen stays open.
			if (JSONManager.getError(response)!=-1) {
				Toast.makeText(
						AssigneeStatusConfirmedActivity.this, JSONManager.getMsg(response), 
						Toast.LENGTH_LONG).show();
			}else {
				final String max_price = getIntent().getExtras().get("max_price").toString();
				final Object transfer_price =getIntent().getExtras().get("transfer_price");
				final Object name =getIntent().getExtras().get("name");
				String content="<font color=\"#333333\">您已成功以</font><font color=\"#FF0000\">"+max_price+"</font><font color=\"#333333\">的竞价购买了用户</font><font color=\"#666666\">"+name+"</font><font color=\"#FF0000\">"+transfer_price+"元</font><font color=\"#333333\">的债权。</font>";
				// Both buttons dismiss the dialog and finish the activity, so either choice leaves
				// the screen after a completed deal.
				warn_dialog= UIManager.getCommWarnDialog(
						AssigneeStatusConfirmedActivity.this,
						R.layout.alertdialog_common, R.string.assignee_status_sure_accept,
						Html.fromHtml(content),
						R.string.tv_ok, R.string.tv_get_close, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warn_dialog.dismiss();
								AssigneeStatusConfirmedActivity.this.finish();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								warn_dialog.dismiss();
								AssigneeStatusConfirmedActivity.this.finish();
							}
						});
				warn_dialog.show();
			}
		}
	};
	/**
	 * Shows the server message, then closes the screen only when the code is -1.
	 */
	private Response.Listener<JSONObject> refuseListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			
			Toast.makeText(
					AssigneeStatusConfirmedActivity.this, JSONManager.getMsg(response), 
					Toast.LENGTH_LONG).show();
			if (JSONManager.getError(response)==-1) {
				AssigneeStatusConfirmedActivity.this.finish();
			}
		}
	};

}
