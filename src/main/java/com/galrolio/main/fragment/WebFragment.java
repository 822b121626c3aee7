/*
 * Loads one URL, passed in as an argument, into a WebView with JavaScript, DOM storage and file
 * access turned on, and fits wide pages to the screen. Every link navigation stays inside this
 * WebView, each page start sets a JavaScript flag, and any SSL error cancels the load.
 */
package com.galrolio.main.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrolio.core.base.BaseFragment;
import com.galrolio.main.R;

public class WebFragment extends BaseFragment {

    WebView webView;
    String url;

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_web;
    }

    @Override
    public void initViewAndData() {
        url = getArguments().getString("url");
        webView = getView().findViewById(R.id.wv_content);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings
                .LayoutAlgorithm.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists from API 21 on; older versions keep the platform
            // default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // lets the page know it is shown inside the app
                webView.evaluateJavascript("javascript:var appMark = 1",null);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of a page whose certificate check fails; nothing is
                // shown to the user here.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every link in this WebView instead of handing
                // it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Loading starts only after the client is set, so the first page also gets the flag and
        // the SSL handling.
        webView.loadUrl(url);
    }

}
