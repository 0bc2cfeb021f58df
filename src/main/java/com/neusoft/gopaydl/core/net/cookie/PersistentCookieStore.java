/*
 * Keeps cookie values in a private cookies preference file, keyed by host, a bar and the cookie
 * name. It returns them per host as name=value strings for Cookie headers.
 */
package com.neusoft.gopaydl.core.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cookie 存储，保存在 SharedPreferences 中，按主机区分，应用重启后仍有效
 */
public class PersistentCookieStore {

    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    /**
     * 保存服务器设置的 Cookie；过期的 Cookie 被删除
     */
    public void add(String host, HttpCookie cookie) {
        // Only the name and value are kept, and domain, path and expiry are dropped. A kept cookie
        // therefore stays until an expired one of the same name arrives.
        String key = host + "|" + cookie.getName();
        if (cookie.hasExpired()) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, cookie.getValue()).apply();
        }
    }

    /**
     * 该主机的全部 Cookie，形如 name=value
     */
    public List<String> get(String host) {
        List<String> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Matches on the host plus the bar as a prefix. Key api.x.org|SID with value abc gives
            // SID=abc, while host x.org does not match it.
            if (entry.getKey().startsWith(host + "|")) {
                cookies.add(entry.getKey().substring(host.length() + 1) + "=" + entry.getValue());
            }
        }
        return cookies;
    }
}
