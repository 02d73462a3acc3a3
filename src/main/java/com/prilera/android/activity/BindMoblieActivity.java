/*
 * Resets the user's trade password. It checks an ID number, the new password twice and an SMS
 * code, then sends them with request code "103". initView reads the phone number from the
 * "PhoMail" extra, wires a show-password checkbox and a button that asks ComAsk to send the SMS
 * code, and sets up the confirm button that runs the checks in a fixed order. The server's answer
 * reaches nextReqLisen, which shows an expired-login dialog, closes the screen on success, or
 * shows the server message. The request queue is created in initView and stopped in onDestroy.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.IdcardUtils;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：修改，设置交易密码
 */
public class BindMoblieActivity extends BaseActivity {
	private RequestQueue requen;
	private String phoneNum;//手机号码
	private EditText et_new_password_sure;//再次确认交易密码
	private EditText et_new_password;//输入交易密码
	private EditText et_certification_code;//认证码
	private TextView mButton;//确认按钮
	private TextView binde_code,binde_callphone;//验证码,手机
	private LinearLayout ll;//获取验证码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_mobile);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.reset_trans_pw, true, 0,
				R.string.tv_back, 0);
		initView();
	}
	
	@Override
	protected void init() {
		super.init();
		
	}
	
	@Override
	protected void onDestroy() {
		// The queue is stopped so that pending requests are cancelled, and their listeners do not
		// act on an activity that is being destroyed.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroy();
	}
	
	void initView(){
		// The phone number from the intent is used for showing, for requesting the SMS code, and
		// as the cellPhone parameter. The shown text is the result of ExIs.IsPhone on it.
		phoneNum = getIntent().getStringExtra("PhoMail");
		requen = Volley.newRequestQueue(this);
		binde_callphone = (TextView) findViewById(R.id.binde_cellphone);
		binde_code = (TextView) findViewById(R.id.binde_code);
		binde_callphone.setText(ExIs.getInstance().IsPhone(phoneNum));
		et_certification_code = (EditText) findViewById(R.id.et_certification_code);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new_password_sure = (EditText) findViewById(R.id.et_new_password_sure);
		CheckBox cb = (CheckBox) findViewById(R.id.check_show_password);
		
		// Switches both password fields together between visible text and masked input, so they
		// always match.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					et_new_password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					et_new_password_sure.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					
					et_new_password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					et_new_password_sure.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		//获取短信验证码
		final Button binde_security_code = (Button)findViewById(R.id.bind_security_code);
		binde_security_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The button itself is passed along with the phone number from the intent.
				ComAsk.getVerifyCode(phoneNum, BindMoblieActivity.this,binde_security_code);
				
			}
		});
		mButton = (TextView) findViewById(R.id.binde_mobile_bt);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: ID number, then new password, then the two
				// entries matching, then the SMS code. Only the first failure is reported, and the
				// request is sent only when every check passes.
				Map<String, String> mp = DataHandler.getParameters(BindMoblieActivity.this, "103");
			    String certification = et_certification_code.getText().toString();
			   // The text of et_certification_code must be non-empty and pass
			   // IdcardUtils.validateCard. It is then sent as idNumber.
			   if(!certification.equals("")&&IdcardUtils.validateCard(certification)){
				   mp.put("idNumber", certification);
			     String tar = et_new_password.getText().toString();
			     if(tar.equals("")){
			    	 ToastManager.show(BindMoblieActivity.this, "请输入新密码"); 
			    	 et_new_password.requestFocus();
			    	 
			     }else if(!tar.equals(et_new_password_sure.getText().toString())){
			    	 ToastManager.show(BindMoblieActivity.this, "两次输入的密码不一致");
			    	 et_new_password_sure.requestFocus();
			     }else{
			    	 // Only the 3DES-encrypted form of the new password goes into the parameters.
			    	 mp.put("newdealpwd", DataHandler.encrypt3DES(tar));
			    	 mp.put("cellPhone", phoneNum);
			    	 // The SMS code is read from binde_code. If it is empty, the parameters built
			    	 // so far are dropped and nothing is sent.
			    	 if(binde_code.getText().toString().equals("")){
			    		 ToastManager.show(BindMoblieActivity.this, "请输入短信验证码"); 
			    		 binde_code.requestFocus();
			    	 }else{
			    		 mp.put("randomCode", binde_code.getText().toString());
			    		 BaseApplication ba = (BaseApplication)BindMoblieActivity.this.getApplication();
			    		 mp.put("id", ba.getUser_2().getId()+"");
			    		 // The user id comes from the application's current user. Failures go to
			    		 // the shared error handler from DataHandler.getEor.
			    		 JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mp), null, nextReqLisen, DataHandler.getEor(BindMoblieActivity.this));
							requen.add(request);
			    	 } 
			     }
			   }else{
				   ToastManager.showShort(  BindMoblieActivity.this, "请填写正确的身份证号");
			   }
					
			}});
	}


private Response.Listener<JSONObject> securityListsen = new Response.Listener<JSONObject>() {

	@Override
	public void onResponse(JSONObject response) {
		
		Toast.makeText(BindMoblieActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
		
	}
};
private Response.Listener<JSONObject> nextReqLisen = new Response.Listener<JSONObject>() {

	@Override
	public void onResponse(JSONObject response) {
		// -2 opens the expired-login dialog. -1 means the password was changed, so the screen
		// closes. Any other code keeps the form open and shows the server's message.
		if(JSONManager.getError(response) == -2){
			UIManager.getLoginDialog(BindMoblieActivity.this, R.string.please_login_expired);
		}else if(JSONManager.getError(response) == -1){
			ToastManager.show(BindMoblieActivity.this, "交易密码修改成功");
			finish();
		}else{
			Toast.makeText(BindMoblieActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
		}
		
		
	}
};

}
