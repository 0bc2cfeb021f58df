/*
 * Stand-in for the web container library com.neusoft.si.j2clib.webview, which no registry serves:
 * one view of the container, a web view that loads the page of its settings ("url") and registers the
 * native methods that the page calls.
 */
package com.neusoft.si.j2clib.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.inters.J2CContainerInterface;

public class TenView extends FrameLayout {

    /** When set, back presses are left to the container's own handling. */
    public boolean BACK_REPLACE_FLAG = false;

    private J2CContainerInterface container;
    private Context mContext;
    private TenWebView tenWebView;

    public TenView(J2CContainerInterface j2CContainerInterface, Context context, JSONObject jsonObject) {
        super(context);
        init(j2CContainerInterface, context, jsonObject);
    }

    public TenView(Context context) {
        super(context);
        init(null, context, null);
    }

    public TenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, context, null);
    }

    private void init(J2CContainerInterface j2CContainerInterface, Context context, JSONObject jsonObject) {
        container = j2CContainerInterface;
        mContext = context;
        tenWebView = genAndInitWebview(LayoutInflater.from(context));
        addView(tenWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        registerNativeMethod4J2C();
        if (null != jsonObject && null != jsonObject.getString("url")) {
            tenWebView.loadUrl(jsonObject.getString("url"));
        }
    }

    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        return new TenWebView(mContext);
    }

    /** Registers the native methods that the page may call; this view has none of its own. */
    protected void registerNativeMethod4J2C() {
    }

    public TenWebView getTenWebView() {
        return tenWebView;
    }

    public Context getmContext() {
        return mContext;
    }

    /** Goes back in the page's history, or closes the container. */
    public void tellBackPressed() {
        if (tenWebView.canGoBack()) {
            tenWebView.goBack();
        } else if (null != container) {
            container.closeContainer();
        }
    }
}
