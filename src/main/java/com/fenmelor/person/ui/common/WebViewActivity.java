package com.fenmelor.person.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenmelor.common.base.BaseActivity;
import com.fenmelor.person.R;
import com.fenmelor.person.config.BusProvider;
import com.fenmelor.person.ui.pay.PayJsInterface;
import com.fenmelor.person.ui.pay.event.PayEvent;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a web page at the "url" extra; links stay inside the page, and Back walks the page's
 * history before leaving.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    /**
     * The address travels in the "url" extra, which onCreate reads back.
     */
    public static void newInstance(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The setup shared by every web page of the app: JavaScript and DOM storage on, links loaded
     * in the same view, and the "app" interface through which a page starts a payment.
     */
    public static void initWebView(WebView webView, final Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // Pages reach this object as window.app, so the web side must use the name "app".
        webView.addJavascriptInterface(new PayJsInterface(activity), "app");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // Registered before the page loads, so a payment that finishes while the page is open
        // reloads it.
        BusProvider.getInstance().register(this);
        initWebView(webView, this);
        // The page's title is this screen's title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Needs an action bar: getSupportActionBar() returning null would throw here.
                getSupportActionBar().setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * A finished payment changes the order, so the page is loaded again.
     */
    @Subscribe
    public void onPayEvent(PayEvent payEvent) {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back walks back through the page history first and closes the screen only when there is
        // none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no PayEvent reaches a destroyed WebView.
        BusProvider.getInstance().unregister(this);
    }
}
