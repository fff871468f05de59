/*
 * Sets up process-wide services when the application starts and exposes static accessors that
 * other code reads afterwards. onCreate stores the instance first. It then installs crash,
 * database, analytics and RxJava error handling, works out the cache directories and the locale
 * flag, and initialises the UI libraries, the network library and MMKV. It ends by starting an
 * asynchronous download of the remote config. That download fills mainConfig, NetIpHolder.netIp
 * and Constants.UPLOAD_BASE_URI, so anything that reads these values, such as getWinProbability,
 * needs the response to have arrived.
 */
package com.norletor.pretouch;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.biggerlens.network.BLNetwork;
import com.biggerlens.network.NetProcesser;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.net.NetIpHolder;
import com.norletor.pretouch.utils.AiDelObjectUtils;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.CrashHandler;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.glide.MediaLoader;
import com.norletor.pretouch.utils.net.api.DownLoadApi;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;
import org.litepal.LitePal;

public class BaseApp extends MultiDexApplication {
    public static String PROCESS_NAME_KEY = "process_name_xxxx";
    public static boolean isDebugMode = false;
    /**
     * Holds whatever setProcessName last received; onCreate sets it to the external cache
     * directory's path, not to a process name.
     */
    public static String processName;
    /**
     * Assigned at the start of onCreate, so getInstance and getAppContext return null before that
     * point.
     */
    private static BaseApp instance;
    /**
     * Stays null until the remote config response has been parsed, so getWinProbability must not
     * be called before then.
     */
    private static MainConfig mainConfig;
    /**
     * Cached in onCreate; until that assignment getDiskCacheDir returns its fixed fallback path
     * instead.
     */
    private static File externalCacheDir;
    public static File diskCacheDir;

    public static boolean isOnline = true;
    /**
     * Only updateMemoryFlag writes this, so it reads false until that method has run.
     */
    private static boolean hasEnoughMemory;
    /**
     * Only ever set to true, once in onCreate; it keeps its default false for any other default
     * language.
     */
    private static boolean chineseLocaleFlag;

    public static void setProcessName(String processName) {
        BaseApp.processName = processName;
    }

    public static String getProcessName() {
        return processName;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Epoch milliseconds written as a decimal string at the start of onCreate; empty before that.
     */
    public static String launchTime = "";
    private FilesBean filesBean;
    private final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Returns the cached external cache directory when set, otherwise a fixed path under shared
     * storage for this package; neither path is created here.
     */
    public static File getDiskCacheDir() {
        if (externalCacheDir != null) {
            return externalCacheDir;
        }
        return new File("/storage/emulated/0/Android/data/com.norletor.pretouch/c");
    }

    /**
     * Returns null when called before onCreate has stored the instance.
     */
    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    /**
     * Uses the internal cache only when external storage is both not mounted and removable; in
     * every other case, such as built-in emulated storage, it uses the external cache. The result
     * is cachePath/uniqueName and the directory is not created.
     */
    public static File getDiskCacheFile(Context context, String uniqueName) {
        String cachePath;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = context.getExternalCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static int getWinProbability() {
        // Requires mainConfig and its vipConfig to have been filled from the remote config.
        return mainConfig.getVipConfig().getProbabilityOfWinning();
    }

    /**
     * Checks whether the device has at least 4 GB of memory and stores the result.
     */
    public static boolean updateMemoryFlag() {
        // Passes instance, which is still null if this runs before onCreate.
        hasEnoughMemory= checkMemoryAtLeast4Gb(instance);

        return hasEnoughMemory;
    }

    // Reads MemTotal (in kB) from /proc/meminfo
    private static boolean checkMemoryAtLeast4Gb(Context context) {
        // Reads only the first line of /proc/meminfo and takes its second whitespace token. For
        // "MemTotal: 3906512 kB" the tokens are MemTotal:, 3906512 and kB, so memTotalStr is
        // 3906512. Any read or parse failure leaves it null and the method returns false.
        String memTotalStr = null;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            //使用给定大小的输入缓冲区
            BufferedReader br = new BufferedReader(fr, 8 * 1024);
            String line = br.readLine();
            memTotalStr = line.split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (memTotalStr == null) {
                return false;
            }
            Float memMaxValue = Float.valueOf(memTotalStr);
            // Dividing kilobytes by 1024*1024 gives gibibytes, and rounding up lets any total
            // above 3 GiB pass the check. For example, 3906512 / 1048576 ≈ 3.73, which rounds up
            // to 4 and returns true.
            Float memTotal = memMaxValue / (1024 * 1024);
            int memGigs = (int) Math.ceil(memTotal);

            if (memGigs >= 4) {
                return true;
            } else {
                return false;
            }

        } catch (NumberFormatException e) {
            // A token that is not a number ends here and falls through to return false.
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isChineseLocale() {
        return chineseLocaleFlag;
    }

    private void initAlbum() {
        // Registers MediaLoader as the Album library's loader for media thumbnails.
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .build());
    }

    private void initFragmentation() {
        // Configures Fragmentation globally and forwards its exceptions to AnalyticsHelper.report
        // instead of letting them propagate.
        me.yokeyword.fragmentation.Fragmentation.builder()
                .stackViewMode(0)
                .debug(true)
                .handleException(new me.yokeyword.fragmentation.helper.ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        AnalyticsHelper.report(e);
                    }
                })
                .install();
    }

    @SuppressLint("CheckResult")
    private void initRemoteConfig() {

        L.e( "baseApp_" + "initremoteconfiger-----");
        String baseUrl = "https://config-cn.example/";
        if (!isChineseLocale()) {
            baseUrl = "https://config-global.example/";
        }
        String configUrl = baseUrl + "app" + "/" + "config";
        RetouchNetwork.getCacheRetrofit(baseUrl, new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        })
                .create(DownLoadApi.class).downloadFile(configUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                L.e( "baseapp_" + "s===" + s);
                // getString throws when netip or fileUpdateUrl is absent. RxJava then routes that
                // exception to the error consumer, so mainConfig keeps its previous value.
                if (s != null) {
                    L.e( "s！=null");
                    JSONObject object = new JSONObject(s);
                    new NetIpHolder();
                    NetIpHolder.netIp = object.getString("netip");
                    Constants.UPLOAD_BASE_URI = object.getString("fileUpdateUrl");
                    // Gson parses the same JSON text into MainConfig, matching the netip,
                    // fileUpdateUrl and vipConfig keys.
                    mainConfig = new Gson().fromJson(s, MainConfig.class);

                    Log.e("dev","mainconfig----"+mainConfig.toString());

                    L.e( mainConfig.toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // A failed download or parse is only logged; netIp, the upload URI and mainConfig
                // are left as they were.
                L.e( "throwable---" + throwable.getMessage(), throwable);
            }
        });
    }

    public void initCachePaths() {
        // Derives every cache path from the external cache directory. For example, with APP_DIR
        // set to X, CATCH_VIDEO becomes X/.video. Only the path strings are set; no directory is
        // created.
        Constants.APP_DIR = getExternalCacheDir().getPath();

        Constants.CATCH_VIDEO = Constants.APP_DIR + File.separator + ".video";
        Constants.CATCH_IMAGE = Constants.APP_DIR + File.separator + ".image";
        Constants.CATCH_JSON = Constants.APP_DIR + File.separator + ".information";
        Constants.CATCH_VOICE = Constants.APP_DIR + File.separator + ".voice";

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Stored before the other setup steps, so it marks the start of initialisation.
        launchTime = System.currentTimeMillis() + "";
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(instance);
        LitePal.initialize(this);
        AnalyticsHelper.init(this);
        setProcessName(getExternalCacheDir().getPath());
        // Receives errors that RxJava could not deliver to a subscriber. It logs them and posts an
        // event to hide the loading view rather than letting them crash the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AnalyticsHelper.logInfo(getClass().getName(), "onRxJavaErrorHandler ---->: $it"+throwable);
                EventBusUtil.postHideProLoadView();
            }
        });

        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            // A package with no signing certificate (as under a test host) has none to digest.
            for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String s = new String(Base64.encode(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }


        // Runs before externalCacheDir is assigned, and it asks the context directly rather than
        // going through getDiskCacheDir.
        diskCacheDir = getDiskCacheFile(instance, Constants.DIR_DISK_CACHE);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Check if the system language equals simplified chinese
        if (Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            chineseLocaleFlag = true;
        }
        externalCacheDir = getExternalCacheDir();
        initFragmentation();
        initAlbum();
        initCachePaths();

        // 单例模式，初始化网络库
        BLNetwork.getInstance().init(instance);
        // 设置请求的语言
        NetProcesser mNetProcesser = NetProcesser.getInstance();
        // The request language is fixed here and does not follow chineseLocaleFlag.
        mNetProcesser.setLanguadge("ch");

        AiDelObjectUtils.downJson();

        L.e("application---" + instance);
        //mmkv初始化
        MMKV.initialize(instance);
        // Runs last and returns at once; the config arrives later on the main thread.
        initRemoteConfig();
    }
}
