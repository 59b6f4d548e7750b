package com.norritec.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.norritec.passmate.MyLangCompat;

/** Shows the asset page named by the "html" extra under the "Title" extra. */
public class Activity_webview extends MyLangCompat {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("Title"));
        webView.loadUrl("file:///android_asset/" + extras.getString("html"));
    }
}
