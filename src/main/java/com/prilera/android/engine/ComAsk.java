/*
 * Static helpers that build a parameter map from DataHandler with an operation code, usually add
 * the logged-in user's id from BaseApplication, and send the request on a newly created Volley
 * queue. Results reach callers through Handler messages, toasts or dialogs. In the listeners here,
 * a response whose "error" equals -1 counts as success, and any other value shows the server's
 * "msg" as a short toast. The verification-code helpers also disable the caller's button and hand
 * it to a ButtonsCd countdown.
 */
package com.prilera.android.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.entity.User;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComAsk {
	
	/**
	 * getVerifyCode's handler treats a message whose what equals Success as a code that was sent.
	 */
	public static final int Success = 200;
	public static final int Error = 400;

	/**
	 * Shared by the phone and email status calls: operation 109, with OPT=111 added only when bool
	 * is true. On success the Bundle carries the "status" flag, plus "PhoMail" taken from phoneNum
	 * for phone or from emailaddress for email.
	 */
	private static void getPMStatus(final Context context, final Handler handler,final boolean bool){
		RequestQueue requen = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, "109");
		if(bool)
			mp.put("OPT", "111");
		BaseApplication ba = (BaseApplication)context.getApplicationContext();
		// The user id is read straight off getUser_2(), so a user must already be stored in the
		// application before any of these calls.
		mp.put("id", ba.getUser_2().getId() + "");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d("手机状态" + response.toString());
				try {
					if (response.getInt("error") == -1) {
						// A null handler is allowed; the response is then read but nobody is
						// notified.
						if(handler != null){
							Message m = new Message();
							Bundle b = new Bundle();
							b.putBoolean("status", response.getBoolean("status"));
							if(bool)
								b.putString("PhoMail", response.getString("phoneNum") + "");
							else
								b.putString("PhoMail", response.getString("emailaddress") + "");
							m.setData(b);
							handler.sendMessage(m);
						}
					} else {
						ToastManager.showShort(context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), listener, context);
	}
	
	public static void getPhoneStatus(final Context context, final Handler handler){
		getPMStatus(context, handler, true);
	}
	
	public static void getEmailStatus(final Context context, final Handler handler){
		getPMStatus(context, handler, false);
	}
	
	/**
	 * Disables the button and starts a 60 s countdown at 1 s ticks before sending operation 4 with
	 * the phone number. The countdown's onFinish is what normally re-enables the button.
	 */
	public static void getVerifyCode(final String cellPhone, final Context context, final Button bn){
		bn.setEnabled(false);
		ButtonsCd cds = new ButtonsCd(60000, 1000, bn);
		cds.start();
		RequestQueue requen = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, "4");
		mp.put("cellPhone", cellPhone);
		
		Handler hand = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Any what other than Success re-enables the button at once so the user can retry
				// before the countdown ends.
				if(msg.what == Success){
					ToastManager.showShort(context, "短信验证码发送成功");
				}else{
					bn.setEnabled(true);
				}
				
			}
			
		};
		DataHandler.sendRequest(requen, mp, context, hand, false, true ,true);
	}
	
	/**
	 * With isExist true, this first posts operation 177 for the number and only requests a code if
	 * that check succeeds. With isExist false it goes straight to the three-argument overload.
	 */
	public static void getVerifyCode(final String cellPhone, final Context context, final Button bn, boolean isExist){
		bn.setEnabled(false);
		RequestQueue requen = Volley.newRequestQueue(context);
		if(isExist){
			Map<String, String> param = DataHandler.getParameters(context, "177");
			param.put("mobile", cellPhone);
			Handler handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					// The button is re-enabled whatever the outcome; the overload called below
					// disables it again and starts the countdown.
					bn.setEnabled(true);
					try {
						// optInt yields 0 when "error" is absent, so a missing field counts as
						// failure and returns. If msg.obj is not a JSONObject, the cast throws, is
						// caught, and execution falls through to request the code anyway.
						if(((JSONObject)msg.obj).optInt("error") != -1) return;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					getVerifyCode(cellPhone, context, bn);
				}
				
			};
			DataHandler.sendPostRequest(requen, param, context, handler, true, true);
		}else{
			getVerifyCode(cellPhone, context, bn);
		}
	}
	
	/**
	 * Operation 106. On success the Boolean "questionStatus" is sent as msg.obj; handler is used
	 * without a null check, so callers must pass one.
	 */
	public static void getSecurityQues(final Context context, final Handler handler){
		RequestQueue requen = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, "106");
		BaseApplication ab = (BaseApplication)context.getApplicationContext();
		mp.put("id", ab.getUser_2().getId() + "");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d("安全问题状态" + response.toString());
				try {
					if (response.getInt("error") == -1) {
						Message m = new Message();
						m.obj = response.getBoolean("questionStatus");
						handler.sendMessage(m);
					} else {
						ToastManager.showShort(context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), listener, context);
	}
	
	/**
	 * Operation 25. On success it shows an AlertDialog built on the given context, so that context
	 * has to be able to host a dialog, such as an Activity.
	 */
	public static void getSendActEmail(final Context context){
		RequestQueue requen = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, "25");
		BaseApplication ab = (BaseApplication)context.getApplicationContext();
		mp.put("id", ab.getUser_2().getId() + "");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("error") == -1) {
						AlertDialog.Builder ab = new AlertDialog.Builder(context);
						ab.setMessage("激活邮件已发送至您的邮箱，请点击邮件中的链接进行激活。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                 @Override
			                 public void onClick(DialogInterface dialog, int which) {
			                	 dialog.dismiss();
			                 }
			             }).show();
					} else {
						ToastManager.showShort(context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), listener, context);
	}
	
	/**
	 * Same lookup the other helpers do inline before reading the user's id.
	 */
	public static User getUser(Context context){
		BaseApplication app = (BaseApplication)context.getApplicationContext();
		return app.getUser_2();
	}

	/**
	 * Sends the given operation code with the user id and the ids string. On success it sends an
	 * empty message with what 0 when a handler was given.
	 */
	public static void emailOperation(final Context context, final Handler handler, String opt, String ids) {
		RequestQueue requen = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, opt);
		BaseApplication ab = (BaseApplication)context.getApplicationContext();
		mp.put("id", ab.getUser_2().getId() + "");
		mp.put("ids", ids);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					if (response.getInt("error") == -1) {
						if(handler != null)
							handler.sendEmptyMessage(0);
					} else {
						ToastManager.showShort(context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), listener, context);
		
	}
	
	/**
	 * These wrappers differ only in the code passed: 85 marks read, 86 unread, 84 deletes, 82
	 * deletes system mail, 148 deletes sent mail.
	 */
	public static void setMailReaded(final Context context, final Handler handler, String ids){
		emailOperation(context, handler, "85", ids);
	}
	
	public static void setMailUnRead(final Context context, final Handler handler, String ids) {
		emailOperation(context, handler, "86", ids);
	}
	
	public static void deleteMail(final Context context, final Handler handler, String ids) {
		emailOperation(context, handler, "84", ids);
	}
	
	public static void deleteSysMail(final Context context, final Handler handler, String ids) {
		emailOperation(context, handler, "82", ids);
	}
	
	public static void deleteSentMail(final Context context,
			final Handler handler, String ids) {
		emailOperation(context, handler, "148", ids);
	}
	
	/**
	 * Operation 80. param must hold at least three entries: receiver name, title and content, at
	 * indices 0, 1 and 2.
	 */
	public static void sendInnerMail(RequestQueue requen, final String[] param, final Context context, final Handler handler){
		RequestQueue queue = Volley.newRequestQueue(context);
		Map<String, String> mp = DataHandler.getNewParameters(context, "80");
		BaseApplication ab = (BaseApplication)context.getApplicationContext();
		mp.put("id", ab.getUser_2().getId() + "");
		mp.put("receiverName", param[0]);
		mp.put("title", param[1]);
		mp.put("content", param[2]);
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					if (response.getInt("error") == -1) {
						if(handler != null)
							handler.sendEmptyMessage(0);
					} else {
						ToastManager.showShort(context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Success and failure are handled the same way as in emailOperation.
		DataHandler.sendRequest(queue, DataHandler.getBuildUrl2(mp), listener, context);
	}
}
