/*
 * Shows one help article: it reads the topic id from the "Key_id" extra, requests the article with
 * it, and on success renders the HTML body in a WebView along with the title, date, author and
 * keywords. initView must run before initData, because the request parameters use the hp_id read
 * there. A blank body is treated like no data: it gets only a log line and a toast, and the views
 * keep their layout defaults.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.NewsDetail;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帮助中心详情
 */

@SuppressLint("SetJavaScriptEnabled")
public class HelpDesActivity extends BaseActivity {

	private Map<String, String> paraMap;
	private String CompanyAbout;
	private RequestQueue requen;
	// WebView
	private WebView mWebview;
	private WebSettings settings;
	private int hp_id;
	private TextView newsKeyWords;
	private TextView newsReadTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_helpdes);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "帮助中心", true, 0, R.string.tv_back, 0);
		initView();
		initData();

	}

	void initView() {
		Intent intent = getIntent();
		// When the extra is missing, the id falls back to the current value of hp_id, which is
		// still 0 here.
		hp_id = intent.getIntExtra("Key_id", hp_id);
		mWebview = (WebView) findViewById(R.id.mWebview);
		settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Cached resources are used when present, even if expired, and the network is used only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	void initData() {
		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters(this, "76");
		paraMap.put("id", hp_id + "");
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(paraMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	/**
	 * Loads every URL except tel: links in the same view; it returns true either way, so tel:
	 * links are consumed without any action.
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
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("公司介绍---" + response.toString());
			try {
				// Uses the same codes as the list screen: -2 opens the login-expired dialog and
				// "error" -1 means success.
				if (JSONManager.getError(response) == -2) {
					UIManager.getLoginDialog(HelpDesActivity.this,
							R.string.please_login_expired);
				} else if (response.getInt("error") == -1) {
					NewsDetail naid = JSON.parseObject(response.toString(),
							NewsDetail.class);
					CompanyAbout = naid.getContent();

					// The header views are filled only when the body is non-empty.
					if (CompanyAbout.length() > 0) {
						// DataHandler.DOMAIN serves as the base URL so that relative links resolve
						// against it, and replaceImgSrc rewrites the image sources first.
						mWebview.loadDataWithBaseURL(DataHandler.DOMAIN,
								replaceImgSrc(CompanyAbout, DataHandler.DOMAIN),
								"text/html", "utf-8", null);
						TextView title = (TextView) findViewById(R.id.news_title);
						title.setText(naid.getTitle());

						TextView time = (TextView) findViewById(R.id.news_time);
						// The year, month and day are separated by colons here, not dashes.
						SimpleDateFormat sd = new SimpleDateFormat(
								"yyyy:MM:dd");
						time.setText(sd.format(new Date(naid
								.getTime().getTime())));
						TextView author = (TextView) findViewById(R.id.news_author);
						// The author is put into the news_author format string, not shown on its
						// own.
						author.setText(getString(R.string.news_author,
								naid.getAuthor()));

						newsKeyWords = (TextView) findViewById(R.id.news_key_words);
						// The keywords view is hidden when ExIs reports the keywords as empty.
						if (!ExIs.getInstance().isEmpty(naid.getKeywords())) {
							newsKeyWords.setText(naid.getKeywords());
						} else {
							newsKeyWords.setVisibility(View.GONE);
						}
					} else {
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(HelpDesActivity.this, "暂无内容");
					}
				} else {
					// Failure codes other than -2 are only logged, with no toast.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
}
