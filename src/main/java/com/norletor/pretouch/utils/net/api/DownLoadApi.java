package com.norletor.pretouch.utils.net.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads, the reply body as it comes. Served by the config and assets hosts (see
 * notes/contracts.md).
 */
public interface DownLoadApi {

    /**
     * The AI-object config, aidelobject.json under the base address
     * (https://retouch-assets.example/android_config_ch/): JSON with baseUri, uri, name, password.
     */
    @Streaming
    @GET("aidelobject.json")
    Observable<ResponseBody> downloadFile();

    /**
     * Any file, by full address or by a path under the base address.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
