/*
 * Runs a card recharge on a POS terminal: on creation it registers a receiver for POS result
 * broadcasts, loads the starting data from the server, and signs the SaleManage device in with the
 * current date and time. The confirm button sends the typed amount to the server (code "172") to
 * get an order. On error code 0, that reply's billno and money are handed to saleManage.payCase.
 * The POS answers with a broadcast carrying a "posResult" JSON string, which the receiver submits
 * with the stored billno (code "173"). The billno field links the order reply to that broadcast,
 * so a card result is only useful after a successful order reply.
 */
package com.prilera.android.lianlian;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.urovo.test.SaleManage;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.AccountInfoActivity;
import com.prilera.android.activity.BaseActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MainActivity2;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.PosResult;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 *
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PostPayActivity extends BaseActivity implements View.OnClickListener{

	private EditText recharge_money_edt;
	private TextView recharge_ok;
	private TextView recharge_query;
	private LinearLayout top_left_ll;
	// One Volley queue shared by all three requests; it is created in initData, so clicks and
	// broadcasts rely on onCreate having run.
	private RequestQueue requen;
	// Created in onCreate after initData, and signed in there before any payCase or queryBalance
	// call.
	private SaleManage saleManage;
	// "MMdd" and "HHmmss" patterns are created once and reused for every sign, query and pay call;
	// a time of 14:07:09 formats as "140709".
	private SimpleDateFormat signDateFormat;
	private SimpleDateFormat signTimeFormat;
	// Set only by initDataBorrower on an order reply with error 0 and read by the receiver, so it
	// stays null until such a reply arrives.
	private String billno;
	private BaseApplication ba;
	private String path = Environment.getExternalStorageDirectory()+"/sgmstore/pagevisit/";
	/**
	 * POS刷卡结果回调广播
	 */
	private static final String POSRESULT_ACTION = "com.urovo.pos.callback";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_pay_view);
		TitleManager.showTitle(this, null, R.string.recharge, true, 0, R.string.tv_back, 0);
		// The receiver is registered before any request goes out so a POS callback is not missed;
		// onDestroy removes it.
		IntentFilter filter = new IntentFilter();
        filter.addAction(POSRESULT_ACTION);
        registerReceiver(mScanReceiver, filter);
		initView();
		initData();
		signDateFormat = new SimpleDateFormat("MMdd");
		signTimeFormat = new SimpleDateFormat("HHmmss");
		String signDate = signDateFormat.format(new Date());
		String signTime = signTimeFormat.format(new Date());
		saleManage = new SaleManage(this);
		// Device sign-in uses the current date and time in the two formats above.
		saleManage.sign(signDate, signTime);
		ba = (BaseApplication) getApplication();

	}



	private void initView(){
		recharge_money_edt = (EditText) findViewById(R.id.recharge_money_edt);
		recharge_ok = (TextView) findViewById(R.id.recharge_ok);
		recharge_ok.setOnClickListener(this);
		top_left_ll = (LinearLayout) findViewById(R.id.top_left_ll);
		top_left_ll.setOnClickListener(this);
		recharge_query = (TextView) findViewById(R.id.recharge_query);
		recharge_query.setOnClickListener(this);
	}

	private void initData(){
		requen = Volley.newRequestQueue(this);
		// Starting request is code "165" plus the logged-in user's id, so getUser_2 must not
		// return null here.
		Map<String, String> mp = DataHandler.getParameters(this, "165");
		mp.put("user_id", ((BaseApplication)getApplication()).getUser_2().getId());
		// Kept in a local because inside the anonymous listener "this" is the listener, not the
		// activity.
		PostPayActivity activity = this;
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, initResInfo, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Hides the dialog opened after enqueueing, then leaves error handling to
						// DataHandler.
						cancelLoadingDialog();
						DataHandler.errorHandler(activity, volleyError);
					}
				});
		requen.add(request);
		// Shown after the request is queued; both the success and error listeners cancel it.
		showLoadingDialog("正在加载...");
	}
	private Response.Listener<JSONObject> initResInfo = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject data) {

			cancelLoadingDialog();
			L.d("充值初始返回数据：  "+data);
			try{
				// Here -1 leads to initData, -3 asks the user to complete account info, -2 reports
				// an expired login, and any other code shows the server message; the order reply
				// instead treats 0 as success.
				int err = JSONManager.getError(data);
				if(err == -1){
					initData(data);
				}else if(err == -3){
					// Both buttons close this screen; only the confirm button first opens
					// AccountInfoActivity.
					UIManager.getAccutnfoDialog(PostPayActivity.this, "请先完善个人信息", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PostPayActivity.this, AccountInfoActivity.class);
							startActivity(intent);
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
				}else if(err == -2){
					// Same two-button dialog, but the confirm button opens LoginActivity.
					UIManager.getAccutnfoDialog(PostPayActivity.this, "登录已过期，请重新登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PostPayActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
				}else{
					Toast.makeText(PostPayActivity.this, JSONManager.getMsg(data), Toast.LENGTH_SHORT).show();
				}
			}catch(Exception e){
				// The loading dialog was already cancelled above, so a parse failure leaves the
				// screen usable.
				e.printStackTrace();
			}
		}
	};



	private void initData(JSONObject jobj){
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mScanReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_ok:
			// The typed text goes as-is into the money parameter of the order request.
			request(recharge_money_edt.getText().toString());
			break;
		case R.id.top_left_ll:
			finish();
			break;
		case R.id.recharge_query:
			// The balance query is stamped with the current date and time, just like sign-in.
			String transDateQuery = signDateFormat.format(new Date());
			String transTimeQuery = signTimeFormat.format(new Date());
			saleManage.queryBalance(transDateQuery, transTimeQuery);
			break;
		}

	}



	private void request(String money){
		// Order request, code "172": user id, amount, device serial and gateway "5".
		Map<String, String> mp = DataHandler.getNewParameters(this, "172");
		BaseApplication bba = (BaseApplication) getApplication();
		mp.put("id", bba.getUser_2().getId() + "");
		mp.put("money", money);
		mp.put("device_no", Util.getSerialNumber(this));
		mp.put("gateway", "5");
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, initRespon, 
				DataHandler.getEor(this));
		requen.add(request);
	}
	/**
	 * 获取订单号
	 */
	private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject data) {
			initDataBorrower(data);
		}
	};
	private void initDataPost(JSONObject jobj){
		// Only -2 is handled specially; every other code refreshes user data by broadcast, opens
		// MainActivity2 and closes this screen.
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}else{
			sendBroadcast(new Intent("com.prilera.android.refresh_user"));
			startActivity(new Intent(this,MainActivity2.class));
			finish();
		}
	}
	/**
	 * 刷卡结果提交后的返回
	 */
	private Response.Listener<JSONObject> initPostRespon = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject data) {
			initDataPost(data);
		}
	};
	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is a JSON string parsed with fastjson into PosResult.
			String posResult = intent.getStringExtra("posResult");
			PosResult invest = JSON.parseObject(posResult,PosResult.class);
			// The result is submitted only when ExIs reports a non-empty way number; otherwise the
			// broadcast is dropped silently.
			if(!ExIs.getInstance().isEmpty(invest.getWayNumber())){
				// Code "173" sends the card result: amount, device serial, stored billno,
				// reference code and card number.
				Map<String, String> mp = DataHandler.getParameters(context, "173");
				BaseApplication bba = (BaseApplication) getApplication();
				mp.put("id", bba.getUser_2().getId() + "");
				mp.put("money", invest.getTransAmount() + "");
				mp.put("device_no", Util.getSerialNumber(PostPayActivity.this));
				// billno comes from the earlier order reply, linking this result to that order.
				mp.put("billno", billno);
				mp.put("refer_no", invest.getReferCode());
				mp.put("bank_card_no", invest.getCarNum());
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, initPostRespon, 
						DataHandler.getEor(PostPayActivity.this));
				requen.add(request);
			}
		}
	};
	/**
	 * 收到订单号后调用pos刷卡
	 * @param jobj
	 */
	private void initDataBorrower(JSONObject jobj){
		// -2 shows the login dialog, 0 starts the card payment, and any other code is silently
		// ignored.
		if(JSONManager.getError(jobj) == -2){
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		}else if(JSONManager.getError(jobj) == 0){
			try {
				String transDate  = signDateFormat.format(new Date());
				String transTime  = signTimeFormat.format(new Date());
				// Stored in the field so the POS result broadcast can be submitted against this
				// order.
				billno = jobj.get("billno").toString();
				String money = jobj.get("money").toString();
				double amount = Double.parseDouble(money);
				// At least one integer digit and exactly two decimals, so "12.5" becomes "12.50"
				// and "0.5" becomes "0.50".
				DecimalFormat df = new DecimalFormat("############0.00");
				// Starts the card payment with the formatted amount, the current date and time, 1,
				// and the order's billno.
				saleManage.payCase(df.format(amount), transDate, transTime, 1, billno);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
