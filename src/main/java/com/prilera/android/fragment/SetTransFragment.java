/*
 * Builds the screen for setting or resetting a transaction password. onCreateView inflates the
 * form, sets the title from the "type" argument and fills the phone field from "phoneNum". onClick
 * sends the code button to an SMS request and the OK button to setTrans. setTrans checks the ID
 * number, the password pair, the phone and the SMS code in that order and stops at the first
 * failure. It then sends one request through the queue created in onCreateView, so onCreateView
 * must run before any click.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SetTransFragment extends BaseFragment2 implements
		android.view.View.OnClickListener {
	/**
	 * old holds the password and neww its repeated entry, which setTrans requires to match; code
	 * holds the SMS verification code.
	 */
	private EditText old, code, neww;
	private EditText et_certification_code;
	private TextView et;
	/**
	 * Created for each view in onCreateView and used by setTrans for the update request.
	 */
	private RequestQueue requen;

	/**
	 * Stores type and phoneNum in the arguments, which onCreateView, onClick and setTrans read
	 * back; "reset" or "set" picks the title.
	 */
	public static SetTransFragment getNewInstance(String type, String phoneNum) {
		SetTransFragment sf = new SetTransFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		bun.putString("phoneNum", phoneNum);
		sf.setArguments(bun);
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setpay, container, false);
		String type = getArguments().getString("type");
		// Any other type leaves the title unchanged and the tips hidden.
		if ("reset".equals(type)) {
			v.findViewById(R.id.operation_tips).setVisibility(View.VISIBLE);
			TitleManager.setTitle(parent, R.string.reset_trans_pw);
		} else if ("set".equals(type)) {
			TitleManager.setTitle(parent, R.string.set_trans_pw);
		}
		old = ((EditText) v.findViewById(R.id.old_pw));
		code = ((EditText) v.findViewById(R.id.vali));
		neww = ((EditText) v.findViewById(R.id.new_pw));
		et_certification_code = (EditText) v
				.findViewById(R.id.et_certification_code);
		v.findViewById(R.id.getcode).setOnClickListener(this);
		((CheckBox) v.findViewById(R.id.check_show_pw))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both password fields switch together between visible and masked text.
						if (isChecked) {
							old.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							neww.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							old.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							neww.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		et = ((TextView) v.findViewById(R.id.et));

		String phone = getArguments().getString("phoneNum");

		// When a phone is given, the field shows IsPhone's result and is locked; otherwise the
		// user types the number.
		if (!TextUtils.isEmpty(phone)) {
			et.setText(ExIs.getInstance().IsPhone(phone));
			et.setEnabled(false);
		}

		requen = Volley.newRequestQueue(parent);

		v.findViewById(R.id.bn_ok).setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			String str = et.getText().toString();
			// Text containing '*' is not sent as typed; the raw phoneNum argument is used instead.
			// The tapped Button is passed to ComAsk.getVerifyCode with the number.
			if (!str.contains("*")) {
				if (str.equals("")) {
					ToastManager.showShort(parent, "请输入手机号码");
					et.requestFocus();
					return;
				}
				ComAsk.getVerifyCode(str, parent, (Button) v);
			} else {
				if (getArguments().getString("phoneNum").equals("")) {
					ToastManager.showShort(parent, "请输入手机号码");
					et.requestFocus();
					return;
				}
				ComAsk.getVerifyCode(getArguments().getString("phoneNum"),
						parent, (Button) v);
			}
			break;
		case R.id.bn_ok:
			setTrans();
			break;
		}
	}

	private void setTrans() {
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(),
				"103");

		String certification = et_certification_code.getText().toString();
		// The ID number is checked first, so an invalid one stops the method before any password
		// or phone check.
		if (certification.equals("") || !IdcardUtils.validateCard(certification)) {
			ToastManager.showShort(getActivity(), "请填写正确的身份证号");
			return;
		}
		mp.put("idNumber", certification);
		mp.put("id", ComAsk.getUser(parent).getId() + "");
		String str = old.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(parent, "请填写交易密码");
			old.requestFocus();
			return;
		}
		if (!str.equals(neww.getText().toString())) {
			ToastManager.showShort(parent, "两次输入的密码不一致");
			neww.requestFocus();
			return;
		}
		// Only the first entry is encrypted and sent; the second entry is used only for the match
		// check.
		mp.put("newdealpwd", DataHandler.encrypt3DES(str));
		str = et.getText().toString();
		// Follows the same rule as onClick: text containing '*' is replaced by the phoneNum
		// argument, and only typed text is checked for emptiness.
		if (!str.contains("*")) {
			if (str.equals("")) {
				ToastManager.show(getActivity(), "请输入手机号码");
				return;
			}
			mp.put("cellPhone", str);
		} else {
			mp.put("cellPhone", getArguments().getString("phoneNum"));
		}
		str = code.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(parent, "请输入短信验证码");
			code.requestFocus();
			return;
		}
		mp.put("randomCode", str);

		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// The server's msg is always shown first, and a missing msg or error key
					// throws JSONException, which is only logged. Error -2 prompts a new login, -1
					// closes the activity with RESULT_OK, and any other value leaves the form
					// open.
					ToastManager.showShort(parent, response.getString("msg"));
					if (JSONManager.getError(response) == -2)
						UIManager.getLoginDialog(getActivity(),
								R.string.please_login_expired);
					else if (response.getInt("error") == -1) {
						parent.setResult(FragmentActivity.RESULT_OK);
						parent.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		// getBuildUrl2 folds the parameters into the URL, and resq above handles the reply.
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq,
				parent);
	}

}
