package com.neusoft.sdk.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.si.base.net.error.NetErrorKind;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on the body of a successful answer, or the kind and message of a
 * failure. The class or type reference names the body's type, which ISRestAdapter's converter reads.
 */
public abstract class ISCallback<T> implements Callback<T> {

    private final Context context;

    public ISCallback(Context context, Class<T> clazz) {
        this.context = context;
    }

    public ISCallback(Context context, TypeReference<T> typeReference) {
        this.context = context;
    }

    public abstract void onSuccess(int statusCode, T body);

    public abstract void onFailure(NetErrorKind kind, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.code(), response.body());
            return;
        }
        String message = response.message();
        try {
            if (null != response.errorBody()) {
                message = response.errorBody().string();
            }
        } catch (IOException e) {
            // keeps the status text
        }
        onFailure(401 == response.code() ? NetErrorKind.AUTH : NetErrorKind.HTTP, message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(NetErrorKind.NET, context.getString(R.string.msg_error_iscallback_net_failed));
    }
}
