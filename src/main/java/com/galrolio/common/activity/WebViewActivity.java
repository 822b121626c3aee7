package com.galrolio.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrolio.common.Constants;
import com.galrolio.common.R;

/**
 * Shows a web page (user agreement, privacy policy, online customer service) in the app, in a
 * WebView with JavaScript and DOM storage on; links open in the same WebView and the page title
 * becomes the screen title.
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    /**
     * from names the calling screen (Constants.LOGIN_ACT, Constants.ABOUT_US or ""); the page shows
     * the same way for each.
     */
    public static void forward(Context context, String url, String from) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(Constants.URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
