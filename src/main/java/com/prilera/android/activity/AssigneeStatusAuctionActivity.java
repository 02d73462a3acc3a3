/*
 * Shows a creditor-transfer auction for the signId passed in the intent and lets the user raise a
 * bid. init fetches the auction with operation "55". initListen parses the reply into mData, fills
 * the status, way and price fields, and only then wires the raise-price button. Clicking that
 * button opens a dialog that reuses setAuctionContent on its own copy of the price fields and
 * sends the new bid with operation "58". raisePriceListen then either asks the user to log in
 * again, or shows the server message and, on success, sets DataHandler.update and closes the
 * screen.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AssigneeStatusAuctionEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONObject;

public class AssigneeStatusAuctionActivity extends AssigneeStatusBaseActivity{
	
	private RequestQueue requen;
    private Dialog warn_dialog;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the base class's setup runs against this
		// layout.
		setContentView(R.layout.activity_assignee_status_auction);
		super.onCreate(savedInstanceState);
	}
    
    protected void init() {
    	super.init();
    	// Kept in a field because the raise-price confirm handler adds its request to this same
    	// queue.
    	requen = Volley.newRequestQueue(this);
		Map<String, String> params = DataHandler.getParameters(this, "55");
		Object signId = getIntent().getExtras().get("signId");
		// String concatenation turns the extra into text whatever its type; a missing signId extra
		// becomes "null".
		params.put("signId", signId+"");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, initListen, DataHandler.getEor(this));
		requen.add(request);
	}
    
    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {  
			// An error code of -1 is treated as success; any other code only shows the server
			// message and leaves the fields unfilled.
			if (JSONManager.getError(jobj)==-1) {
				initData(jobj);
			}
			else {
				Toast.makeText(
						AssigneeStatusAuctionActivity.this, JSONManager.getMsg(jobj), 
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Set only by initData and read by setAuctionContent; the raise button is wired after it is
	 * set, so a click never finds it null.
	 */
	private AssigneeStatusAuctionEntity mData;
	private void initData(JSONObject jobj) {
		mData = JSON.parseObject(jobj.toString(), AssigneeStatusAuctionEntity.class);
		((TextView)findViewById(R.id.assignee_status_assigneeStatus)).setText(R.string.creditor_state_auctioning);
		// Way 2 shows the bidding label; every other value falls back to the creditor_status_orien
		// string.
		if (mData.getAssigneeWay()==2) {
			((TextView)findViewById(R.id.assignee_status_assigneeWay)).setText(R.string.creditor_status_bidding);
		}
		else {
			((TextView)findViewById(R.id.assignee_status_assigneeWay)).setText(R.string.creditor_status_orien);
		}
		setAuctionContent(findViewById(R.id.assignee_status_auction));
		// Wired here rather than in init, so the raise button does nothing until auction data has
		// arrived.
		findViewById(R.id.assignee_status_raise_price).setOnClickListener(this);
	}
	
	/**
	 * Fills the three price fields under the given container; the page and the dialog layout use
	 * the same ids, so this serves both. Amounts are shown as received, with the 元 suffix
	 * appended.
	 */
	private void setAuctionContent(View view) {
		((TextView)view.findViewById(R.id.assignee_status_collectCapital)).setText(mData.getCollectCapital()+"元");
		((TextView)view.findViewById(R.id.assignee_status_hightestBid)).setText(mData.getHightestBid()+"元");
		((TextView)view.findViewById(R.id.assignee_status_Mybid)).setText(mData.getOfferPrice()+"元");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.assignee_status_raise_price:
			// A new dialog is built on every click, replacing the warn_dialog reference that the
			// listeners below read when they run.
			warn_dialog=  UIManager.getDownDialog(this, R.layout.alertdialog_auction);
			   warn_dialog.findViewById(R.id.alertdialog_ok).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					warn_dialog.dismiss();
					// Operation "58" carries the bid text exactly as typed, the sign extra and the
					// logged-in user's id.
					Map<String, String> params = DataHandler.getParameters(AssigneeStatusAuctionActivity.this, "58");
					Object sign = getIntent().getExtras().get("sign");
					 EditText edit=(EditText) (warn_dialog.findViewById(R.id.assignee_status_new_price));
					     String NewBid = edit.getText().toString();
					params.put("NewBid", NewBid);
					params.put("sign", sign+"");
					params.put("id", ((BaseApplication)getApplication()).getUser_2().getId()+"");
					JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null, raisePriceListen, DataHandler.getEor(AssigneeStatusAuctionActivity.this));
					requen.add(request);
				}
			});
			warn_dialog.findViewById(R.id.alertdialog_cancle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warn_dialog.dismiss();
				}
			});
			// Shows the current prices inside the dialog next to the bid entry.
			setAuctionContent(warn_dialog.findViewById(R.id.assignee_status_auction));
			warn_dialog.show();
			   EditText edit=(EditText) (warn_dialog.findViewById(R.id.assignee_status_new_price));
			     Button button=  (Button) (warn_dialog.findViewById(R.id.alertdialog_ok));
			     // Only allow confirming once a bid has been entered
			     edit.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Blank or whitespace-only input disables confirm; for example "  " trims
						// to length 0.
						if (s.toString().trim().length() == 0) {
							button.setEnabled(false);
						} else {
							button.setEnabled(true);
						}
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
			break;
		default:
			break;
		}
		// Always delegated, so the base class still handles the two details buttons.
		super.onClick(view);
	}
	
	private Response.Listener<JSONObject> raisePriceListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// -2 opens the login dialog with the expired-session message, and no toast is shown.
			if (JSONManager.getError(jobj) == -2) {
				UIManager.getLoginDialog(AssigneeStatusAuctionActivity.this, R.string.please_login_expired);
			} else {
				Toast.makeText(AssigneeStatusAuctionActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
				if (JSONManager.getError(jobj) == -1) {
					// The shared update flag is set before the screen closes.
					DataHandler.update = true;
					AssigneeStatusAuctionActivity.this.finish();
				}
				
			}
		}
	};

}
