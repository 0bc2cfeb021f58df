/*
 * Stand-in for the web container library com.neusoft.si.j2clib.webview, which no registry serves:
 * the container's web view, which keeps the pages it opens and carries the JavaScript bridge.
 */
package com.neusoft.si.j2clib.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.hyy.jsbridge.HyyBridgeWebView;

public class TenWebView extends HyyBridgeWebView {

    public TenWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
    }

    public TenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
