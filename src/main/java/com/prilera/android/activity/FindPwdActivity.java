/*
 * Lets a user reset their login password by phone. One button asks ComAsk to send a verification
 * code to a valid number. The confirm view checks the form, then sends the phone, the code and the
 * 3DES-encrypted new password as service "6" through a Volley queue, and reqLisenSure handles the
 * answer. init(), an override of the BaseActivity hook, builds the queue and a countdown Handler,
 * while initView() binds the views and listeners. initTimer() sets up a Timer whose ticks count
 * the code button down through that Handler.
 */
package com.prilera.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.utils.VUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {

	private EditText mEtPassword;
	private EditText mEtPasswordAgain;
	private RequestQueue requen;
	
	private EditText getpwd_verify_num;
	private EditText getpwd_phone_et;
	private Button getpwd_get_verify_num;
	
	private TextView mPwdSure;
	private Timer timer;
	private TimerTask timerTask;
	private Handler handler;
	/**
	 * Seconds left on the code button; the Handler lowers it by one per message and restores the
	 * button when it reaches zero.
	 */
	private int count;
	private final int totalSeconds=60;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.activity_find_password);
		super.onCreate(savedInstanceState);
		
		TitleManager.showTitle(this, null, R.string.tv_get_pw, true, 0,R.string.tv_back,0);
		initView();
	}
	


	/**
	 * Creates a new Timer whose task posts message 3 to handler every 1000 ms; handler ignores the
	 * message code, so every tick is one countdown step.
	 */
	private void initTimer(){
		timer=new Timer();
		timerTask=new TimerTask() {
			@Override
			public void run() {
				Message msg=handler.obtainMessage(3);
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, new Date(100000),1000);
	}

	@Override
	protected void init() {
		super.init();
		requen=Volley.newRequestQueue(this);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// With count at 3, three ticks show "2秒后重新获取" and "1秒后重新获取", and then they cancel
				// the timer, re-enable the button and restore its default label.
				count=count-1;
				if(count==0){
					timer.cancel();
					getpwd_get_verify_num.setEnabled(true);
					getpwd_get_verify_num.setText(getResources().getString(R.string.get_verify_num));
				}else{
					getpwd_get_verify_num.setText(count+"秒后重新获取");
				}
			}
		};
	}
	
	void initView() {
		mPwdSure = (TextView) findViewById(R.id.user_tv_find_sure);
		mPwdSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Checks run in order and the first failure shows a toast and stops: phone,
				// verification code, password length, then the matching confirmation. The phone is
				// rejected only when StringManager.isMobileNO fails and isBadCellphone also
				// returns true.
				String phoneNum = getpwd_phone_et.getText().toString();
				if(!StringManager.isMobileNO(phoneNum) && StringManager.isBadCellphone(phoneNum)){
					Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.please_input_right_phone), Toast.LENGTH_SHORT).show();
					return;
				}
				if(VUtil.trView(getpwd_verify_num)){
					ToastManager.show(FindPwdActivity.this, "请输入验证码");
					return;
				}
				String pwd = mEtPassword.getText().toString();
				// Accepts passwords of 6 to 12 characters, so a 13-character entry stops here.
				if(pwd.length()<6 || pwd.length()>12){
					ToastManager.showShort(FindPwdActivity.this, "密码长度必须为6-20位");
					return;
				}
				String _pwd = mEtPasswordAgain.getText().toString();
				if(!pwd.equals(_pwd)){
					ToastManager.showShort(FindPwdActivity.this, "两次输入的密码不一致");
					return;
				}
				// Starts from the base parameters DataHandler gives for service "6"; the
				// confirmation field is the one encrypted, and it equals pwd after the check
				// above.
				Map<String, String> parameters = DataHandler.getParameters(FindPwdActivity.this, "6");
				parameters.put("cellPhone", getpwd_phone_et.getText().toString());
				parameters.put("randomCode", getpwd_verify_num.getText().toString());
				parameters.put("newpwd",DataHandler.encrypt3DES(mEtPasswordAgain.getText().toString()));
				// Sends the parameters in the URL with a null body; success goes to reqLisenSure
				// and errors go to the listener DataHandler.getEor builds.
				JsonObjectRequest req = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null,
						reqLisenSure,DataHandler.getEor(FindPwdActivity.this));
				requen.add(req);
			}

		});
		mEtPassword = (EditText) findViewById(R.id.user_et_find_password);
		mEtPasswordAgain = (EditText) findViewById(R.id.user_et_find_password_again);

		getpwd_phone_et=(EditText)findViewById(R.id.getpwd_phone_et);
		getpwd_verify_num = (EditText) findViewById(R.id.getpwd_verify_num);
		getpwd_get_verify_num = (Button) findViewById(R.id.getpwd_get_verify_num);
		getpwd_get_verify_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = getpwd_phone_et.getText().toString();
				// Only a number that passes StringManager.isMobileNO gets a code; otherwise focus
				// goes back to the phone field.
				if (!StringManager.isMobileNO(num)) {
					getpwd_phone_et.requestFocus();
					ToastManager.showShort(FindPwdActivity.this, "请输入有效的11位手机号码");
					return;
				}
				ComAsk.getVerifyCode(num,FindPwdActivity.this, getpwd_get_verify_num);
			}
		});
	}
	private Response.Listener<JSONObject> nextReqList=new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// When JSONManager.getError returns -1, hands the typed phone number to SetPwdActivity
			// under "cellPhone" and closes this screen; any other code shows the server message.
			if (JSONManager.getError(jobj) == -1) {
				
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("cellPhone", getpwd_phone_et.getText().toString());
				UIManager.switcher(FindPwdActivity.this, SetPwdActivity.class,data);
				finish();
			} else {
				Toast.makeText(FindPwdActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};
	private Response.Listener<JSONObject> reqLisenSure=new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// A -1 error code counts as success: the launching Intent is reused as the result,
			// carrying the plain new password under "pwd" with RESULT_OK, before finishing.
			if(JSONManager.getError(jobj)==-1){
				Toast.makeText(FindPwdActivity.this, getResources().getString(R.string.tv_set_ok), Toast.LENGTH_LONG).show();
				Intent intent=getIntent();
				intent.putExtra("pwd", mEtPasswordAgain.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				Toast.makeText(FindPwdActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// On success shows a dialog with the alertdialog_findpwd layout, whose close button
			// dismisses it and then finishes the activity; otherwise the server message is
			// toasted.
			if (JSONManager.getError(response) == -1) {
				final AlertDialog dialog=new AlertDialog.Builder(FindPwdActivity.this).create();
				dialog.show();
				Window window=dialog.getWindow();
				window.setContentView(R.layout.alertdialog_findpwd);
				Button close;
				close=(Button)window.findViewById(R.id.findpwd_close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						finish();
					}
				});
			} else {
				Toast.makeText(FindPwdActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
