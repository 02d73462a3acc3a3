/*
 * Lets the user change either the login password or the deal password, confirmed by an SMS code.
 * The factory methods store a required "type" argument and an optional phone number; when a number
 * is given it is shown in the phone field, which is then disabled. The code button validates the
 * phone and asks ComAsk to send a code. The OK button runs requestCommit, which validates every
 * field in order, encrypts both passwords with DataHandler.encrypt3DES and posts them. The reply
 * listener shows the server message and, on success, closes the hosting activity.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPwFragment extends Fragment implements View.OnClickListener {
	private FragmentActivity act;
	private TextView bnOK;
	private EditText old, neww, newpass2, code;
	private TextView phone;
	private String phoneNum;
	private Button getcode;
	private RequestQueue requen;

	/**
	 * Without a phone number the phone field stays editable and the user must type one.
	 */
	public static AlterPwFragment getNewInstance(String type) {
		AlterPwFragment ff = new AlterPwFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		ff.setArguments(bun);
		return ff;
	}

	public static AlterPwFragment getNewInstance(String type, String phoneNum) {
		AlterPwFragment ff = new AlterPwFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		bun.putString("phoneNum", phoneNum);
		ff.setArguments(bun);
		return ff;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_alter_pw, container, false);
		getcode = (Button) v.findViewById(R.id.getcode);
		bnOK = (TextView) v.findViewById(R.id.bn_ok);
		old = (EditText) v.findViewById(R.id.old_pw);
		neww = (EditText) v.findViewById(R.id.new_pw);
		newpass2 = (EditText) v.findViewById(R.id.new_pw_re);
		phone = (TextView) v.findViewById(R.id.phone);
		code = (EditText) v.findViewById(R.id.code);
		CheckBox cb = (CheckBox) v.findViewById(R.id.check_show_pw);
		if (getArguments() != null) {
			phoneNum = getArguments().getString("phoneNum");
			if (!TextUtils.isEmpty(phoneNum)) {
				phone.setText(ExIs.getInstance().IsPhone(phoneNum));
				phone.setEnabled(false);
			}
		}
		getcode.setOnClickListener(this);
		bnOK.setOnClickListener(this);
		// Toggles the three password fields between visible and masked input types together; the
		// code field is not affected.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					neww.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newpass2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					old.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					neww.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newpass2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}				
			}
		});

		requen = Volley.newRequestQueue(act);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			requestCommit();
			break;
		case R.id.getcode:
			String str = phone.getText().toString();

			// Text containing '*' is taken to be the displayed form of the phoneNum argument, so
			// the argument itself is validated and sent instead of the field text.
			if (!str.contains("*")) {
				if (!StringManager.isMobileNO(str)) {
					phone.requestFocus();
					ToastManager.showShort(act, "请输入正确的手机号码");
					return;
				}
				ComAsk.getVerifyCode(str, act, getcode);
			} else {
				if (!StringManager.isMobileNO(phoneNum)) {
					ToastManager.showShort(act, "请输入正确的手机号码");
					return;
				}
				ComAsk.getVerifyCode(phoneNum, act, getcode);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Set on each commit and read again inside the reply listener to decide whether the cached
	 * user's password must be updated.
	 */
	private boolean isLoginPwd;

	private void requestCommit() {
		// Requires the "type" argument from getNewInstance; "login" selects request code 105 and
		// the login key names, and any other value selects 104 and the deal key names.
		isLoginPwd = getArguments().getString("type").equals("login");
		final Map<String, String> mp = DataHandler.getNewParameters(
				getActivity(), isLoginPwd ? "105" : "104");
		// Checks run in a fixed order: current password, new password, confirmation, phone, SMS
		// code. The first failure shows a toast, focuses that field and returns without sending
		// anything.
		String tar = old.getText().toString();
		if (tar.equals("")) {
			ToastManager.show(act, "请输入当前密码");
			old.requestFocus();
			return;
		} else {
			mp.put(isLoginPwd ? "oldloginpwd" : "currentdealpwd",
					DataHandler.encrypt3DES(tar));

		}
		tar = neww.getText().toString();
		if (tar.equals("")) {
			ToastManager.show(act, "请输入新密码");
			neww.requestFocus();
			return;
		}

		// Only the new password is compared; the confirmation is not added to the request.
		if (!tar.equals(newpass2.getText().toString())) {
			ToastManager.show(act, "两次输入的密码不一致");
			newpass2.requestFocus();
			return;
		}
		mp.put(isLoginPwd ? "newloginpwd" : "newdealpwd",
				DataHandler.encrypt3DES(tar));

		tar = phone.getText().toString();

		if (!tar.contains("*")) {
			if (tar.equals("")) {
				ToastManager.show(act, "请输入手机号码");
				phone.requestFocus();
				return;
			}
			mp.put("cellPhone", tar);
		} else {
			mp.put("cellPhone", phoneNum);
		}

		tar = code.getText().toString();
		if (tar.equals("")) {
			ToastManager.show(act, "请输入短信验证码");
			code.requestFocus();
			return;
		}
		mp.put("randomCode", tar);
		mp.put("id", ComAsk.getUser(act).getId() + "");
		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// The server message is shown before the error code is checked, so it appears
					// for success and failure alike.
					ToastManager.showShort(act, response.getString("msg"));
					if (JSONManager.getError(response) == -2) {
						UIManager.getLoginDialog(getActivity(),
								R.string.please_login_expired);
						return;
					}
					// An error value of -1 is treated as success: the activity closes and, for a
					// login password change, the cached user's password is replaced with the
					// encrypted new one.
					if (response.getInt("error") == -1) {
						act.finish();
						if (isLoginPwd) {
							User user = BaseApplication.getInstance()
									.getUser_2();
							user.setPwd(DataHandler.encrypt3DES(neww.getText()
									.toString().trim()));
							BaseApplication.getInstance().setUser(user);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq, act);

	}

}
