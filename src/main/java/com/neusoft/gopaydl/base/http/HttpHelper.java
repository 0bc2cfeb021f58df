/*
 * Returns the three server base addresses from string resources, so a server changes in the
 * resources and not in code. Each call needs a non-null Context.
 */
package com.neusoft.gopaydl.base.http;

import android.content.Context;

import com.neusoft.gopaydl.R;

/**
 * 服务器地址，读自设置 (res/values/ecard.xml)
 */
public class HttpHelper {

    /**
     * 业务服务器
     */
    public static String loadBaseHttpUrl(Context context) {
        return context.getString(R.string.base_http_url);
    }

    /**
     * 互动页面服务器
     */
    public static String loadCmclHttpUrl(Context context) {
        return context.getString(R.string.cmcl_http_url);
    }

    /**
     * 网上大厅服务器
     */
    public static String loadNetHallHttpUrl(Context context) {
        return context.getString(R.string.net_hall_http_url);
    }
}
