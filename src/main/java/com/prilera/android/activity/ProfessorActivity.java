/*
 * Loads the platform's expert-adviser page into a WebView under DataHandler.DOMAIN.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.TitleManager;

/**
 * 专家顾问：显示平台的 professor.html 页面
 */
public class ProfessorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jobs);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.professor_title, true, 0, R.string.tv_back, 0);
		WebView web = (WebView) findViewById(R.id.mWebview);
		// A plain WebViewClient keeps link navigation inside this WebView rather than opening an
		// external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(DataHandler.DOMAIN + "/public/appWebView/professor.html");
	}
}
