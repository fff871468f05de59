package com.norletor.pretouch.utils.net.api;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The file host's uploads and deletes (base address: Constants.UPLOAD_BASE_URI, the config's
 * fileUpdateUrl). See notes/contracts.md for what the server answers.
 */
public interface UploadApi {

    /**
     * The AI-object removal: the multipart image and mask, with Basic auth; the reply is the
     * resulting image.
     */
    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Body MultipartBody body);

    /**
     * Stores a file: multipart parts uuid (the stored path, "<user hash>/<name>"), folder, file
     * (the type: img/json/txt) and file (the content, with its name). The reply is JSON
     * {"key": stored key, "presignedUrl": address to read it}.
     */
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body MultipartBody body);

    /**
     * The same upload to "upload" under the base address.
     */
    @POST("upload")
    Observable<ResponseBody> uploadFile(@Body MultipartBody body);

    /**
     * Deletes the stored file whose key is "PhotoRetouch/<user hash>/<name>".
     */
    @DELETE
    Observable<ResponseBody> deleteFile(@Url String url, @Query("key") String key);
}
