/*
 * Error callback for Volley requests. It closes the caller's progress dialog and sends message 0
 * to the caller's handler. When the listener was built with the log flag on, it also shows a toast
 * chosen by the error's cause. The error text is written to the log whatever the flag.
 */
package com.prilera.android.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class JsonErrorListener implements Response.ErrorListener {

	private Context context = null;
	private Dialog dialog = null;
	private Handler hand = null;
	/**
	 * When false, no toast is shown, but the error is still logged.
	 */
	private boolean log = false;

	public JsonErrorListener(Context context, Handler handler, Dialog dg,
			boolean isccanLog) {
		this.context = context;
		dialog = dg;
		hand = handler;
		log = isccanLog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		if (dialog != null)
			dialog.dismiss();
		if (hand != null)
			hand.sendEmptyMessage(0);
		Throwable th = error.getCause();
		if (log) {
			// A connect, socket or unknown-host cause shows the network-error toast, and a JSON or
			// EOF cause shows the server-error toast. Any other cause shows nothing, and a missing
			// cause shows the maintenance toast.
			if (th != null) {
				if (th instanceof ConnectException
						|| th instanceof SocketException
						|| th instanceof UnknownHostException)
					ToastManager.showShort(context, "网络异常");
				if (th instanceof JSONException || th instanceof EOFException)
					ToastManager.showShort(context, "服务器错误");
			} else
				ToastManager.showShort(context, "服务器维护中o(︶︿︶)o");
		}

		L.e("DataHander request Error!" + " msg:" + error.getMessage()
				+ "\n cause:" + error.getCause() + "\n local msg:"
				+ error.getLocalizedMessage());

	}
}
