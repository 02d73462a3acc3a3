/*
 * Shows one news article fetched from the server. onCreate opens a loading dialog and sets the
 * title from the "name" extra or a default string. It then requests parameter set "129" for the
 * "id" extra through a queue whose HTTP client keeps cookies in PreferencesCookieStore. A success
 * reply is parsed into NewsDetail, completed with the nested timestamp and a read count passed in
 * by the calling screen, and handed to initView. initView fills the text views and loads the
 * article HTML into the WebView. The loading dialog closes when the page finishes loading or when
 * the request fails.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.NewsDetail;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.PreferencesCookieStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

	private RequestQueue requen;

	private WebView mWebview;

	private WebSettings settings;

	private LinearLayout ll;

	private TextView newsKeyWords;

	private TextView newsReadTimes;

	private Dialog loadDialog;

	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		/**
		 * 进度条
		 */
		loadDialog = UIManager.getLoadingDialog(this,
				R.string.dialog_loading_web);
		// Cancelable, so back dismisses it even when no success or error callback closes it.
		loadDialog.setCancelable(true);
		loadDialog.show();

		String name = getIntent().getStringExtra("name");
		if (name != null) {
			TitleManager.showTitle(this, null, name, true, 0, R.string.tv_back,
					0);
		} else {
			TitleManager.showTitle(this, null, R.string.news_detail_tile, true,
					0, R.string.tv_back, 0);
		}

		Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {

					// -2 means the token has expired, and the login dialog is shown instead of the
					// article.
					if (JSONManager.getError(response) == -2) { // token 失效
						UIManager.getLoginDialog(NewsDetailActivity.this,
								R.string.please_login_expired);
					} else { // 返回正确
						// Only -1 counts as success; any other code leaves the screen unchanged.
						if (response.getInt("error") == -1) {
							// 将数据通知更新UI
							NewsDetail naid = JSON.parseObject(
									response.toString(), NewsDetail.class);
							// The timestamp sits in a nested "time" object whose own "time" field
							// holds milliseconds.
							naid.setMillTime(response
									.getJSONObject("time")
									.getLong("time"));
							naid.setRead_count(getIntent().getStringExtra(
									"read_times"));// 阅读次数从前一个页面带过来
							initView(naid);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// 网络加载错误时
		Response.ErrorListener err = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadDialog.dismiss();
				Toast.makeText(NewsDetailActivity.this, "网络不给力",
						Toast.LENGTH_SHORT).show();
			}
		};

		// A missing extra stays null, and String.valueOf then sends the text "null" as the id.
		id = getIntent().getStringExtra("id");
		// Built once and reused, so every request shares the same cookie-backed client.
		requen = getRequestQueue();
		Map<String, String> mp = DataHandler.getNewParameters(this, "129");
		mp.put("id", String.valueOf(id));
		L.d("id  isi " + id);
		JsonObjectRequest jor = new JsonObjectRequest(
				DataHandler.getBuildUrl2(mp), null, response, err);
		requen.add(jor);
	}

	@SuppressLint("SetJavaScriptEnabled")
	void initView(NewsDetail naid) {
		TextView token = (TextView) findViewById(R.id.news_title);
		token.setText(naid.getTitle());
		TextView time = (TextView) findViewById(R.id.news_time);
		// Year, month and day joined by colons, with month and day padded to two digits.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy:MM:dd");
		time.setText(sd.format(new Date(naid.getMillTime())));
		TextView author = (TextView) findViewById(R.id.news_author);
		author.setText(getString(R.string.news_author, naid.getAuthor()));
		newsKeyWords = (TextView) findViewById(R.id.news_key_words);
		newsReadTimes = (TextView) findViewById(R.id.news_read_times);
		newsKeyWords.setText(naid.getKeywords());
		newsReadTimes.setText(String.valueOf(naid.getRead_count()));

		mWebview = (WebView) findViewById(R.id.news_content);
		// Using DataHandler.DOMAIN as the base URL lets relative image and link paths in the HTML
		// resolve against the server.
		mWebview.loadDataWithBaseURL(DataHandler.DOMAIN, naid.getContent(),
				"text/html", "utf-8", null);
		settings = mWebview.getSettings();
		// SINGLE_COLUMN fits the content to the screen width without sideways scrolling.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptEnabled(true);// 支持JS
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached resources are used even when stale, and the network is used only for what is not
		// cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebview.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The success-path dismiss of the loading dialog.
			loadDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every other link opens inside this WebView. Links containing tel: anywhere are
			// consumed without any action, because true is returned either way.
			if (url.indexOf("tel:") < 0) {
				view.loadUrl(url);
			}
			return true;
		}

	}

	private RequestQueue getRequestQueue() {
		if (requen == null) {
			// The cookie store is attached to the Apache client, so cookies saved in preferences
			// go out with the request and any new ones are kept.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore = new PreferencesCookieStore(this);
			httpclient.setCookieStore(cookieStore);
			// Volley then runs its requests through that client instead of its default stack.
			HttpStack httpStack = new HttpClientStack(httpclient);
			requen = Volley
					.newRequestQueue(getApplicationContext(), httpStack);
		}
		return requen;
	}

}
