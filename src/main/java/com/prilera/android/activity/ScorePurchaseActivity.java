/*
 * Shows the points mall web page inside a WebView and hands its navigation to other screens.
 * findViews sets up JavaScript, storage and no-cache loading, registers a bridge object for page
 * script, and loads the mall home page with the logged-in user's id appended, or an empty id
 * otherwise. The WebView never follows a link itself; the first non-empty link opens
 * ScoreMallWebActivity, and the static isStart flag blocks any further ones. Page script can call
 * the bridge to log in: a logged-in user's id is sent back through a javascript: call, otherwise
 * the login screen opens and this activity finishes.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.entity.User;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.ExPerference;
import com.prilera.android.widget.SSTittleBar;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ScorePurchaseActivity extends BaseActivity {

	private String mUrl;
	// Shared by every instance. findViews resets it to false; forwarding a link or starting login
	// sets it to true, so later link clicks do nothing until the screen is set up again.
	public static boolean isStart = false;
	// Static so the bridge's Runnable can reach it; each run of findViews replaces it with the
	// newest activity's view.
	private static WebView mianWebview;

	private String mStartUrl;
	private SSTittleBar mMainTitle;
	
	private User user;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.acitivty_score_mall_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		isStart = false;
		mMainTitle = (SSTittleBar) findViewById(R.id.score_mall_title);
		mMainTitle.setTitle(getString(R.string.tab_score), true);
		isStart = false;
		mianWebview = (WebView) findViewById(R.id.mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings webSettings = mianWebview.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Page script reaches the WebAppInterface methods through the global name "jsObj".
		mianWebview.addJavascriptInterface(new WebAppInterface(ScorePurchaseActivity.this), "jsObj");
		mianWebview.setWebViewClient(new MyWebViewClient());
		// Replaces the plain WebChromeClient set a few lines above; onJsAlert only defers to the
		// default handling.
		mianWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		BaseApplication base = (BaseApplication) getApplication();
		user = base.getUser_2();
		userId = base.getUser_2().getId();
		// A logged-in user gets their id in the URL, and that URL is also saved under "mUrl".
		// Otherwise history is cleared and the id parameter is left empty.
		if (user.isLogged()) {
			mUrl = "https://www.mall-site.example/wechat/mall/home/androidAPP?userId=" + userId;
			ExPerference.getInstance(this).putString("mUrl", mUrl);
		}else{
			mianWebview.clearHistory();
			mUrl = "https://www.mall-site.example/wechat/mall/home/androidAPP?userId=";
		}
		mianWebview.loadUrl(mUrl);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!ExIs.getInstance().isEmpty(url)) {
				if (!isStart) {
					isStart = true;
					Intent it = new Intent(ScorePurchaseActivity.this,ScoreMallWebActivity.class);
					it.putExtra("url", url);
					startActivity(it);
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			WebSettings webSettings = view.getSettings();
			webSettings.setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

		}
	}

	public class WebAppInterface {
		Context mContext;
		/**
		 * Read once, when the bridge is built in findViews, so a login that happens later is not
		 * seen by this instance.
		 */
		BaseApplication base = (BaseApplication) getApplication();
		User user = base.getUser_2();
		String userId = base.getUser_2().getId();
		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public String AndroidAPPType() {
			// Returns a fixed marker the page can check to detect that it runs inside the Android
			// app.
			return "AndroidAPPType";
		}

		@JavascriptInterface
		public void AndroidAPPlogin() {
			if (user.isLogged()) {

				// JavascriptInterface methods run on a WebView background thread, so the
				// javascript: load is posted to the view's UI thread.
				mianWebview.post(new Runnable() {

					@Override
					public void run() {
						mianWebview
								.loadUrl("javascript:androidCallBack('" + userId
										+ "')");
					}
				});

			}else{
				// Set before leaving so the link interception does not also open the mall page.
				isStart = true;
				Intent i = new Intent(ScorePurchaseActivity.this,
						LoginActivity.class);
				startActivity(i);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's own history first and leaves the activity only when
		// that history is empty.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mianWebview.canGoBack()) {
			mianWebview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
