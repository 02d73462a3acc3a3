/*
 * Collects a reason for blacklisting a user and submits it. init shows the name extra and wires
 * the commit button. onClick checks the reason and builds a request from the current user's id,
 * the reason and the bid_id extra. commitListen shows the server message and closes the screen
 * only on success. The request queue is created in onCreate and stopped in onDestroy.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

public class AddBlacklistActivity extends BaseActivity implements
		View.OnClickListener {

	
	private RequestQueue requen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_blacklist);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.add_blacklist_title, true, 0,
				R.string.tv_back, 0);
		
		requen = Volley.newRequestQueue(this);
	}

	@Override
	protected void onDestroy() {
		if (requen != null) {
			// Stops the queue's dispatchers when the screen is destroyed.
			requen.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();
		Object name = getIntent().getExtras().get("name");
		((TextView)findViewById(R.id.add_blacklist_username)).setText(""+name);
		findViewById(R.id.add_blacklist_commit).setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.add_blacklist_commit){
			String reason = ((EditText)findViewById(R.id.add_blacklist_reason)).getText().toString();
			// A reason made only of spaces counts as empty, yet the untrimmed text is what gets
			// sent.
			if(TextUtils.isEmpty(reason.trim())){
				Toast.makeText(this, "理由不能为空", Toast.LENGTH_LONG).show();
			}else{
				Object bid_id = getIntent().getExtras().get("bid_id");
				Map<String, String> p = DataHandler.getParameters(this, "70");
				// The reporter's id comes from the application's stored user, not from the extras.
				p.put("id", ((BaseApplication)getApplication()).getUser_2().getId());
				p.put("reason", reason);
				p.put("bid_id", ""+bid_id);
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, commitListen, DataHandler.getEor(this));
				requen.add(request);
			}
		}
	}
	
	private Response.Listener<JSONObject> commitListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			Toast.makeText(AddBlacklistActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
			// On any other code the screen stays open, so the user can edit the reason and submit
			// again.
			if(JSONManager.getError(jobj) == -1){
				finish();
			}
		}
	};
}
