/*
 * Sets up its WebView in initView only; the other two hooks stay empty.
 */
package com.fenbelix.manhua.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbelix.manhua.R;
import com.fenbelix.manhua.base.BaseToolbarActivity;

/**
 * Shows the web page at the address in extra "comicItemUrl".
 */
public class ComicWebViewActivity extends BaseToolbarActivity {

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on before loading, so the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("comicItemUrl"));
    }

    @Override
    protected void initListener() {
    }
}
