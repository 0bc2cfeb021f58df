/*
 * Adapts Retrofit's raw-response callback to a typed one. success reads the whole body as UTF-8
 * text and turns it into T with a shared Jackson mapper. failure turns a RetrofitError into an
 * HTTP status, a business code and a message. Subclasses implement onSuccess and onFailure, and
 * each Retrofit outcome ends in exactly one of them.
 */
package com.neusoft.gopaydl.base.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * 网络回调：以给定类型解析响应体。空响应体为 null，String 类型为响应文本。
 * 服务器错误带服务器的业务码 (code) 与信息 (message)；
 * 没有响应的失败为 ERROR_NETWORK，无法解析的响应为 ERROR_DATA，二者都在 -9..9 之外。
 */
public abstract class NCallback<T> implements Callback<Response> {

    /** 网络不通、超时等，没有响应 */
    public static final int ERROR_NETWORK = -100;
    /** 响应无法解析 */
    public static final int ERROR_DATA = -101;

    /**
     * One mapper is shared by all callbacks, and it ignores unknown JSON properties, so extra
     * server fields don't break parsing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final JavaType type;

    public NCallback(Context context, TypeReference<T> typeReference) {
        this.type = MAPPER.getTypeFactory().constructType(typeReference);
    }

    public NCallback(Context context, Class<T> clazz) {
        this.type = MAPPER.getTypeFactory().constructType(clazz);
    }

    public abstract void onSuccess(int statusCode, List<Header> headers, T response);

    public abstract void onFailure(int statusCode, List<Header> headers, int errorCode,
                                   String responseString, Throwable throwable);

    @Override
    public void success(Response response, Response ignored) {
        String text;
        T body;
        try {
            text = read(response);
            // A missing or empty body gives null. When T is String the raw text is passed through,
            // so a body of OK arrives as "OK" rather than failing as JSON. Any other type is
            // parsed from JSON.
            body = null == text || text.isEmpty() ? null
                    : type.getRawClass() == String.class ? (T) text
                    : MAPPER.<T>readValue(text, type);
        } catch (IOException e) {
            // A read or parse error goes out as ERROR_DATA with the real HTTP status, so a 200
            // with malformed JSON still reaches onFailure.
            onFailure(response.getStatus(), response.getHeaders(), ERROR_DATA, e.getMessage(), e);
            return;
        }
        onSuccess(response.getStatus(), response.getHeaders(), body);
    }

    @Override
    public void failure(RetrofitError error) {
        Response response = error.getResponse();
        if (null == response) {
            onFailure(0, null, ERROR_NETWORK, error.getMessage(), error);
            return;
        }
        int code = response.getStatus();
        String message = null;
        try {
            message = read(response);
            // A JSON body with a code field replaces the HTTP status: a 500 carrying
            // {"code":1001,"message":"x"} reports 1001 and x. Without that field, or if parsing
            // throws, the HTTP status and the raw text remain.
            JsonNode node = MAPPER.readTree(message);
            if (node.has("code")) {
                code = node.get("code").asInt();
                message = node.path("message").asText(null);
            }
        } catch (IOException | RuntimeException e) {
            // 不是业务错误的 JSON：以 HTTP 状态码与响应文本报告
        }
        onFailure(response.getStatus(), response.getHeaders(), code, message, error);
    }

    private static String read(Response response) throws IOException {
        if (null == response.getBody()) {
            return null;
        }
        InputStream in = response.getBody().in();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at end of stream. The bytes are decoded once at the end, so
        // UTF-8 characters split across buffers stay intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
