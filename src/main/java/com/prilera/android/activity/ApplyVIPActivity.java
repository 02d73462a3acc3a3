/*
 * Lets the user open VIP membership for a chosen duration. init fetches the VIP terms, and
 * dataHandler stores them in vip and uses them to set the unit label and the minimum-duration
 * hint. The typed duration then drives a live price through onTextChanged. The confirm button is
 * enabled only while the agreement box is checked. onClick validates the duration, converts years
 * to months and submits it, and successList closes the screen on success.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.prilera.android.entity.ApplyVIPEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请vip
 */
public class ApplyVIPActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
														View.OnClickListener ,TextWatcher{
	
	protected static final String TAG = "ApplyVIPActivity";
	private Button apply_vip_ok;
	private EditText apply_vip_date;
	private RequestQueue requen;
	/**
	 * Holds the terms parsed from the first response and stays null until that response arrives.
	 */
	private ApplyVIPEntity vip;
	private TextView apply_vip_amount;
	private TextView apply_vip_unit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply_vip);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_vip_title, true, 0, R.string.tv_back,0);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		apply_vip_ok = (Button) findViewById(R.id.apply_vip_ok);
		apply_vip_ok.setOnClickListener(this);
		apply_vip_amount = (TextView) findViewById(R.id.apply_vip_amount);
		apply_vip_ok.setEnabled(false);
		apply_vip_unit = (TextView) findViewById(R.id.apply_vip_unit);
		apply_vip_date = (EditText) findViewById(R.id.apply_vip_date);
		apply_vip_date.addTextChangedListener(this);
		findViewById(R.id.apply_vip_agreement).setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		((TextView)findViewById(R.id.apply_vip_username)).setText(BaseApplication.getInstance().getUser_2().getUsername());
		((CheckBox)findViewById(R.id.apply_vip_accept)).setOnCheckedChangeListener(this);
		Map<String, String> p = DataHandler.getParameters(this, "151");
		p.put("id", BaseApplication.getInstance().getUser_2().getId());
		p.put("openTime", apply_vip_date.getText().toString());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, 
				initList, DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initList = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			Log.i(TAG, jobj.toString());
			// Error code -2 means the login has expired and shows a login dialog. Code -1 means
			// success and loads the terms, and any other code shows the server message.
			if (JSONManager.getError(jobj) == -2)// 未登录
				UIManager.getLoginDialog(ApplyVIPActivity.this,
						R.string.please_login_expired);
			else if (JSONManager.getError(jobj) == -1) {// 获取成功，初始化数据
				dataHandler(jobj);
			} else {
				Toast.makeText(ApplyVIPActivity.this,
						JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	
	private Response.Listener<JSONObject> successList = new Response.Listener<JSONObject>() {
		
		@Override
		public void onResponse(JSONObject response) {
			// Unlike the terms load, this shows the server message on success too, and only -1
			// closes the screen.
			if (JSONManager.getError(response) == -2)// 未登录
				UIManager.getLoginDialog(ApplyVIPActivity.this,
						R.string.please_login_expired);
			else {
				Toast.makeText(ApplyVIPActivity.this,
						JSONManager.getMsg(response), Toast.LENGTH_LONG)
						.show();
				if (JSONManager.getError(response) == -1) {// 申请成功
					finish();
				}
			}
		}
	};

	private void dataHandler(JSONObject jobj) {
		// A type of 0 means years and anything else means months. The unit label follows
		// vipTimeType, while the hint's unit follows vipMinTimeType, so a minimum length of 3 with
		// a minimum type of 1 gives the hint 至少开通3个月.
		vip = JSON.parseObject(jobj.toString(), ApplyVIPEntity.class);
		if (vip.getVipTimeType() == 0)
			apply_vip_unit.setText(R.string.year);
		else
			apply_vip_unit.setText(R.string.month);
		
		String hint = "至少开通"+vip.getVipMinTimeLength();
		if (vip.getVipMinTimeType() == 0) {
			hint+=("年");
		}else{
			hint+=("个月");
		}
		apply_vip_date.setHint(hint);
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean bool) {
		// Toggling the agreement box copies its state onto the confirm button, so the user can
		// submit only while the box is checked.
		if(btn.getId() == R.id.apply_vip_accept)
			if(bool)
				apply_vip_ok.setEnabled(true);
			else
				apply_vip_ok.setEnabled(false);
	}

	/**
	 * 点击查看协议或立即开通
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.apply_vip_agreement:
			Map<String,Object> p2 = new HashMap<String,Object>();
			p2.put("title", getString(R.string.tv_vip_agreement2));
			// The protocol screen receives its title and opt code through a parameter map.
			p2.put("opt", "27");
			UIManager.switcher(this, ProtocolActivity.class, p2);
			break;
		case R.id.apply_vip_ok:
			String v = apply_vip_date.getText().toString();
			if(TextUtils.isEmpty(v)){
				Toast.makeText(this, "请输入开通时间", Toast.LENGTH_SHORT).show();
				break;
			}
			int time = Integer.parseInt(v);
			// The minimum is checked against the number as typed, before any conversion to months.
			if(time<vip.getVipMinTimeLength()){
				String unit;
				if(vip.getVipTimeType() == 0)
					unit = getString(R.string.year);
				else unit = "个"+getString(R.string.month);
				
				Toast.makeText(this, "vip开通时间不能少于"+vip.getVipMinTimeLength()+unit, Toast.LENGTH_LONG).show();
				break;
			}
			//按年开通时换算成月
			if(vip.getVipTimeType() == 0)
				time = time*12;
			// At this point time is in months: an input of 2 with vipTimeType 0 has become 24,
			// while a month input stays as typed.
			Map<String, String> p = DataHandler.getParameters(this, "26");
			p.put("id", BaseApplication.getInstance().getUser_2().getId());
			p.put("openTime", time+"");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, 
					successList, DataHandler.getEor(this));
			requen.add(request);
			break;

		default:
			break;
		}
	}
	/**
	 * 刷新总金额
	 */
	private void refreshAmount(int v){
		// The amount is rendered as HTML, with the number in one colour and the currency unit in
		// another.
		String str = PersonUtils.gethtmlText("#e34f4f", v + "",
				"#666666", getString(R.string.YUAN));
		apply_vip_amount.setText(Html.fromHtml(str));
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The price is the fee times the typed count, so a fee of 30 and an input of 4 show 120.
		// Before the terms load, or while the field is empty, it shows 0.
		if(vip != null && !TextUtils.isEmpty(apply_vip_date.getText())){
			int count = Integer.parseInt(apply_vip_date.getText().toString());
			refreshAmount(vip.getVipFee()*count);
		}else{
			refreshAmount(0);
		}
	}
}
