/*
 * Asks the user to answer three security questions before moving on to the next step of a flow
 * picked by the VALI_TYPE argument. onCreateView collects the three answer fields, creates a
 * Volley queue and requests the questions with code "101". On success the questions fill tv1..tv3
 * and the validate button becomes active. The button sends the three answers with code "102", and
 * a success reply lets toNext replace the sliding_view content. onAttach must run first, because
 * act is used for the queue, the toasts and the fragment transactions.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Findtpd2Fragment extends Fragment implements View.OnClickListener{
	
	private FragmentActivity act;
	/**
	 * Public keys for the VALI_TYPE argument; toNext compares the argument against these four
	 * values to choose the next screen.
	 */
	public static String findTransPW="findTransPW";
	public static String securityAns="securityAns";
	public static String securityEmail="securityEmail";
	public static String securityPhone="securityPhone";
	private RequestQueue requen;
	
	/**
	 * Stores only VALI_TYPE, so getString("phoneNum") later returns null and the findTransPW path
	 * hands null to SetTransFragment.
	 */
	public static Findtpd2Fragment getNewInstance(String vali_type){
		Findtpd2Fragment ff=new Findtpd2Fragment();
		Bundle bun=new Bundle();
		bun.putString("VALI_TYPE", vali_type);
		ff.setArguments(bun);
		return ff;
	}
	/**
	 * phoneNum is read only by toNext, on the findTransPW path.
	 */
	public static Findtpd2Fragment getNewInstance(String vali_type,String phoneNum){
		Findtpd2Fragment ff=new Findtpd2Fragment();
		Bundle bun=new Bundle();
		bun.putString("VALI_TYPE", vali_type);
		bun.putString("phoneNum", phoneNum);
		ff.setArguments(bun);
		return ff;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act=(FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_find_tpd2, container, false);
		TextView verify=(TextView) v.findViewById(R.id.verify_info);
		
		// Any type other than findTransPW swaps the heading text and removes its compound
		// drawables. getArguments() is non-null because both factories set arguments.
		if(!findTransPW.equals(getArguments().getString("VALI_TYPE"))){
			verify.setText(R.string.aqwtxj_info);
			verify.setCompoundDrawables(null, null, null, null);
		}
		v.findViewById(R.id.tips_forget_ans).setOnClickListener(this);
		// Three fields map one-to-one to the answer1..answer3 parameters built in requestAnswer.
		ans=new EditText[3];
		ans[0]=(EditText) v.findViewById(R.id.find_tpd_ans1);
		ans[1]=(EditText) v.findViewById(R.id.find_tpd_ans2);
		ans[2]=(EditText) v.findViewById(R.id.find_tpd_ans3);
		// A new queue is built on each view creation and shared by both requests.
		requen=Volley.newRequestQueue(act);
		requestQuestion(v);
		return v;
	}
	
	private void requestQuestion(final View v){
		Map<String,String> mp=DataHandler.getNewParameters(getActivity(),"101");
		BaseApplication app=(BaseApplication) getActivity().getApplication();
		mp.put("id", app.getUser_2().getId()+"");
		Response.Listener<JSONObject> resp=new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// An error value of -1 means success. Keys question1..question3 go to tv1..tv3
					// in order. The validate button gets its click listener only here, so it does
					// nothing until the questions have loaded.
					if(response.getInt("error")==-1){
						int[] tvs={R.id.tv1,R.id.tv2,R.id.tv3};
						for(int i=0;i<tvs.length;i++){
							TextView problem=(TextView)v.findViewById(tvs[i]);
							problem.setText(response.getString("question"+(i+1)));
						}
						TextView btn=(TextView) v.findViewById(R.id.vali_button);
						btn.setEnabled(true);
						btn.setOnClickListener(Findtpd2Fragment.this);
					}else{
						// Any other error value shows the server's msg text.
						ToastManager.show(getActivity(), response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resp,act);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.tips_forget_ans:
			ForgetDialogFragment ff=new ForgetDialogFragment();
			ff.show(act.getSupportFragmentManager(), null);
			break;
		case R.id.vali_button:
			requestAnswer();
			break;
		default:
			break;
		}
	}
	
	private EditText[] ans;
	private void requestAnswer(){
		Map<String,String> mp=DataHandler.getNewParameters(getActivity(), "102");
		// Stops at the first empty answer: the toast names it, it takes focus and nothing is sent.
		// For example, if answer 2 is empty, answer1 is already in the map, but that map is
		// dropped on return. Each non-empty answer is passed through DataHandler.encrypt3DES
		// before it is sent.
		for(int i=0;i<ans.length;i++){
			String str=ans[i].getText().toString();
			if(str.equals("")){
				ToastManager.showShort(act, "安全问题"+(i+1)+"答案不能为空");
				ans[i].requestFocus();
				return;
			}
			mp.put("answer"+(i+1), DataHandler.encrypt3DES(str));
		}
		// The user id comes from ComAsk.getUser(act), whereas requestQuestion reads it from
		// BaseApplication.getUser_2().
		mp.put("id", ComAsk.getUser(act).getId()+"");
		Response.Listener<JSONObject> resq=new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if(response.getInt("error")==-1){
						toNext();
					}else{
						ToastManager.showShort(act, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), resq,act);
	}
	
	private void toNext(){
		String pwType=getArguments().getString("VALI_TYPE");
		FragmentTransaction ft=act.getSupportFragmentManager().beginTransaction();
		// The findTransPW path commits without the back stack, so Back does not return here; the
		// email, phone and security-question paths can return. Any other type leaves the screen
		// unchanged.
		if(findTransPW.equals(pwType)){
			String phoneNum=getArguments().getString("phoneNum");
			ft.replace(R.id.sliding_view, SetTransFragment.getNewInstance("reset",phoneNum));
			// commitAllowingStateLoss lets the commit go through even after the activity has saved
			// its state, at the cost of this change not being restored.
			ft.commitAllowingStateLoss();
		}else if(securityEmail.equals(pwType)){
			ft.replace(R.id.sliding_view, PhomailSetFragment.getNewInstance("email"));
			ft.addToBackStack(null).commit();
		}else if(securityPhone.equals(pwType)){
			ft.replace(R.id.sliding_view, PhomailSetFragment.getNewInstance("phone"));
			ft.addToBackStack(null).commit();
		}else if(securityAns.equals(pwType)){
			ft.replace(R.id.sliding_view, SecQueSetFragment.getNewInstance(null));
			ft.addToBackStack(null).commit();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Only the array slots are cleared; onCreateView builds a new array the next time the view
		// is made.
		Log.v("activity","nima "+ans+"  "+ans.length);
		for(int i=0;i<ans.length;i++){
			ans[i]=null;
		}
		super.onDestroyView();
	}
}
