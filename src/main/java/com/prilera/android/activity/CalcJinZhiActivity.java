/*
 * Borrowing-limit calculator screen. The user enters balance, receive and pay amounts, and a tap
 * on the commit button checks that each is non-empty. The values are then sent through Volley,
 * together with the DataHandler parameters built from "139". A reply with error code -1 has its
 * "amount" value rendered as HTML in the result text view. Any other reply shows the server
 * message in a toast.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借钱计算器
 */
public class CalcJinZhiActivity extends BaseActivity implements View.OnClickListener{

	private EditText tv_calc_balance,tv_calc_receive,tv_calc_pay;
	private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject jobj) {
			if(JSONManager.getError(jobj) == -1)
				dataHandler(jobj);
			else
				Toast.makeText(CalcJinZhiActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();  
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_jinzhi);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_calc_jinzhi, true, 0, R.string.tv_back,0);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		tv_calc_balance = (EditText)findViewById(R.id.tv_calc_balance);
		tv_calc_receive = (EditText)findViewById(R.id.tv_calc_receive);
		tv_calc_pay = (EditText)findViewById(R.id.tv_calc_pay);
		
		findViewById(R.id.tv_calc_commit).setOnClickListener(this);
	}
	
	/**
	 * 数据处理
	 * @param jobj
	 */
	private void dataHandler(JSONObject jobj){
		Object o = null;
		try {
			// When "amount" is absent, the JSONException is only printed and o stays null, which
			// the string concatenation below turns into the text "null".
			o = jobj.get("amount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// keyC and valueC go to PersonUtils.gethtmlText as the first and third arguments, paired
		// with the label text and the value text. The second fragment passes an empty value, so
		// only its label text is shown.
		String keyC = "#8a8f99";
		String valueC = "#ff9500";
		// The two fragments are joined after an opening div. Html.fromHtml then turns the markup
		// into styled text for the TextView.
		String result = "<div>"+PersonUtils.gethtmlText(keyC, "您最多可以借 " ,valueC,o+"")+PersonUtils.gethtmlText(keyC, " 元的借款",valueC,"");
		((TextView) findViewById(R.id.tv_calc_result)).setText(Html.fromHtml(result));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_calc_commit://计算金额
			String please = getString(R.string.please_input);
			// Fields are checked in the order balance, receive, pay. Only the first empty one is
			// reported, and no request is sent.
			if (TextUtils.isEmpty(tv_calc_balance.getText())) {
				Toast.makeText(
						CalcJinZhiActivity.this,
						please
								+ getString(R.string.tv_calc_balance),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_calc_receive.getText())) {
				Toast.makeText(
						CalcJinZhiActivity.this,
						please
								+ getString(R.string.tv_calc_receive),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(tv_calc_pay.getText())) {
				Toast.makeText(
						CalcJinZhiActivity.this,
						please
								+ getString(R.string.tv_calc_pay),
						Toast.LENGTH_SHORT).show();
			}else{
				Map<String,String> p = DataHandler.getParameters(this,"139");
				p.put("balance", tv_calc_balance.getText().toString());
				p.put("receive", tv_calc_receive.getText().toString());
				p.put("pay", tv_calc_pay.getText().toString());
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen, DataHandler.getEor(this));
		        // A new RequestQueue is created on each submit and is not kept in a field.
		        RequestQueue requen = Volley.newRequestQueue(this);
		        requen.add(request);
			}
			break;
		
		default:
			break;
		}
	}
}
