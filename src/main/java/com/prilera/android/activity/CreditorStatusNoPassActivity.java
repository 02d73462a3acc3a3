/*
 * Status screen for a transfer that failed review. init sends a request with parameter code "48"
 * and the sign extra before running the base setup. The reply fills in the audit result, time and
 * reason.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**转让审核不通过*/
public class CreditorStatusNoPassActivity extends CreditorStatusBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_creditor_status_nopass);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		RequestQueue requen = Volley.newRequestQueue(this);
		Map<String, String> p = DataHandler.getParameters(this, "48");
		Object sign = getIntent().getExtras().get("sign");
		p.put("sign", ""+sign);
		
		// Replies go to initListen, and failures go to the handler from DataHandler.getEor.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen, DataHandler.getEor(this));
		requen.add(request);
		super.init();
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			
			initData(jobj);
		}
	};

	private void initData(JSONObject jobj) {
		// Error code -1 marks success here; any other code only shows the server's message.
		if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			try {
				((TextView) findViewById(R.id.creditor_status_auditResult)).setText("不通过");
				String auditTime = jobj.get("auditTime").toString();
				((TextView) findViewById(R.id.creditor_status_auditTime)).setText(""+auditTime);
				((TextView) findViewById(R.id.creditor_status_nopassReason)).setText(""+jobj.get("nopassReason"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
