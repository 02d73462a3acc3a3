/*
 * Manages one shared pop-up Dialog that shows one of four layouts (hobby select, sign-in, sign-in
 * way, account info), several of which close themselves after a delay. Every caller first goes
 * through getInstance, which binds the static mDialog and mActivity and returns the single
 * instance. Each show method sets a layout, wires a close button and may post a delayed Runnable.
 * That Runnable sends a message to mHandler, which dismisses the dialog. For sign-in, a Volley
 * request sets mSignOk on success, and after 2500 ms the handler uses that flag to decide whether
 * to open SignSuccessActiivty.
 */
package com.prilera.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.SignSuccessActiivty;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.L;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * HandlerLeak is suppressed because mHandler is an anonymous Handler subclass held by the
 * instance.
 */
@SuppressLint("HandlerLeak")
public class SSMyDataHobbySelectDialog {

	public static final String TAG = SSMyDataHobbySelectDialog.class.getSimpleName();
	private TextView tv_sign_dialog_text;

	/**
	 * These are only distinct message keys for mHandler. Their values are not the delays used.
	 */
	private static final int MSG_SHOW_TOAST = 3000;
	private static final int MSG_SHOW_SIGN = 2500;
	private static final int MSG_ACOUNT_INFO = 2000;
	/**
	 * Static, so the one Dialog and its Activity are shared by every getInstance call. The dismiss
	 * listener nulls mDialog.
	 */
	private static Dialog mDialog;
	private static Activity mActivity;
	private Map<String, String> paraMap;
	/**
	 * Reset to false by showSignDialog, set to true by successLisen, and read by the MSG_SHOW_SIGN
	 * case.
	 */
	private boolean mSignOk;
	private RequestQueue requen;
	private ImageView login_imageview;

	private RelativeLayout xcjr_login;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the singleton.
	 * The first getInstance call must therefore run on a Looper thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent i;
			switch (msg.what) {
			case MSG_SHOW_TOAST:
				if (null != mDialog) {
					mDialog.dismiss();
				}
				break;
			case MSG_SHOW_SIGN:
				// The success screen opens only after a successful sign-in with the dialog still open.
				boolean openSign = mSignOk && null != mDialog;
				if (null != mDialog) {
					mDialog.dismiss();
				}
				if (openSign) {
					i = new Intent(mActivity, SignSuccessActiivty.class);
					mActivity.startActivity(i);
				}
				break;
			case MSG_ACOUNT_INFO:
				if (null != mDialog) {
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Must be called before any show method, because those methods use mDialog without a null
	 * check. For example, calling with activity A and then with activity B builds a second Dialog
	 * for B and replaces the reference to A's.
	 */
	public static SSMyDataHobbySelectDialog getInstance(Activity activity) {
		// A new Dialog is built when none exists or when the activity changes, so it stays
		// tied to mActivity.
		if (null == mDialog || mActivity != activity) {
			mDialog = new Dialog(activity, R.style.select_my_data_hobby);
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			mDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Only clears the field if the dismissed dialog is still the current one.
					// Otherwise a late dismiss of A's dialog would null out B's.
					if (mDialog == dialog) {
						mDialog = null;
					}
				}
			});
		}
		mActivity = activity;
		return OperationDialogHolder.mgr;
	}

	/**
	 * Clears mDialog directly, and the dismiss listener does the same. The next show call then
	 * needs a fresh getInstance.
	 */
	public void dismiss() {
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Holder idiom: the singleton is created on the first getInstance call, not when the class
	 * loads.
	 */
	private static class OperationDialogHolder {
		private static final SSMyDataHobbySelectDialog mgr = new SSMyDataHobbySelectDialog();
	}

	public SSMyDataHobbySelectDialog showSelectDialog() {
		// The layout is set only when the dialog is not already showing. If it is showing, the
		// lookups below search the layout already in place.
		if (!mDialog.isShowing()) {
			mDialog.setContentView(R.layout.activity_my_data_hobby);
			mDialog.show();
		}
		xcjr_login = (RelativeLayout) mDialog.findViewById(R.id.xcjr_login);
		xcjr_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		login_imageview = (ImageView) mDialog.findViewById(R.id.login_imageview);
		SSImageUtil.getInstance().getImageLoader()
				.displayImage(PersonUtils.getImgPath("/public/image/app_backgroundView.png"), login_imageview);

		// Closes the dialog 4000 ms later through MSG_SHOW_TOAST, unless a tap on xcjr_login has
		// already closed it.
		mHandler.postDelayed(mRunnable, 4000);
		return OperationDialogHolder.mgr;
	}

	public SSMyDataHobbySelectDialog showSignDialog() {
		paraMap = DataHandler.getNewParameters(mActivity, "175");
		// Adds the current user's id, converted to a string, to the parameters built for code
		// "175".
		paraMap.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
		requen = Volley.newRequestQueue(mActivity);
		// Reset before the request, so a success from an earlier call cannot open the success
		// screen.
		mSignOk = false;
		// Volley delivers the response on the main thread, which is still busy running this
		// method. So tv_sign_dialog_text is assigned before successLisen can write to it.
		requestData();
		if (!mDialog.isShowing()) {
			mDialog.setContentView(R.layout.activity_sign_dialog);
			mDialog.show();
		}

		RelativeLayout xcjr_sign_success = (RelativeLayout) mDialog.findViewById(R.id.xcjr_sign_success);
		tv_sign_dialog_text = (TextView) mDialog.findViewById(R.id.tv_sign_dialog_text);
		xcjr_sign_success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog.dismiss();
			}
		});

		// After 2500 ms the dialog closes and the success screen opens if sign-in succeeded.
		mHandler.postDelayed(mRunnableSign, 2500);
		return OperationDialogHolder.mgr;
	}

	private void requestData() {
		JsonObjectRequest request3 = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen,
				errListen);
		requen.add(request3);
	}

	/**
	 * On failure the sign-in shows the error text as a toast and in the log; mSignOk stays false.
	 */
	private ErrorListener errListen = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastManager.show(mActivity, error.getMessage());
			L.d("activHH", "error: " + error.getMessage());
		}
	};

	private Listener<JSONObject> successLisen = new Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("首页------" + response.toString());
			try {
				// An "error" value of 0 means success. Any other value, or a missing key (which
				// throws and is caught below), leaves mSignOk false.
				if (0 == response.getInt("error")) {
					String todaypoint = response.getString("todaypoint").toString();
					// For example, todaypoint "5" shows a message saying sign-in succeeded and 5
					// points were received.
					tv_sign_dialog_text.setText("签到成功,您成功领取" + todaypoint + "积分");
					mSignOk = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sets no timer, so this dialog closes only on a button tap, a touch outside or dismiss().
	 */
	public SSMyDataHobbySelectDialog showSignWayDialog() {
		if (!mDialog.isShowing()) {
			mDialog.setContentView(R.layout.activity_sign_way_dialog);
			mDialog.show();
		}
		TextView tv_sign_bt_dialog = (TextView) mDialog.findViewById(R.id.tv_sign_bt_dialog);
		tv_sign_bt_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		return OperationDialogHolder.mgr;
	}

	public SSMyDataHobbySelectDialog showAcountInfoDialog() {
		if (!mDialog.isShowing()) {
			mDialog.setContentView(R.layout.activity_acount_info_dialog);
			mDialog.show();
		}
		// Closes the account info dialog 300 ms after it is shown.
		mHandler.postDelayed(mRunnableAcount, 300);
		return OperationDialogHolder.mgr;
	}

	/**
	 * The three Runnables only forward their delay to mHandler as a message. The handler's switch
	 * then decides what to dismiss or open.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_SHOW_TOAST);
		}
	};
	private Runnable mRunnableSign = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_SHOW_SIGN);
		}
	};

	private Runnable mRunnableAcount = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(MSG_ACOUNT_INFO);
		}
	};

}
