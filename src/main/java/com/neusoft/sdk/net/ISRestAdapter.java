package com.neusoft.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neusoft.commbaiduface.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Makes a Retrofit service for a host. The array commsiface_http maps a host to the address that it
 * is reached at ("host=url"); other hosts are reached over HTTPS.
 */
public class ISRestAdapter<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String host;
    private final Class<T> service;

    public ISRestAdapter(Context context, String host, Class<T> service) {
        this.context = context;
        this.host = host;
        this.service = service;
    }

    /**
     * @return the service, or null when the host gives no usable address
     */
    public T create() {
        String url = "https://" + host + "/";
        for (String item : context.getResources().getStringArray(R.array.commsiface_http)) {
            if (item.startsWith(host + "=")) {
                url = item.substring(host.length() + 1);
            }
        }
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    // Answers reach the callbacks on the main thread, as on a phone.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            MAIN.post(command);
                        }
                    })
                    .build()
                    .create(service);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
