/*
 * Success callback for Volley JSON requests. It closes the caller's dialog and then acts on the
 * reply's integer "error" field. -1 passes the whole reply to the handler as message 200. -2 opens
 * a single shared login-expired dialog. -999 offers a jump to the payment activity. Every code
 * except -1 and -2 ends by toasting the reply's msg, first sending the code as an empty message
 * when handError is set.
 */
package com.prilera.android.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.CusAlert;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonListener implements Response.Listener<JSONObject> {

	private Handler hand = null;
	private Dialog dialog = null;
	private Context ct = null;
	private boolean handError = false;
	/**
	 * Static, so one dialog is shared by all listeners; while it is showing, further -2 replies
	 * add no second one.
	 */
	private static Dialog loginDialog = null;

	public JsonListener(Context context, Handler handler, Dialog dg,
			boolean handError) {
		hand = handler;
		dialog = dg;
		ct = context;
		this.handError = handError;
	}

	@Override
	public void onResponse(JSONObject response) {
		L.d(response.toString());

		if (dialog != null)
			dialog.dismiss();
		try {
			// A reply without an integer error field throws JSONException, which is printed, and
			// no message or toast follows.
			int x = response.getInt("error");
			switch (x) {
			case -1:
				if (hand != null) {
					Message m = new Message();
					m.what = 200;
					m.obj = response;
					hand.sendMessage(m);
				}
				return;
			case -2:
				// The -2 code still reaches the handler when handError is set, even when the
				// dialog is already showing.
				if (handError && hand != null)
					hand.sendEmptyMessage(x);
				if (loginDialog != null && loginDialog.isShowing())
					return;
				showloginDialog();
				return;
				//余额不足
			case -999 :
				CusAlert.Builder builder = new CusAlert.Builder(ct);
				builder.setTitle("余额不足")
				.setMessage("去充值页面充值！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(ct,LianLianPayActivity.class);
						ct.startActivity(it);
					}
				})
				.setNegativeButton("取消", null).show();
				// break rather than return: after the alert, -999 also reaches the handler message
				// and the msg toast below.
				break;
			}

			if (handError && hand != null)
				hand.sendEmptyMessage(x);
			ToastManager.showShort(ct, response.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both buttons and a back-key cancel finish ct, so ct must be an Activity for the casts to
	 * hold. Confirm opens LoginActivity before finishing.
	 */
	private void showloginDialog() {

		loginDialog = UIManager.getCommWarnDialog(ct,
				R.layout.layout_common_dialog, R.string.login_overdue,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.warn_cancle_bt:
							loginDialog.dismiss();
							((Activity) ct).finish();
							break;
						case R.id.warn_sure_bt:
							loginDialog.dismiss();
							Intent it = new Intent(ct, LoginActivity.class);
							ct.startActivity(it);
							((Activity) ct).finish();
							break;
						default:
							break;
						}
					}
				});
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity) ct).finish();
			}
		});
		// The back key cancels the dialog and so finishes the activity; a touch outside does not.
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();

	}
}
