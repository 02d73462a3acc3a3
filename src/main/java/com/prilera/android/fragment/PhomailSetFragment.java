/*
 * Form for setting a security email or phone number together with an ID card number. onCreateView
 * shapes the form by the "TYPE" argument. Email mode allows at most 35 characters and hides the
 * is_gone view, while phone mode wires the code button and the verification-code field. Saving
 * validates the input in order, then builds request "7" from the fields and the user id. In the
 * reply, error -2 opens the login dialog, -1 counts as success and closes the activity, and any
 * other value shows the server's msg.
 */
package com.prilera.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.IdcardUtils;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全手机或安全邮箱的设置fragment
 * 
 */
public class PhomailSetFragment extends BaseFragment2 implements View.OnClickListener {
	private String type;
	/**
	 * code is assigned only in phone mode and stays null in email mode.
	 */
	private EditText content, code;
	/**
	 * Assigned and listened to only in phone mode, so the re_obtain case in onClick can only fire
	 * there.
	 */
	private Button obtain;
	private RequestQueue requen;
	private EditText et_certification_code;//身份证号码;
	private TextView is_photo_email;//邮箱、手机号码;

	/**
	 * 创建PhomailSetFragment实例的方法
	 */
	public static PhomailSetFragment getNewInstance(String type) {
		PhomailSetFragment pf = new PhomailSetFragment();
		Bundle bun = new Bundle();
		bun.putString("TYPE", type);
		pf.setArguments(bun);
		return pf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance creates its own request queue from the host activity.
		requen = Volley.newRequestQueue(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_phomail, container,
				false);
		type = getArguments().getString("TYPE");
		Button save = (Button) v.findViewById(R.id.bn_save);
		save.setOnClickListener(this);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		is_photo_email = (TextView) v.findViewById(R.id.is_photo_email);
		et_certification_code = (EditText) v.findViewById(R.id.et_certification_code);
		content = (EditText) v.findViewById(R.id.phomail_edit);
		if ("email".equals(type)) {
			// Email mode switches the keyboard to email input and caps the text at 35 characters.
			content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(35) });
			tv.setText(R.string.aqyx);
			save.setText(R.string.bcbjh);
			is_photo_email.setText(R.string.email_address);
			v.findViewById(R.id.is_gone).setVisibility(View.GONE);
		} else {
			is_photo_email.setText(R.string.tele_phone);
			obtain = (Button) v.findViewById(R.id.re_obtain);
			obtain.setOnClickListener(this);
			code = (EditText) v.findViewById(R.id.vali_code);
			tv.setText(R.string.aqsj);
			save.setText(R.string.bn_save);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_obtain:// 重新获取验证码
			String str = content.getText().toString();
			if (StringManager.isMobileNO(str)) {
				obtain.setText(R.string.re_obtain);
				// The button is disabled before ComAsk.getVerifyCode, which receives the button
				// itself.
				obtain.setEnabled(false);
				ComAsk.getVerifyCode(str,parent, obtain);
			} else {
				ToastManager.showShort(parent, "请填写正确的电话号码");
			}
			break;
		case R.id.bn_save:// 保存设置的安全手机或邮箱
			reqSavePhoneMail();
			break;
		}

	}

	private void reqSavePhoneMail() {
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "7");
		String str = content.getText().toString();
		if ("email".equals(type)) {
			if (StringManager.checkEmail(str)) {
				// OPT "110" is sent only for email; phone mode sends cellPhone and randomCode
				// instead. A type other than "email" or "phone" adds neither set.
				mp.put("OPT", "110");
				mp.put("emailaddress", str);
			} else {
				ToastManager.showShort(parent, "请填写正确的邮箱地址");
				return;
			}
		} else if ("phone".equals(type)) {

			if (StringManager.isMobileNO(str)) {
				mp.put("cellPhone", str);
			} else {
				ToastManager.showShort(parent, "请填写正确的手机号码");
				return;
			}

			String cs = code.getText().toString();
			// Any code of four or more characters passes, such as "1234"; "123" shows the
			// wrong-code toast and stops here.
			if (cs.length() >= 4) {
				mp.put("randomCode", cs);
			} else {
				ToastManager.showShort(parent, getString(R.string.valicode_wrong));
				return;
			}
		}
		
		//判断身份证输入是否为空，是否正确
		String  certification= et_certification_code.getText().toString();
		// The ID number is checked last, only after the earlier checks passed. An empty string, or
		// one IdcardUtils rejects, shows a toast and sends no request.
		if (!certification.equals("")&& IdcardUtils.validateCard(certification)== true) {
			mp.put("idNumber", certification);
			Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					L.d("设置、修改 邮箱手机：" + response.toString());
					try {
						// -2 from JSONManager.getError means the login expired, and the user is
						// prompted to log in again.
						if (JSONManager.getError(response) == -2) {
							UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
						} else if (response.getInt("error") == -1) {
							// On success phone mode just toasts and closes. Email mode first hides
							// the keyboard and shows a dialog that the activation mail was sent.
							if ("phone".equals(type)) {
								ToastManager.showShort(parent, response.getString("msg"));
								parent.finish();
							} else {
								ToastManager.showShort(parent, response.getString("msg"));
								ActivityUtils.closeVirtualKeyboard(parent);
								// The dialog cannot be cancelled, so the activity closes only
								// through its OK button.
								new AlertDialog.Builder(parent).setTitle("设置成功")
										.setMessage("安全邮箱设置成功，激活邮件已经发送至您输入的邮箱内，点击邮箱内的链接激活。")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												parent.finish();
											}
										}).setCancelable(false).show();

							}
						} else {
							ToastManager.showShort(parent, response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			BaseApplication ba = (BaseApplication) parent.getApplication();
			// The user id is added last, from the application's current user, and the request URL
			// is then built from the complete map.
			mp.put("id", ba.getUser_2().getId() + "");
			DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), response, parent);
		} else {
			ToastManager.showShort(getActivity(), "请填写正确的身份证号");
		}
	}
}
