/*
 * Collects a phone number and a verification code. The reob button asks ComAsk.getVerifyCode to
 * send a code to the entered phone number. The next button posts both values with parameters from
 * getNewParameters using "5". When the reply has error -1, the fragment in R.id.sliding_view is
 * replaced with the next step, chosen by the "PW_TYPE" argument set in getNewInstance, and the
 * change is added to the back stack.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Findtpd1Fragment extends Fragment implements View.OnClickListener{
	/**
	 * These are the accepted "PW_TYPE" values. findTransPW keeps the checkbox visible and leads to
	 * Findtpd2Fragment; transPW and loginPW both lead to Findtpd4Fragment with a null argument.
	 */
	public static String findTransPW = "findTransPW";
	public static String transPW = "transition";
	public static String loginPW = "login";
	private FragmentActivity act;
	private EditText valiText, phone;
	private RequestQueue requen;
	private CheckBox indicate;
	private TextView info;
	/**
	 * onCreateView and toNext both read "PW_TYPE" from the arguments, so the fragment must be
	 * created here; otherwise getArguments() returns null and they throw.
	 */
	public static Findtpd1Fragment getNewInstance(String pwType){
		Findtpd1Fragment ff = new Findtpd1Fragment();
		Bundle args = new Bundle();
		args.putString("PW_TYPE", pwType);
		ff.setArguments(args);
		return ff;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses act, which onAttach set earlier in the lifecycle.
		requen = Volley.newRequestQueue(act);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle sBundle) {
		View v = inflater.inflate(R.layout.fragment_find_tpd1, container, false);
		v.findViewById(R.id.find_tpd_reob).setOnClickListener(this);
		v.findViewById(R.id.find_tpd_next).setOnClickListener(this);
		valiText = ((EditText) v.findViewById(R.id.find_tpd_valid));
		phone = ((EditText) v.findViewById(R.id.phone));
		indicate = ((CheckBox) v.findViewById(R.id.iv));
		info = ((TextView) v.findViewById(R.id.tv));
		String pw_type = getArguments().getString("PW_TYPE");
		
		// Any value other than findTransPW, including null, hides the checkbox and replaces the
		// prompt with qsrsjsdddxyzm.
		if(!findTransPW.equals(pw_type)){
			v.findViewById(R.id.iv).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.tv)).setText(R.string.qsrsjsdddxyzm);
		}
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_tpd_reob:
			String str = phone.getText().toString();
			// Only an exactly empty field is rejected; whitespace passes through to
			// ComAsk.getVerifyCode along with the clicked button.
			if(str.equals("")){
				ToastManager.showShort(act, "请填写手机号码！");
				phone.requestFocus();
			}else{
				ComAsk.getVerifyCode(str, act, (Button) v);
			}
			break;
		case R.id.find_tpd_next:
			requestNext();
			break;
		}
	}
	
	/**
	 * Checks the phone first and then the code, and sends the request only when both are
	 * non-empty. After the phone is stored as "cellPhone", str is reused for the code.
	 */
	private void requestNext(){
		String str = phone.getText().toString();
		if(str.equals("")){
			ToastManager.showShort(act, "请填写手机号码！");
			phone.requestFocus();
		}else{
			Map<String, String> mp = DataHandler.getNewParameters(getActivity(), "5");
			mp.put("cellPhone", str);
			str = valiText.getText().toString();
			if(str.equals("")){
				ToastManager.showShort(act, "请填写短信验证码");
				valiText.requestFocus();
			}else{
				mp.put("randomCode", str);
				Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Any error value other than -1 shows the reply's "msg". A missing
							// "error" or "msg" key throws JSONException, which is only printed, so
							// the user sees nothing.
							if(response.getInt("error") == -1) toNext();
							else ToastManager.showShort(act, response.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq, act);
			}
		}
	}
	
	private void toNext(){
		String pwType = getArguments().getString("PW_TYPE");
		FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
		// The three checks are independent. An unknown pwType replaces nothing, yet an empty
		// transaction is still added to the back stack and committed. Findtpd2Fragment receives
		// the phone text as it reads at the moment of the call.
		if(findTransPW.equals(pwType))ft.replace(R.id.sliding_view, Findtpd2Fragment.getNewInstance(Findtpd2Fragment.findTransPW, phone.getText().toString()));
		if(transPW.equals(pwType))ft.replace(R.id.sliding_view, Findtpd4Fragment.getNewInstance(null));
		if(loginPW.equals(pwType))ft.replace(R.id.sliding_view, Findtpd4Fragment.getNewInstance(null));
		ft.addToBackStack(null).commit();
	}
	
	@Override
	public void onDestroyView() {
		valiText = null;
		super.onDestroyView();
	}
}
