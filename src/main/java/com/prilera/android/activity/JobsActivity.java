/*
 * Shows a recruitment page in a WebView. onCreate sets up the WebView with JavaScript and
 * cache-first loading, then initData sends request "125" through Volley only when the network is
 * connected. On an error code of -1 the "content" HTML goes through replaceImgSrc with
 * DataHandler.DOMAIN and is loaded with that domain as base URL. Any other code, or a failed
 * request, is only logged, and the page stays empty.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

//招聘页面
@SuppressLint("SetJavaScriptEnabled")
public class JobsActivity extends BaseActivity {

	private WebView mWebview;
	private WebSettings settings;

	private String Jobs;	//招聘内容

	private RequestQueue requen;
	private Map<String, String> paraMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jobs);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, Integer.valueOf(R.string.jobs_title), true, 0, R.string.tv_back, 0);

		// initView must run first so mWebview exists before any reply tries to load into it.
		initView();
		initData();

	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A cached copy is used whenever one exists, even an expired one, and the network only
		// when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

	}

	void initData() {
		requen = Volley.newRequestQueue(this);

		paraMap = DataHandler.getNewParameters(this, "125");
		// Without a connection only a toast is shown and no request is sent; nothing retries it
		// later.
		if( ! DataHandler.isNetworkConnected(this) ){
			ToastManager.show(this, "无法连接到网络");
		}else{
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("招贤纳士---" + response.toString());

			try {
				int error = response.getInt("error");
				if( error == -1 ){
					Jobs = response.getString("content");
					// The base URL lets relative links and images in the HTML resolve against
					// DOMAIN.
					mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(Jobs, DataHandler.DOMAIN), "text/html", "utf-8", null);
				}else{
					// Non-success codes are routed to errListen, which only logs the message.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				// A reply without "error" or "content" throws JSONException, which ends here.
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Loads every URL other than tel: links in the same view; tel: links are dropped, and
	 * returning true always stops the default handling.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}

	}

}
