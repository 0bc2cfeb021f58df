/*
 * Builds a Retrofit service for one base URL. Its HTTP client adds stored cookies and an
 * Authorization header to each request and stores the cookies the server sets. Call the optional
 * setters, then create. The client reads the adapter's fields on every request, so a setter called
 * after create still affects later calls.
 */
package com.neusoft.gopaydl.base.net;

import android.content.Context;

import com.neusoft.gopaydl.base.utils.LogUtil;
import com.neusoft.gopaydl.base.utils.StrUtil;
import com.neusoft.gopaydl.core.net.cookie.PersistentCookieStore;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * 网络接口适配器：为 url 创建 Retrofit 接口，可带 Cookie 存储与认证头
 */
public class NRestAdapter<T> {

    private final Context context;
    private final String url;
    private final Class<T> service;
    private PersistentCookieStore cookieStore;
    private String authenticator;

    public NRestAdapter(Context context, String url, Class<T> service) {
        this.context = context;
        this.url = url;
        this.service = service;
    }

    /**
     * 请求带上并保存 cookieStore 中的 Cookie
     */
    public NRestAdapter<T> setCookie(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * 作为 Authorization 头发送
     */
    public NRestAdapter<T> setAuthenticator(String authenticator) {
        this.authenticator = authenticator;
        return this;
    }

    /**
     * 接口实例；地址为空或接口无效时为 null
     */
    public T create() {
        // A null context or an empty URL returns null instead of throwing, so callers must check
        // for null.
        if (null == context || StrUtil.isEmpty(url)) {
            return null;
        }
        try {
            return new RestAdapter.Builder()
                    .setEndpoint(url)
                    .setClient(new HeaderClient(new UrlConnectionClient()))
                    .build()
                    .create(service);
        } catch (RuntimeException e) {
            // Builder errors, such as a service class that is not an interface, are logged and
            // give null.
            LogUtil.e(NRestAdapter.class, e.getMessage());
            return null;
        }
    }

    /**
     * 加上 Cookie 与认证头，并保存响应中的 Cookie
     */
    private class HeaderClient implements Client {

        private final Client client;

        HeaderClient(Client client) {
            this.client = client;
        }

        @Override
        public Response execute(Request request) throws IOException {
            // Cookies are stored and looked up by host alone, so all paths and ports of one host
            // share them.
            String host = URI.create(request.getUrl()).getHost();
            // Copies the headers into a new list before adding to it, so the original request's
            // headers are left unchanged.
            List<Header> headers = new ArrayList<>(request.getHeaders());
            if (null != cookieStore) {
                // Each stored cookie goes in its own Cookie header, for example SID=abc.
                for (String cookie : cookieStore.get(host)) {
                    headers.add(new Header("Cookie", cookie));
                }
            }
            if (null != authenticator) {
                headers.add(new Header("Authorization", authenticator));
            }
            Response response = client.execute(
                    new Request(request.getMethod(), request.getUrl(), headers, request.getBody()));
            if (null != cookieStore) {
                for (Header header : response.getHeaders()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                        // One Set-Cookie value can hold several cookies. Each is stored, and an
                        // expired one deletes the stored value.
                        for (HttpCookie cookie : HttpCookie.parse(header.getValue())) {
                            cookieStore.add(host, cookie);
                        }
                    }
                }
            }
            return response;
        }
    }
}
