/*
 * Builds Retrofit clients and runs the app's uploads, downloads and deletes through them, each as
 * an RxJava chain that subscribes on a background scheduler and observes on the main thread. Two
 * cached Retrofit instances, one plain and one that also logs full bodies, are shared static state
 * guarded by one lock, and each is rebuilt when a caller passes another base URI or interceptor.
 * The Basic-auth client for the object-removal upload is built fresh on every call. Request bodies
 * come from buildUploadBody or buildImageMultipart, and most public methods hand results and
 * errors to consumers that the caller supplies.
 */
package com.norletor.pretouch;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.norletor.pretouch.b1.AiDelObjectBean;
import com.norletor.pretouch.utils.AiDelObjectUtils;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.net.CommonInterceptor;
import com.norletor.pretouch.utils.net.DownloadInterceptor;
import com.norletor.pretouch.utils.net.NetWorkUtils;
import com.norletor.pretouch.utils.net.ProgressListener;
import com.norletor.pretouch.utils.net.UpLoadProInterceptor;
import com.norletor.pretouch.utils.net.api.DownLoadApi;
import com.norletor.pretouch.utils.net.api.UploadApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Authenticator;
import okhttp3.CacheControl;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

/**
 * @描述： Retrofit帮助类
 */
@SuppressLint("CheckResult")
public class RetouchNetwork {

    /**
     * Each instance is built under lock, and built again when a caller gives another baseUri or
     * interceptor.
     */
    private static volatile Retrofit cacheRetrofit, loggingRetrofit;
    /**
     * The interceptor each cached instance was last built with. Callers' interceptors are compared
     * to it by reference, so an equal but distinct object still forces a rebuild.
     */
    private static Interceptor cacheRetrofitInterceptor, loggingRetrofitInterceptor;
    /**
     * Held while a cached instance and its interceptor field are read and replaced, so another
     * factory call never sees one of them updated without the other.
     */
    private static final Object lock = new Object();

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;


    // 请求缓存时间设置  = 这里设置缓存有效时间为7天
    private static final int CACHE_CONTROL_AGE = 60 * 60 * 24 * 7;
    // 日志拦截器
    private static final Interceptor loggingInterceptor = createLoggingInterceptor();
    //上传得返回结果
    public static final String RESPONSE_BITMAP_KEY = "response_bitmap";


    /**
     * 缓存拦截器
     */
    private final static Interceptor cacheInterceptor = new Interceptor() {
        // Application interceptor added to both cached clients. When the device reports no
        // connection it asks for a cached answer only, and in either case it rewrites the
        // response's Cache-Control and User-Agent headers before passing the response up the
        // chain.
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            //根据网络连接情况构造不同的Request对象
            if (!NetWorkUtils.isNetworkConnected(BaseApp.getAppContext(), false)) {
                // FORCE_CACHE sets only-if-cached with an unbounded max-stale, so OkHttp does not
                // go to the network for this request.
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            // Connectivity is checked again after proceed, so the branch below follows the state
            // at response time, which can differ from the first check if the connection changed
            // during the call.
            Response response = chain.proceed(request);
            if (NetWorkUtils.isNetworkConnected(BaseApp.getAppContext(), false)) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                // When online, the response carries the request's own Cache-Control text, which is
                // an empty string when the request declared no directives.
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", getUserAgent())
                        .build();
            } else {
                // When offline, the response is marked usable from cache for up to 604800 seconds
                // of staleness (60*60*24*7, seven days).
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_CONTROL_AGE)
                        .removeHeader("Pragma")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", getUserAgent())
                        .build();
            }
        }
    };


    /**
     * @param buffBitmap   传黄色的点上传这个
     * @param uploadResult 返回得结果
     */
    public static void uploadAiDelObject(MultipartBody.Builder buffBitmap, Consumer<HashMap<String, Bitmap>> uploadResult, Consumer<Throwable> errResult) {
        // Only delegates. Failures while building the request are caught inside, logged and
        // passed to errResult.
        Log.e("test_up load:", "aiDelObject");
        uploadAiDelObjectImage(buffBitmap, uploadResult, errResult);
    }

    /**
     * @param buffBitmap   传黄色的点上传这个
     * @param uploadResult 返回得结果
     */
    private static void uploadAiDelObjectImage(MultipartBody.Builder buffBitmap, final Consumer<HashMap<String, Bitmap>> uploadResult, Consumer<Throwable> errResult) {
        try {
            // The base URI, upload path and Basic credentials all come from this bean; an
            // exception from getBean or its getters is handled by the catch below.
            AiDelObjectBean aiDelObject = AiDelObjectUtils.getBean();
            Log.e("test_up load:", "uploadImage:  " + aiDelObject.getString());
            // Each call builds its own authenticated client rather than reusing a cached one, so
            // changed credentials take effect on the next upload.
            createAuthenticatedRetrofit(aiDelObject.getBaseUri(),
                    aiDelObject.getName(), aiDelObject.getPassword())
                    .create(UploadApi.class)
                    .uploadImage(aiDelObject.getUri(), buffBitmap.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, HashMap<String, Bitmap>>() {
                        @Override
                        public HashMap<String, Bitmap> apply(ResponseBody responseBody) {
                            // This map step comes after observeOn, so the image is decoded on the
                            // main thread. decodeStream yields null for bytes it cannot decode,
                            // and that null is then stored under RESPONSE_BITMAP_KEY.
                            try {
                                HashMap<String, Bitmap> map = new HashMap<>(1);
                                map.put(RESPONSE_BITMAP_KEY, BitmapFactory.decodeStream(responseBody.byteStream()));
                                return map;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribe(uploadResult, errResult);
        } catch (Exception e) {
            // Failures before subscribing, such as a bad base URI or a failing bean lookup, are
            // logged to analytics and then re-emitted below.
            AnalyticsHelper.logInfo("uploadImage--->", e.toString());
            e.printStackTrace();
            // Wrapping the exception in an error Observable delivers it to errResult on the main
            // thread by the same path as a network failure, so callers need only one error
            // handler.
            Observable.<HashMap<String, Bitmap>>error(e).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadResult, errResult);
        }

    }


    /**
     * 上传日志文件
     */
    public static void uploadLogFile(String json, ProgressListener listener, Consumer<String> uploadResult, Consumer<Throwable> errResult) {

        String memberId;
        // TextUtils.isEmpty treats null and empty alike. Without a stored token the file name
        // starts with the literal err, giving err_log.txt. With a token whose member id hashes to
        // abc, the uuid part is abc/abc_log.txt, since File.separator is a slash on Android.
        if (!TextUtils.isEmpty(MMKVUtils.getToken())) {
            memberId = OtherUtils.md5(MMKVUtils.getMemberId());
        } else {
            memberId = "err";
        }
        String fileName = memberId + "_log.txt";
        String baseUri = Constants.UPLOAD_BASE_URI;
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        MultipartBody.Builder uploadBody = RetouchNetwork.buildUploadBody(memberId
                + File.separator + fileName,
                "PhotoRetouch", "txt",
                fileName, requestBody);
        // A new progress interceptor is passed on each call, so the cached logging Retrofit is
        // rebuilt for every log upload. This request is subscribed on the computation scheduler,
        // unlike the io scheduler the other transfers use.
        getLoggingRetrofit(baseUri, new UpLoadProInterceptor(listener))
                .create(UploadApi.class)
                .uploadFile("photo-retouch/files/material/", uploadBody.build())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) {
                        try {
                            // Reading the body as a string consumes and closes it. An IOException
                            // here yields the fixed marker string below instead of an error, so
                            // uploadResult receives that marker as a normal result.
                            return responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return "---------------有问题";
                    }
                })
                .subscribe(uploadResult, errResult);
    }

    /**
     * 上传json内容
     */
    public static void uploadJsonData(String json, ProgressListener listener, Consumer<String> uploadResult, Consumer<Throwable> errResult) {

        // Unlike uploadLogFile there is no token check, so the stored member id is always hashed.
        // With a hash of abc, the uuid part is abc/abc.json.
        String memberId = OtherUtils.md5(MMKVUtils.getMemberId());
        String fileName = memberId + ".json";
        String baseUri = Constants.UPLOAD_BASE_URI;
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        MultipartBody.Builder uploadBody = RetouchNetwork.buildUploadBody(memberId
                        + File.separator + fileName,
                "PhotoRetouch", "json",
                fileName, requestBody);
        // This uses the same upload path and body layout as uploadLogFile; only the media type,
        // the file suffix and the type text json differ.
        getLoggingRetrofit(baseUri, new UpLoadProInterceptor(listener))
                .create(UploadApi.class)
                .uploadFile("photo-retouch/files/material/", uploadBody.build())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) {
                        try {
                            return responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return "---------------有问题";
                    }
                })
                .subscribe(uploadResult, errResult);
    }


    /**
     * @param baseUri 地址
     * @param uri     删除地址后缀
     * @param path    子目录
     * @param name    文件名
     */
    public static void deleteFile(String baseUri, String uri, String path, String name) {
        // Builds the object key under the fixed PhotoRetouch root. For example, path ab and name
        // c.png give PhotoRetouch/ab/c.png on Android.
        String data = "PhotoRetouch" + File.separator + path + File.separator + name;
        Log.e("test_", "====delete key:" + data);
        Log.e("test_", "====delete uri->" + uri);

        // The progress listener does nothing and only satisfies the interceptor parameter. Because
        // it is a new object, it still forces a rebuild of the cached logging Retrofit.
        getLoggingRetrofit(baseUri, new UpLoadProInterceptor(new ProgressListener() {
            @Override
            public void onProgress(float progress) {
            }
        }))
                .create(UploadApi.class)
                .deleteFile(uri, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) {
                        try {
                            return responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return "---------------有问题";
                    }
                }).subscribe(new Consumer<String>() {
                    // The delete outcome and any error are only logged here. The caller gets no
                    // callback and cannot learn whether the file was removed.
                    @Override
                    public void accept(String res) throws Exception {
                        Log.e("test_", "======删除结果：" + res);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("test_", "======删除异常：" + throwable.getMessage());
                    }
                });
    }

    //下载配置文件
    public static void downloadConfigFile(ProgressListener listener, Consumer<String> downloadResult, Consumer<Throwable> errResult) {
        // The trailing separator is needed because Retrofit rejects a base URL that does not end
        // in a slash.
        String baseUri = "https://retouch-assets.example/android_config_ch" + File.separator;
        // Uses the cache-capable client, so while the device is offline the interceptor asks
        // OkHttp for a cached copy.
        getCacheRetrofit(baseUri, new DownloadInterceptor(listener))
                .create(DownLoadApi.class)
                .downloadFile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<ResponseBody, String>() {
            // There is no catch here: apply may throw, so an IOException while reading the body
            // reaches errResult rather than producing a marker string.
            @Override
            public String apply(ResponseBody responseBody) throws Exception {
                return responseBody.string();
            }
        }).subscribe(downloadResult, errResult);
    }

    /**
     * @param urls           第一个参数是baseur 第二个参数是文件地址 第三个是文件保存地址，第四个是文件名
     * @param result         返回结果
     * @param errResult      异常
     * @param progressListener 进度
     */
    public static void downloadAndSaveFile(ProgressListener progressListener, Consumer<Boolean> result, Consumer<Throwable> errResult, String... urls) {
        // urls must hold at least four entries: base URI, file path, save location and file name.
        // With fewer entries, an ArrayIndexOutOfBoundsException is thrown by these log lines
        // before any request is made.
        Log.e("test_", "-------------下载文件链接： " + urls[0] + "   " + urls[1]);
        Log.e("test_", "-------------保存地址： " + urls[2] + urls[3]);
        getCacheRetrofit(urls[0], new DownloadInterceptor(progressListener))
                .create(DownLoadApi.class)
                .downloadFile(urls[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        // Saving runs after observeOn, so the file is written on the main thread.
                        // The Boolean from FileUtils.saveFile is passed to result as it is.
                        return FileUtils.saveFile(urls[2], urls[3], responseBody);
                    }
                })
                .subscribe(result, errResult);
    }


    /**
     * 下载配置方案json 文件
     *
     * @param token          获取配置方案
     * @param progressListener 进度
     * @param result         结果
     * @param errResult      异常
     */
    public static void downloadConfigJson(String token, ProgressListener progressListener, Consumer<String> result, Consumer<Throwable> errResult) {
        // Follows the same slash-terminated base rule as downloadConfigFile. Only the md5 of the
        // token appears in the URL, never the raw token.
        String baseUri = "https://retouch-assets.example/PhotoRetouch" + File.separator;
        // Worked path: if md5(token) is "abc", then fileUrl is ".../PhotoRetouch/abc/abc.json", a full
        // address rather than a path relative to baseUri.
        String tokenHash = OtherUtils.md5(token);
        String fileName = tokenHash + ".json";
        String fileUrl = baseUri + tokenHash + "/" + fileName;//下载路径 前/后

        Log.e("test_", "-------------下载配置json链接： " + fileUrl);
        // Each call passes a new DownloadInterceptor, so the cached Retrofit is rebuilt here as
        // well; the body is handed to result as text.
        getCacheRetrofit(baseUri, new DownloadInterceptor(progressListener))
                .create(DownLoadApi.class)
                .downloadFile(fileUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                })
                .subscribe(result, errResult);
    }


    /**
     * baseUrl具备缓存能力的Retrofit
     * 使用同步锁实现单例
     *
     * @return Retrofit
     */
    @NonNull
    public static Retrofit getCacheRetrofit(String baseUri, Interceptor interceptor) {
        // One lock guards all three builders, so two threads cannot both build the instance.
        synchronized (lock) {
            // Rebuilds when nothing is cached, when the interceptor is a different object, or when
            // the base URI text differs. For example, base x/ cached and a call with y/ builds a
            // new client, while the same string and the same interceptor object reuse it. The
            // comparison uses HttpUrl's normalized text, so a baseUri that HttpUrl rewrites never
            // matches and is rebuilt on each call.
            if (cacheRetrofit == null || cacheRetrofitInterceptor != interceptor || !cacheRetrofit.baseUrl().toString().equals(baseUri)) {
                cacheRetrofitInterceptor = interceptor;
                // 获取okHttpClient对象
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // cacheInterceptor is added before the caller's interceptor, so it sees the
                // request first and the response last. Timeouts are 30 s to connect and write and
                // 60 s to read, and failed connections are retried.
                OkHttpClient.Builder okBuilder = builder
                        .addInterceptor(cacheInterceptor)
                        .addInterceptor(interceptor)
                        // 超时与重连设置
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true);
                // 获取retrofit对象
                cacheRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUri)
                        .client(okBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            // Returned while the lock is still held, so each caller gets the instance built for
            // its own arguments even if another thread rebuilds right afterwards.
            return cacheRetrofit;
        }
    }

    /**
     * loggingInterceptor用于信息检测Retrofit
     * 使用同步锁实现单例
     *
     * @return Retrofit
     */
    @NonNull
    public static Retrofit getLoggingRetrofit(String baseUri, Interceptor interceptor) {
        synchronized (lock) {
            // Same rebuild rule as getCacheRetrofit, but tracked with its own fields, so the two
            // cached instances are rebuilt independently.
            if (loggingRetrofit == null || loggingRetrofitInterceptor != interceptor || !loggingRetrofit.baseUrl().toString().equals(baseUri)) {
                loggingRetrofitInterceptor = interceptor;
                // 获取okHttpClient对象
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // The logging interceptor is added last, so it records the request after the cache
                // and progress interceptors have changed it. A timeout of 0 means no timeout in
                // OkHttp, so long uploads are not cut off by time.
                OkHttpClient.Builder okBuilder = builder
                        .addInterceptor(cacheInterceptor)
                        .addInterceptor(interceptor)
                        .addInterceptor(loggingInterceptor)
                        // 超时与重连设置
                        .connectTimeout(0, TimeUnit.SECONDS)
                        .readTimeout(0, TimeUnit.SECONDS)
                        .writeTimeout(0, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true);
                // 获取retrofit对象
                loggingRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUri)
                        .client(okBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            return loggingRetrofit;
        }
    }

    /**
     * Produces a User-Agent value that OkHttp accepts in a header. It uses the WebView default
     * where that API exists (API 17 and up) and succeeds, and falls back to the JVM http.agent
     * property otherwise.
     */
    private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // getDefaultUserAgent can throw at runtime, so any exception falls back to the
                // system property.
                userAgent = WebSettings.getDefaultUserAgent(BaseApp.getAppContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            // Any character below 0x20 or at 0x7f and above is written as a backslash, a letter u
            // and four hex digits; for example é (0xe9) becomes backslash u00e9. This is done
            // because OkHttp rejects such characters in header values.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 构造请求监测拦截器
     *
     * @return HttpLoggingInterceptor
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        // Sends every log line at error level under the OkHttp tag. The BODY level set below
        // records headers and bodies of both requests and responses.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NotNull String message) {
                Log.e("OkHttp", "log = " + message);
            }
        });
        //设置 Debug Log 模式
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * 上传头
     */
    public static MultipartBody.Builder buildUploadBody(String path, String folder, String type,
                                      String name, RequestBody requestParams) {
        // Produces four parts in this order: uuid with the remote path, folder, a part named file
        // that carries only the type text (txt, json or img), and a second part named file with
        // the actual content under the given file name. The text parts are created with no media
        // type, and the result is returned unbuilt.
        return new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data;charset=utf-8"))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"uuid\""),
                        RequestBody.create(null, path))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"folder\""),
                        RequestBody.create(null, folder))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\""),
                        RequestBody.create(null, type))
                .addFormDataPart("file", name, requestParams);
    }

    /**
     * 构造  图片上传内容
     * 复刻的文件上传格式  需要这个格式
     */
    public static MultipartBody.Builder buildImageMultipart(String imageFilePath, String maskFilePath,
                                          Bitmap imageBitmap, Bitmap maskBitmap) throws Exception {
        Log.e("test_up load1:", imageBitmap.getWidth() + "  " + imageBitmap.getHeight());
        // width and height stay 0 unless a resize happened, and the check further down relies on
        // that to decide whether the mask must be resized.
        int width = 0;
        int height = 0;
        final int maxSize = 1000;
        // The longer side is capped at 1000 px and the aspect ratio is kept. For example,
        // 3000x2000 takes the else branch and becomes 1000 wide and (int)(1000*2000/3000) = 666
        // high. A square image also takes the else branch, and images whose long side is at most
        // 1000 are left as they are.
        if (imageBitmap.getHeight() > imageBitmap.getWidth()) {
            //保证长边是1000
            if (imageBitmap.getHeight() > maxSize) {
                width = (int) (maxSize * 1.0f * imageBitmap.getWidth() / imageBitmap.getHeight());
                height = maxSize;
                imageBitmap = FileUtils.inSampleSize(imageBitmap, width, height);
            }
        } else {//是宽的话
            //保证长边是1000
            if (imageBitmap.getWidth() > maxSize) {
                height = (int) (maxSize * 1.0f * imageBitmap.getHeight() / imageBitmap.getWidth());
                width = maxSize;
                imageBitmap = FileUtils.inSampleSize(imageBitmap, width, height);
            }
        }
        // The mask is scaled to the size of the bitmap that FileUtils.inSampleSize actually
        // returned, not to the computed width and height, so it matches the resized image's real
        // dimensions.
        if (width != 0 && height != 0) {
            //同样的进行缩放
            maskBitmap = Bitmap.createScaledBitmap(maskBitmap, imageBitmap.getWidth(), imageBitmap.getHeight(), true);
        }
        Log.e("test_up load2:", "imageBitmap Width: " + imageBitmap.getWidth() + " Height: " + imageBitmap.getHeight() + " RowBytes: " + imageBitmap.getRowBytes() + "  \n" +
                "maskBitmap Width: " + maskBitmap.getWidth() + " Height: " + maskBitmap.getHeight() + " RowBytes: " + maskBitmap.getRowBytes());
        // Both files are written before the bitmaps are recycled below, because a recycled bitmap
        // cannot be read. When no resize happened, the recycled bitmaps are the caller's own
        // objects, so the caller must not use them after this call.
        File imageFile = FileUtils.compress(imageBitmap, 200, imageFilePath);
        File maskFile = FileUtils.getFile(maskBitmap, 100, maskFilePath);
        //记得需要释放bitmap
        imageBitmap.recycle();
        maskBitmap.recycle();
        // If either file could not be produced the method returns null, so callers must check the
        // result before calling build.
        if (imageFile != null && maskFile != null) {
            Log.e("test_up load:", imageFile.getName() + "  " + maskFile.getName());
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", imageFile.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), imageFile))
                    .addFormDataPart("mask", maskFile.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), maskFile));
        }
        return null;
    }


    /**
     * 文件上传
     *
     * @param listener     进度
     * @param uploadResult 返回结果
     * @param errResult    异常
     * @param inputData    依次为 文件路径、地址、上传地址后缀、上传的根目录、子目录
     */
    public static void uploadImageFile(ProgressListener listener, final Consumer<String> uploadResult, Consumer<Throwable> errResult, String... inputData) {
        // inputData needs five entries in this order: local file path, base URI, upload path,
        // remote directory and folder. The uuid part is directory/filename; for example, directory
        // ab and file c.jpg give ab/c.jpg.
        String filePath = inputData[0];
        String baseUri = inputData[1];
        String uri = inputData[2];
        String path = inputData[3];
        String folder = inputData[4];
        File file = new File(filePath);
        String name = file.getName();
        try {
            // The file is read into a byte array before the upload starts, so memory use grows
            // with file size; a read failure is caught below.
            byte[] bytes = FileUtils.readStream(filePath);
            MediaType mediaType = MediaType.parse("image/*");
            RequestBody requestBody = RequestBody.create(mediaType, bytes);

            MultipartBody.Builder uploadBody = RetouchNetwork.buildUploadBody(path + File.separator + name,
                    folder, "img",
                    name, requestBody);
            Log.e("test_", "--------------------- " + baseUri + "----" + uri + "----" + path);
            Log.e("test_", "=========" + baseUri + uri + path);
            // As with the other logging uploads, a new progress interceptor makes the cached
            // logging Retrofit rebuild for this call.
            getLoggingRetrofit(baseUri, new UpLoadProInterceptor(listener))
                    .create(UploadApi.class)
                    .uploadFile(uri, uploadBody.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody responseBody) {
                            try {
                                // This logs the body object's toString, not its content; the
                                // content is read once on the next line.
                                L.e("responseBody===" + responseBody.toString());
                                return responseBody.string();
                            } catch (IOException e) {
                                L.e("e====" + e.toString());
                                e.printStackTrace();
                            }
                            return "---------------有问题";
                        }
                    })
                    .subscribe(uploadResult, errResult);
        } catch (Exception e) {
            // Failures before the request is sent, such as an unreadable file, go to errResult.
            e.printStackTrace();
            Observable.<String>error(e).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadResult, errResult);
        }
    }


    /**
     * 样本上传
     */
    public static void uploadSamplePhoto() {

        // Uploads one fixed local image to a fixed bucket endpoint and folder, with no parameters
        // and no callbacks, so results and errors only reach the log.
        String filePath = "/storage/emulated/0/PhotoRetouch/大帅哥.png";
        String baseUri = "https://upload-host.example/buckets/";

        String path = "ec4c2669f257e58dcebd6b838462e3cc";
        File file = new File(filePath);
        Log.e("test_", "------------------------ " + filePath);
        String name = file.getName();
        try {
            byte[] bytes = FileUtils.readStream(filePath);
            MediaType mediaType = MediaType.parse("image/*");
            RequestBody requestBody = RequestBody.create(mediaType, bytes);

            MultipartBody.Builder uploadBody = RetouchNetwork.buildUploadBody(path + File.separator + name,
                    "PhotoRetouch", "img",
                    name, requestBody);

            getLoggingRetrofit(baseUri, new UpLoadProInterceptor(new ProgressListener() {
                @Override
                public void onProgress(float progress) {
                }
            }))
                    .create(UploadApi.class)
                    .uploadFile(uploadBody.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody responseBody) {
                            try {
                                return responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return "---------------有问题";
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String res) throws Exception {
                            // The reply is parsed as JSON and presignedUrl is read from it. If
                            // parsing or the lookup throws, RxJava's lambda observer routes that
                            // exception to the error consumer below, which logs it.
                            Log.e("test_upload_json_:", "上传成功--返回地址是：" + new JSONObject(res).getString("presignedUrl"));
                            Log.e("register_", "-----------------------------" + res);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            throwable.printStackTrace();
                            Log.e("test_upload_json_err:", throwable.getMessage());

                        }
                    });
        } catch (Exception e) {
            // Only failures before the request, such as an unreadable file, land here, and they
            // are just printed.
            e.printStackTrace();
        }
    }


    /**
     * 动态创建Retrofit对象，使用Basic认证
     *
     * @param baseUri  地址
     * @param userName 用户名
     * @param password 密码
     * @return Retrofit
     */
    @NonNull
    public static Retrofit createAuthenticatedRetrofit(String baseUri,
                                                String userName, String password) {
        // Nothing is cached here: every call creates a fresh OkHttpClient and Retrofit, built
        // while holding the shared lock.
        synchronized (lock) {
            // Credentials.basic encodes userName and password as a Basic authorization value. It
            // is computed once and reused by the authenticator below.
            String basic = Credentials.basic(userName, password);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient.Builder mBuilder = builder
                    .authenticator(new Authenticator() {
                        @Override
                        public Request authenticate(@NonNull Route route, @NonNull Response response) throws IOException {
                            // OkHttp calls the authenticator only after a 401 challenge, so the
                            // first attempt goes without credentials and is retried with this
                            // Authorization header.
                            return response.request().newBuilder().header("Authorization", basic).build();
                        }
                    })
                    .addInterceptor(new CommonInterceptor())
                    // 超时与重连设置
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new UpLoadProInterceptor(new ProgressListener() {
                        // Progress here is only logged under the Upload tag; callers of this
                        // client receive no progress reports. CommonInterceptor is added before
                        // this interceptor, so it sees each request first.
                        @Override
                        public void onProgress(float progress) {
                            Log.e("Upload", "" + progress);
                        }
                    }));
            return new Retrofit.Builder()
                    .baseUrl(baseUri)
                    .client(mBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }


    }

}
