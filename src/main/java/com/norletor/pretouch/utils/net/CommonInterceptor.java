/*
 * An OkHttp interceptor that adds the app version and platform headers to every outgoing request,
 * then passes it on down the chain.
 */
package com.norletor.pretouch.utils.net;

import androidx.annotation.NonNull;

import com.norletor.pretouch.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Headers every request of the app carries: who sends it.
 */
public class CommonInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // header() replaces any existing value with the same name instead of adding a second one.
        return chain.proceed(chain.request().newBuilder()
                .header("appVersion", BuildConfig.VERSION_NAME)
                .header("platform", "android")
                .build());
    }
}
