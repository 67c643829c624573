/*
 * Shows a web page inside an SDK dialog. newInstance stores the url, title and JavaScript flag in
 * the fragment arguments, and initArgument reads them back. initView sets the title, wires the
 * back button and loads the url in the WebView with JavaScript on or off as asked. open() is the
 * shortcut with an empty title and JavaScript off.
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * A web page inside the SDK dialog (protocol pages, carrier agreements).
 */
public class BrowserFragment extends BaseFragment<Object, BasePresenter> {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_JS = "key_js";

    private String url;
    private String title;
    private boolean javaScript;

    /**
     * Keeping the values in the arguments Bundle, rather than in fields, lets Android restore them
     * when it recreates the fragment.
     */
    public static BrowserFragment newInstance(String url, String title, boolean javaScript) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_JS, javaScript);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the page in a dialog of its own.
     */
    public static void open(String url) {
        new DialogHelper(newInstance(url, "", false)).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_browser";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // With no arguments this returns false and leaves url, title and javaScript unset.
        if (arguments == null) {
            return false;
        }
        url = arguments.getString(KEY_URL);
        title = arguments.getString(KEY_TITLE);
        javaScript = arguments.getBoolean(KEY_JS);
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_browser_title")).setText(title);
        findViewById("lg_browser_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        WebView webView = findViewById("lg_browser_web_view");
        webView.getSettings().setJavaScriptEnabled(javaScript);
        // Setting a plain WebViewClient keeps links the page follows loading inside this WebView
        // instead of handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
    }
}
