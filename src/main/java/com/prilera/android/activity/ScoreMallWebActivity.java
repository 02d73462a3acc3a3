/*
 * Shows the score mall web page whose URL comes from the intent extra "url", inside a title bar
 * with a back button. Leaving through the title back button, or through a key press the web
 * history does not use, clears the static isStart flags on ScoreMallFragment and
 * ScorePurchaseActivity. The page runs JavaScript, is loaded without the cache, and is cancelled
 * on any SSL error.
 */
package com.prilera.android.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilera.android.R;
import com.prilera.android.fragment.ScoreMallFragment;
import com.prilera.android.widget.SSTittleBar;

public class ScoreMallWebActivity extends BaseActivity {
	private SSTittleBar mMainTitle;
	private WebView mianWebview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so findViews can find the title bar and WebView.
		setContentView(R.layout.acitivty_score_mall_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		mMainTitle = (SSTittleBar) findViewById(R.id.score_mall_title);
		mMainTitle.getBackgroundTitle().setVisibility(View.VISIBLE);
		mMainTitle.getBack().setVisibility(View.VISIBLE);
		mMainTitle.getBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// These shared static flags are reset before finishing.
				ScoreMallFragment.isStart = false;
				ScorePurchaseActivity.isStart = false;
				finish();
			}
		});
		mMainTitle.setTitle(getString(R.string.tab_score),true);
		mianWebview = (WebView) findViewById(R.id.mianWebview);
		mianWebview.requestFocusFromTouch();
		WebSettings webSettings = mianWebview.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mianWebview.setWebChromeClient(new WebChromeClient());
		// The page is always fetched from the network, never from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mianWebview.setWebViewClient(new WebViewClient(){
		   @Override
		   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			   // Any certificate error cancels the load, so the page does not open.
			   handler.cancel();
		    }
		  });
		// Appending "" turns a missing extra into the string "null".
		String	url = getIntent().getStringExtra("url")+ "";
		mianWebview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web history first and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mianWebview.canGoBack()) {
			mianWebview.goBack();
			return true;
		}
		// The flags are cleared for every key press not consumed above, not only for back.
		ScoreMallFragment.isStart = false;
		ScorePurchaseActivity.isStart = false;
		return super.onKeyDown(keyCode, event);
	}

}
