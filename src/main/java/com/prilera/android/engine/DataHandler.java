/*
 * Builds server requests and sends them through Volley. A caller starts from getNewParameters,
 * which seeds the OPT key, adds fields, then picks a send method. That method turns the map into a
 * GET URL or a POST body, may show a loading dialog, and routes success to JsonListener and
 * failures to JsonErrorListener or getEor. Uploads go through UploadAsynTask instead, and the
 * server address and encryption key come from setting.
 */
package com.prilera.android.engine;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.view.LoadStatusBox;
import com.prilera.android.view.XListView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与平台服务器通讯：请求参数（带 OPT）、地址、Volley 请求，返回交给调用者的 Handler 或监听。
 * 服务器地址和 3DES 密钥来自设置 prilera.properties（同名系统属性优先）。
 */
public class DataHandler {

	/** 服务器地址，不以 / 结尾 */
	public static String DOMAIN = setting("prilera.domain");
	/** 数据有变化（投标、提问、竞价之后），列表在 onResume 时据此刷新 */
	public static boolean update = false;

	private static final String SERVICE = "/app/services";

	/**
	 * A system property wins. Otherwise the properties resource is loaded on every call, and a
	 * missing resource (a null stream) or a read error becomes IllegalStateException. Because
	 * DOMAIN is initialised through this method, such a failure surfaces as
	 * ExceptionInInitializerError on first use of the class. An absent key returns null.
	 */
	private static String setting(String key) {
		String v = System.getProperty(key);
		if (v != null)
			return v;
		Properties p = new Properties();
		try {
			InputStream in = DataHandler.class.getClassLoader().getResourceAsStream("prilera.properties");
			p.load(in);
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("prilera.properties", e);
		}
		return p.getProperty(key);
	}

	/** 新的参数表，已带 OPT */
	public static Map<String, String> getNewParameters(Context context, String opt) {
		// context is not read; the fresh HashMap belongs to the caller to fill.
		Map<String, String> map = new HashMap<String, String>();
		map.put("OPT", opt);
		return map;
	}

	public static Map<String, String> getParameters(Context context, String opt) {
		return getNewParameters(context, opt);
	}

	/** GET 地址：DOMAIN + 接口 + 参数 */
	public static String getBuildUrl(Map<String, String> map) {
		// Each pair is URL-encoded as UTF-8 and followed by '&', and the last character is then
		// dropped. Example: OPT=3 and id=7 give DOMAIN/app/services?OPT=3&id=7, with pair order
		// following the HashMap. With an empty map the dropped character is the '?'. A null value
		// becomes an empty one.
		StringBuilder sb = new StringBuilder(DOMAIN).append(SERVICE).append('?');
		for (Map.Entry<String, String> e : map.entrySet()) {
			try {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
			} catch (java.io.UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.substring(0, sb.length() - 1);
	}

	public static String getBuildUrl2(Map<String, String> map) {
		return getBuildUrl(map);
	}

	/** 调用者自己的监听处理整个返回 */
	public static void sendRequest(RequestQueue requen, String url, Response.Listener<JSONObject> listener,
			Context context) {
		// Failures only raise a toast through getEor, and no loading dialog is shown.
		requen.add(new JsonObjectRequest(url, null, listener, getEor(context)));
	}

	/**
	 * error 为 -1 时 handler 收到 what 200 和整个返回；其他 error 在 handError 时收到 what 为该值；网络失败收到 what 0。
	 */
	public static void sendRequest(RequestQueue requen, Map<String, String> map, Context context, Handler handler,
			boolean showDialog, boolean handError, boolean log) {
		// The dialog is shown before the request is queued and handed to both the success and the
		// error listener.
		Dialog dg = showDialog ? showLoading(context) : null;
		requen.add(new JsonObjectRequest(getBuildUrl(map), null, new JsonListener(context, handler, dg, handError),
				new JsonErrorListener(context, handler, dg, log)));
	}

	/** 只在成功时通知 handler（what 200，obj 为整个返回） */
	public static void sendTrueRequest(RequestQueue requen, Map<String, String> map, Context context,
			Handler handler, boolean showDialog) {
		Dialog dg = showDialog ? showLoading(context) : null;
		// The error listener gets a null handler, so a failure never reaches the caller's handler;
		// it runs with log on.
		requen.add(new JsonObjectRequest(getBuildUrl(map), null, new JsonListener(context, handler, dg, false),
				new JsonErrorListener(context, null, dg, true)));
	}

	/** 列表加载：成功 what 200，其余 what 为失败 */
	public static void sendListRequest(RequestQueue requen, Map<String, String> map, Context context,
			Handler handler) {
		// A list load has no dialog, hands error codes to the handler and logs network failures.
		sendRequest(requen, map, context, handler, false, true, true);
	}

	/** 同 sendListRequest，网络失败不提示 */
	public static void sendSilenceRequest(RequestQueue requen, Map<String, String> map, Context context,
			Handler handler) {
		// Only the log flag, false here, differs from sendListRequest.
		sendRequest(requen, map, context, handler, false, true, false);
	}

	/** POST 参数表，返回同 sendRequest */
	public static void sendPostRequest(RequestQueue requen, final Map<String, String> map, final Context context,
			final Handler handler, boolean showDialog, boolean handError) {
		final Dialog dg = showDialog ? showLoading(context) : null;
		final JsonListener listener = new JsonListener(context, handler, dg, handError);
		// Parameters travel in the POST body via getParams to the bare service path. The reply is
		// read as text first, so a body that is not JSON can still be reported.
		requen.add(new StringRequest(Request.Method.POST, DOMAIN + SERVICE, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					listener.onResponse(new JSONObject(s));
				} catch (JSONException e) {
					// Invalid JSON is wrapped as a ParseError so it takes the same error route as
					// a network failure.
					new JsonErrorListener(context, handler, dg, true).onErrorResponse(new ParseError(e));
				}
			}
		}, new JsonErrorListener(context, handler, dg, true)) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		});
	}

	/** 上传资料图片：成功 what 200，文件名在 getData() 的 filename，obj 为服务器的 msg */
	public static void sendUploadRequest(Context context, boolean showDialog, Handler handler, String filePath,
			String type, String userId) {
		upload(context, handler, DOMAIN + "/app/uploadImg", filePath, type, userId);
	}

	/** 上传头像，返回同 sendUploadRequest */
	public static void sendUploadheadRequest(Context context, boolean showDialog, Handler handler,
			String filePath, String type, String userId) {
		upload(context, handler, DOMAIN + "/app/uploadUserPhoto", filePath, type, userId);
	}

	private static void upload(Context context, Handler handler, String url, String filePath, String type,
			String userId) {
		// The upload runs in UploadAsynTask rather than Volley. execute receives url, file path,
		// type and user id in that order, and results reach the handler set just before.
		UploadAsynTask task = new UploadAsynTask(context);
		task.setHandler(handler);
		task.execute(url, filePath, type, userId);
	}

	public static Response.ErrorListener getEor(Context context) {
		return getEor(context, null);
	}

	/** 网络错误：提示，并结束给定控件的加载状态 */
	public static Response.ErrorListener getEor(final Context context, final View view) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorHandler(context, error);
				// Only these three view types have their loading state ended; any other view, or
				// null, just gets the toast.
				if (view instanceof LoadStatusBox)
					((LoadStatusBox) view).failed();
				else if (view instanceof PullToRefreshBase) {
					((PullToRefreshBase<?>) view).onPullDownRefreshComplete();
					((PullToRefreshBase<?>) view).onPullUpRefreshComplete();
				} else if (view instanceof XListView) {
					((XListView) view).stopRefresh();
					((XListView) view).stopLoadMore();
				}
			}
		};
	}

	public static void errorHandler(Context context, VolleyError error) {
		ToastManager.showShort(context, getErrorMsg(error));
	}

	public static String getErrorMsg(VolleyError error) {
		// TimeoutError is tested first. NoConnectionError is a NetworkError subclass in Volley, so
		// both get the network message. Any other error, such as an auth failure, falls through to
		// the maintenance message.
		if (error instanceof TimeoutError)
			return "网络超时";
		if (error instanceof NoConnectionError || error instanceof NetworkError)
			return "网络异常";
		if (error instanceof ServerError)
			return "服务器错误";
		if (error instanceof ParseError)
			return "数据解析错误";
		return "服务器维护中";
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without the connectivity service counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 密码等用 3DES 加密后再发送；空串仍为空串（提现界面加密后再判断是否为空） */
	public static String encrypt3DES(String plain) {
		// The empty check comes before encryption, so an empty field stays empty for the caller's
		// emptiness test. A null argument throws NullPointerException here.
		if (plain.length() == 0)
			return plain;
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			// The key is the UTF-8 bytes of the key setting, read anew on every call. Any failure,
			// such as a key length DESede rejects, becomes IllegalStateException.
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(setting("prilera.key").getBytes("UTF-8"), "DESede"));
			// NO_WRAP keeps the Base64 result on one line, so it can be URL-encoded as a single
			// parameter value.
			return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Dialog showLoading(Context context) {
		// The dialog is shown at once and returned, so it can be handed to the listeners.
		Dialog dg = UIManager.getLoadingDialog(context, "加载中...");
		dg.show();
		return dg;
	}
}
