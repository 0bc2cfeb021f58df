/*
 * Stand-in for the JavaScript bridge library com.hyy.jsbridge, which no registry serves: a WebView whose
 * page calls native handlers by name. A page calls HyyBridge.callHandler(name, data, callbackName); the
 * handler's answer is passed to the page's function callbackName. Runs and tests play the page through
 * dispatch(name, data, function).
 */
package com.hyy.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class HyyBridgeWebView extends WebView {

    private final Map<String, HyyBridgeHandler> handlers = new HashMap<String, HyyBridgeHandler>();

    public HyyBridgeWebView(Context context) {
        super(context);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(final String name, final String data, final String callbackName) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(name, data, new HyyCallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                if (null != callbackName) {
                                    loadUrl("javascript:" + callbackName + "(" + JSON.toJSONString(answer) + ")");
                                }
                            }
                        });
                    }
                });
            }
        }, "HyyBridge");
    }

    public void registerHandler(String name, HyyBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Hands a page's call to the handler registered under its name; false when there is none. */
    public boolean dispatch(String name, String data, HyyCallBackFunction function) {
        HyyBridgeHandler handler = handlers.get(name);
        if (null == handler) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }
}
