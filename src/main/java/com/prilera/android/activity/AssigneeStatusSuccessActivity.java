/*
 * Shows a completed creditor transfer. init requests operation "54" for the signId extra. On code
 * -1, initListen hands the reply to initData, which parses it with fastjson and renders six
 * labelled rows as colored HTML in the content view.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AssigneeStatusSuccessEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;

import java.util.Map;

import org.json.JSONObject;

public class AssigneeStatusSuccessActivity extends AssigneeStatusBaseActivity{
	
    private static final String TAG = "AssigneeStatusSuccessActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assignee_status);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		super.init();
		// A local queue is enough because this screen sends only this one request.
		RequestQueue requen = Volley.newRequestQueue(this);
		Map<String, String> params = DataHandler.getParameters(this, "54");
		Object signId = getIntent().getExtras().get("signId");
		params.put("signId", signId+"");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, initListen, DataHandler.getEor(this));
		requen.add(request);
	}
	
	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// Any code other than -1 shows the server message and leaves the content text as the
			// layout set it.
			if (JSONManager.getError(jobj)==-1) {
				initData(jobj);
			}
			else {
				Toast.makeText(AssigneeStatusSuccessActivity.this, JSONManager.getMsg(jobj), 
						Toast.LENGTH_LONG).show();
			}
		}
	};
	
	private void initData(JSONObject jobj) {
		AssigneeStatusSuccessEntity mData = JSON.parseObject(jobj.toString(), AssigneeStatusSuccessEntity.class);
		String assigneeWay = "";
		// Way 1 maps to the directed label and way 2 to bidding; any other value leaves that row's
		// value empty.
		if (mData.getAssigneeWay()==1) {
			assigneeWay = getString(R.string.creditor_status_orien);
		}
		else if(mData.getAssigneeWay()==2){
			assigneeWay = getString(R.string.creditor_status_bidding);
		}
		// Labels use dark grey, plain values mid grey, and the two amounts red.
		String keyColor = "#333333";
		String valueColor = "#666666";
		String red="#e34f4f";
		// Every row after the first carries a leading <br/> inside its label, so each pair lands
		// on its own line. collectCapital passes through StringManager.parseDouble, while
		// collectBid is appended as received.
		StringBuilder contentStr = new StringBuilder()
		  .append("<div style=\"color:"+keyColor+"\">")
				.append(PersonUtils.gethtmlText(keyColor,getString(R.string.creditor_status_transferStatus), valueColor,getString(R.string.state_yichenggong)))
				.append(PersonUtils.gethtmlText(keyColor,"<br/>"+getString(R.string.creditor_status_transferType),valueColor,assigneeWay))
				.append(PersonUtils.gethtmlText(keyColor,"<br/>"+getString(R.string.creditor_transfer_transfer_er),valueColor,mData.getAssigneeName()))
				.append(PersonUtils.gethtmlText(keyColor,"<br/>"+getString(R.string.creditor_status_successTransferTime),valueColor,mData.getSuccessTransferTime()))
				.append(PersonUtils.gethtmlText(keyColor,"<br/>"+getString(R.string.creditor_status_collectCapital),red,StringManager.parseDouble(mData.getCollectCapital())+" 元"))
				.append(PersonUtils.gethtmlText(keyColor,"<br/>"+getString(R.string.creditor_status_collectBid),red,mData.getCollectBid()+" 元"))
			.append("</div>");
		
		// Logs the full markup, including the user name and amounts.
		Log.i(TAG, contentStr.toString());
				
		TextView creditor_stutus_content = (TextView) findViewById(R.id.assignee_stutus_content);
		// Html.fromHtml turns the font and div markup into styled text for the content view.
		creditor_stutus_content.setText(Html.fromHtml(contentStr.toString()));
	}

}
