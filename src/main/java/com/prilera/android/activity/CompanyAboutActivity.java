/*
 * Fetches an HTML company introduction from the server and shows it in a WebView. initView turns
 * on JavaScript and cache-first loading, then initData checks the network and queues one request.
 * successLisen takes the first string of the "content" array, rewrites its image sources against
 * DataHandler.DOMAIN and loads it; any non-success answer goes to errListen, which only logs.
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

@SuppressLint("SetJavaScriptEnabled")
public class CompanyAboutActivity extends BaseActivity {
	private WebView mWebview;
	private String CompanyAbout;// 公司介绍
	private WebSettings settings;// 设置

	private RequestQueue requen;
	private Map<String, String> paraMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_company);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(this, null, R.string.company_title, true, 0,
				R.string.tv_back, 0);

		initView();
		initData();

	}

	void initView() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		// 设置运行js执行
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Uses a cached copy when one exists, even if stale, and goes to the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

	}

	void initData() {

		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters(this, "77");

		// With no connection only a toast is shown and no request is queued, so the page stays
		// empty.
		if (!DataHandler.isNetworkConnected(this)) {

			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest js = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(js);
		}

	}
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());

		}
	};
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject obj) {
			L.v("公司介绍---" + obj.toString());
			if (obj.optInt("error") == -1) {
				CompanyAbout = obj.optJSONArray("content").optString(0);
				// 显示介绍
				mWebview.loadDataWithBaseURL(DataHandler.DOMAIN,
						replaceImgSrc(CompanyAbout, DataHandler.DOMAIN),
						"text/html", "utf-8", null);
				System.out.println(replaceImgSrc(CompanyAbout,
						DataHandler.DOMAIN)
						+ "----replaceImgSrc---");

			} else {
				// Server-side errors are routed to the same log-only handler as network errors.
				errListen.onErrorResponse(new VolleyError("请求出现错误"));
			}
		}
	};

	/**
	 * Loads every non-tel: URL inside the same view and returns true; tel: links are consumed
	 * without loading anything.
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
