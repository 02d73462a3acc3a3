/*
 * Final step of password recovery: sets a new login password for the phone number verified
 * earlier. The sure button checks the length and the confirmation. It then builds opt 6 parameters
 * with extras cellPhone and randomCode and the encrypted password, and sends a GET through Volley.
 * The server msg is always toasted; the screen closes only when error is -1.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码第二步：为 extra "cellPhone" (及验证码 "randomCode") 的手机号设置新登录密码
 */
public class SetPwdActivity extends BaseActivity {

	private EditText mEtPassword, mEtPasswordAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_password);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_get_pw, true, 0, R.string.tv_back, 0);
		mEtPassword = (EditText) findViewById(R.id.setpwd_et_password);
		mEtPasswordAgain = (EditText) findViewById(R.id.setpwd_et_password_again);
		findViewById(R.id.setpwd_tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = mEtPassword.getText().toString();
				// Length counts characters, so 6 to 12 inclusive passes: 5 characters fail, 12
				// pass and 13 fail.
				if (pwd.length() < 6 || pwd.length() > 12) {
					ToastManager.showShort(SetPwdActivity.this, "密码长度必须为6-12位");
					return;
				}
				if (!pwd.equals(mEtPasswordAgain.getText().toString())) {
					ToastManager.showShort(SetPwdActivity.this, "两次输入的密码不一致");
					return;
				}
				Map<String, String> parameters = DataHandler.getParameters(SetPwdActivity.this, "6");
				parameters.put("cellPhone", getIntent().getStringExtra("cellPhone"));
				// String.valueOf turns a missing extra into the text "null" instead of a null map
				// value.
				parameters.put("randomCode", String.valueOf(getIntent().getStringExtra("randomCode")));
				// The password is put into the request only in the form encrypt3DES returns.
				parameters.put("newpwd", DataHandler.encrypt3DES(pwd));
				Volley.newRequestQueue(SetPwdActivity.this).add(new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jobj) {
								ToastManager.showShort(SetPwdActivity.this, JSONManager.getMsg(jobj));
								if (JSONManager.getError(jobj) == -1)
									finish();
							}
						}, DataHandler.getEor(SetPwdActivity.this)));
			}
		});
	}
}
