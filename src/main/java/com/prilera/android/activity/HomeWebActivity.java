/*
 * Displays a web page whose address comes from the "url" intent extra. findViews configures the
 * WebView with JavaScript, zoom, wide viewport and no caching, then loads the page. onKeyDown
 * makes the back key walk back through the page history before leaving the activity.
 */
package com.prilera.android.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilera.android.R;

public class HomeWebActivity extends BaseActivity{
    
    private static final String TAG = "WebViewActivity";
    private WebView mianWebview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acitivty_mainwebview);
        super.onCreate(savedInstanceState);
        

    }

    @Override
    protected void findViews() {
        super.findViews();

        mianWebview = (WebView) findViewById(R.id.mianWebview);
            // webview 加载显示
        mianWebview.requestFocusFromTouch();

        WebSettings localWebSettings = mianWebview.getSettings();
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        localWebSettings.setLoadWithOverviewMode(true);// 载入页面大小自适应
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setUseWideViewPort(true);// 大视野使能
        localWebSettings.setSupportZoom(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mianWebview.setWebChromeClient(new WebChromeClient());
        // Caching is off, so each load fetches the page from the network.
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mianWebview.setWebViewClient(new WebViewClient(){
            
            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled instead of proceeding.
                handler.cancel();
            }
        });

        // A missing extra becomes the string "null" through the concatenation.
        mianWebview.loadUrl("" + getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists; otherwise the default back handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mianWebview.canGoBack()) {
            mianWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
