/*
 * Hosts the points mall web page in a WebView and bridges it to the app's login. findViews
 * configures the WebView and loads the mall home page, adding the user id when logged in. It also
 * registers a "jsObj" bridge through which the page can call AndroidAPPlogin. That call sends
 * request code "171", and successLisen answers either by calling the page's androidCallBack with
 * the user id or by opening LoginActivity. Link clicks never navigate in place but open
 * ScoreMallWebActivity. The static isStart flag keeps this to one launch until findViews runs
 * again.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.ScoreMallWebActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.ExPerference;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class ScoreMallFragment extends BaseFragment {

	// findViews resets it to false. Opening a sub-page, a login redirect or loginOut sets it to
	// true, and while it is true link clicks are ignored.
	public static boolean isStart = false;
	private String mUrl;
	private String mStartUrl;
	private RequestQueue requen;
	private User user;
	private String userId;
	private Map<String, String> paraMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acitivty_mainwebview, container, false);
	}

	@Override
	protected void findViews() {
		isStart = false;
		mianWebview = (WebView) fa.findViewById(R.id.mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings settings = mianWebview.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());
		// LOAD_NO_CACHE makes every load go to the network even though the app cache is enabled
		// above.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page scripts reach AndroidAPPType and AndroidAPPlogin through the name "jsObj".
		mianWebview.addJavascriptInterface(new WebAppInterface(this.getActivity()), "jsObj");
		mianWebview.setWebViewClient(new MyWebViewClient());

		// This client replaces the plain WebChromeClient set earlier and keeps default alert
		// handling.
		mianWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		BaseApplication base = (BaseApplication) fa.getApplication();

		user = base.getUser_2();
		userId = base.getUser_2().getId();
		// When logged in, the home address carries the user id and is also stored under "mUrl".
		// Otherwise history is cleared and the id parameter is left empty.
		if (user.isLogged()) {
			mUrl = "https://www.mall-host.example/wechat/mall/home/androidAPP?userId=" + userId;// 登录后首页的地址
			ExPerference.getInstance(getActivity()).putString("mUrl", mUrl);

		} else {
			mianWebview.clearHistory();
			mUrl = "https://www.mall-host.example/wechat/mall/home/androidAPP?userId=";// 退出到登录页面的地址；
		}
		mianWebview.loadUrl(mUrl);

	}

	public class WebAppInterface {
		BaseApplication base = (BaseApplication) fa.getApplication();
		User user = base.getUser_2();
		String userId = base.getUser_2().getId();
		Context mContext;

		WebAppInterface(Context context) {
			mContext = context;
		}

		// 返回应用类型标识
		@JavascriptInterface
		public String AndroidAPPType() {
			return "AndroidAPPType";
		}

		// 请求登录状态，结果在 successLisen 中回调页面
		@JavascriptInterface
		public void AndroidAPPlogin() {
			// Page scripts call this method. It prepares the parameters and the queue that
			// requestData reads, so requestData must not run before this method has.
			paraMap = DataHandler.getNewParameters(getActivity(), "171");
			paraMap.put("id", BaseApplication.getInstance().getUser_2().getId() + "");
			requen = Volley.newRequestQueue(fa);
			requestData();

		}

	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// Error -2 sends the user to LoginActivity and finishes the host activity. Setting
				// isStart first stops any link clicks in the meantime.
				if (JSONManager.getError(response) == -2) {
					isStart = true;
					Intent i = new Intent(fa, LoginActivity.class);
					startActivity(i);
					fa.finish();
				} else if (response.getInt("error") == -1) {
					if (user.isLogged()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mianWebview.loadUrl("javascript:androidCallBack('" + userId + "')");
							}
						});
					} else {
						isStart = true;
						Intent i = new Intent(fa, LoginActivity.class);
						startActivity(i);
						fa.finish();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastManager.show(fa, error.getMessage());
		}
	};

	// 请求网络
	private void requestData() {
		// Passing null as the body makes this a GET to the URL built from paraMap; replies go to
		// successLisen or errListen.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen,
				errListen);
		requen.add(request);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		// 页面内跳转时在新的 ScoreMallWebActivity 中打开
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL keeps the WebView on its current page. A non-empty URL
			// opens in ScoreMallWebActivity only while isStart is false.
			if (!ExIs.getInstance().isEmpty(url) && !isStart) {
				isStart = true;
				Intent it = new Intent(fa, ScoreMallWebActivity.class);
				it.putExtra("url", url);
				fa.startActivity(it);
			}
			return true;
		}

		// 页面加载完成后回调
		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

		}

	}

	// This field is static so that the static onKeyDown can reach it; it holds whichever WebView
	// findViews assigned last.
	private static WebView mianWebview;

	// mianWebview内部点击回退按钮不是返回到前一个activity
	public static void onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here only when the page has history; this method returns
		// nothing, so the caller cannot tell whether it acted.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mianWebview.canGoBack()) {
			mianWebview.goBack();
		}
	}

	// Tells a loaded page about the logout using the id stored under "userId", then switches to
	// LoginActivity and finishes the given activity.
	public void loginOut(Activity activity) {
		isStart = true;
		String userID = ExPerference.getInstance(activity).getString("userId");
		// 未打开过商城页时没有页面可通知
		if (mianWebview != null)
			mianWebview.loadUrl("javascript:androidloginOut('" + userID + "')");
		UIManager.switcher(activity, LoginActivity.class);
		activity.finish();
	}

	@Override
	public void onResume() {
		// The page reloads on every resume, for example after returning from ScoreMallWebActivity.
		// This depends on findViews having already assigned mianWebview.
		mianWebview.reload();
		super.onResume();
	}

}
