package com.neusoft.gopaydl.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A banner's or notice's page: the AdContentUrl extra under the title extra.
 */
public class AdContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("AdContentUrl"));
    }
}
