/*
 * Shows the management team page. init sets up the WebView and queues a JSON request built from
 * the "78" parameter set. On success, the first element of the reply's content array goes through
 * replaceImgSrc with DataHandler.DOMAIN and is loaded as HTML, with that domain as the base URL.
 * Any failure is only logged.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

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

public class ManagerTeamActivity extends BaseActivity {
	private RequestQueue requen;
	private WebView manger_team_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_manger_team);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.manager_title, true, 0, R.string.tv_back, 0);
		init();
	}

	@Override
	protected void findViews() {
		super.findViews();
		// The WebView must be found here before init runs, because init reads its settings.
		manger_team_webView = (WebView) findViewById(R.id.manger_team_webView);
	}

	/** 管理团队网络返回的JsonObject */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("管理团队---"+response.toString());
			try {

				// An error value of -1 marks success; any other value is passed to errListen,
				// which only logs.
				if (response.getInt("error") == -1) {
					// Only the first element of content is used; an empty array throws and lands
					// in the catch below.
					String content = response.getJSONArray("content").get(0).toString();
					// Using DOMAIN as the base URL lets relative links in the HTML resolve against
					// that domain.
					manger_team_webView.loadDataWithBaseURL(DataHandler.DOMAIN, replaceImgSrc(content, DataHandler.DOMAIN), "text/html", "utf-8", null);
					System.out.println(replaceImgSrc(content, DataHandler.DOMAIN)+"----replaceImgSrc---");
				} else {
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: "+error.getMessage());
		}
	};

	@Override
	public void init() {
		requen = Volley.newRequestQueue(this);
		// With no network, a toast is shown and neither the WebView settings nor the request are
		// applied.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			//设置web视图的属性
			WebSettings settings = manger_team_webView.getSettings(); 
			settings.setJavaScriptEnabled(true); 
			settings.setJavaScriptCanOpenWindowsAutomatically(true); 
			// Uses cached resources when present, even if expired, and the network otherwise.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			//设置交互数据
			Map<String, String> mtMap = DataHandler.getNewParameters(this, "78");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(mtMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}
}
