/*
 * Holds one shared DynamoDBMapper, built from the AWSMobileClient credentials and configuration,
 * and uses it to read config switches and to delete the user's cloud record. Whichever of
 * initInstance or getInstance runs first creates the single instance. Only initInstance passes an
 * Activity, so AWSMobileClient is initialized only if it runs first. clearCacheAsync wipes the
 * local disk caches, then hands the remote delete to an AsyncTask that reports back through
 * ClearCallback.
 */
package com.norletor.pretouch.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.manager.FilesBeanManager;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.constants.Constants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

@SuppressLint("CheckResult")
public class CloudClient {

    private final static String APP_PREFIX = "photoretouch";

    private AmazonDynamoDBClient dynamoClient;
    private DynamoDBMapper mapper;
    private AWSConfiguration awsConfiguration;

    private static CloudClient instance;

    /**
     * Initialization of AWSMobileClient runs asynchronously and only sets awsReady in its
     * callback. The mapper is still built right away, from whatever credentials provider and
     * configuration the client returns at that moment. Any exception there is logged and leaves
     * mapper null, which ClearTask checks for.
     */
    private CloudClient(Activity activity) {
        dynamoClient = null;
        mapper = null;
        if (activity != null) {
            AWSMobileClient.getInstance().initialize(activity, new AWSStartupHandler() {
                @Override
                public void onComplete(AWSStartupResult awsStartupResult) {
                    Log.i("test_", "AWSMobileClient is instantiated and you are connected to AWS!");
                    awsReady = true;
                }
            }).execute();
        }
        try {
            AWSCredentialsProvider credentialsProvider = AWSMobileClient.getInstance().getCredentialsProvider();
            awsConfiguration = AWSMobileClient.getInstance().getConfiguration();

            dynamoClient = new AmazonDynamoDBClient(credentialsProvider);
            mapper = DynamoDBMapper.builder()
                    .dynamoDBClient(dynamoClient)
                    .awsConfiguration(awsConfiguration)     // Use the AWSConfiguration from the AWSMobileClient
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
            L.i(e.getMessage());
        }
    }

    /**
     * Double-checked locking on the class. The instance is created without an Activity, so this
     * path never starts AWSMobileClient initialization and returns any instance initInstance made
     * earlier.
     */
    public static CloudClient getInstance() {
        if (instance == null) {
            synchronized (CloudClient.class) {
                if (instance == null) {
                    instance = new CloudClient(null);
                }
            }
        }
        return instance;
    }

    /**
     * The Activity is used only when no instance exists yet, so a later call with another Activity
     * returns the existing instance unchanged.
     */
    public static CloudClient initInstance(Activity activity) {
        if (instance == null) {
            synchronized (CloudClient.class) {
                if (instance == null) {
                    instance = new CloudClient(activity);
                }
            }
        }
        return instance;
    }

    public DynamoDBMapper getMapper() {
        return mapper;
    }

    /**
     * Loads the item whose hash key equals name when subscribed, on a fresh thread. Only onNext is
     * called. An exception from the load, for example with a null mapper, reaches the subscriber
     * as onError through Observable.create.
     */
    public Observable<ConfigSwitch> fetchSwitch(final String name) {
        return Observable.create(new ObservableOnSubscribe<ConfigSwitch>() {
            @Override
            public void subscribe(ObservableEmitter<ConfigSwitch> emitter) throws Exception {
                emitter.onNext(mapper.load(ConfigSwitch.class, name));
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Same lookup as fetchSwitch, using the fixed key KEY_SHOW_GUIDE_SUB.
     */
    public Observable<ConfigSwitch> fetchGuideSwitch() {
        return Observable.create(new ObservableOnSubscribe<ConfigSwitch>() {
            @Override
            public void subscribe(ObservableEmitter<ConfigSwitch> emitter) throws Exception {
                emitter.onNext(mapper.load(ConfigSwitch.class, KEY_SHOW_GUIDE_SUB));
            }
        }).subscribeOn(Schedulers.newThread());
    }

    public void clearCache() {
        clearCacheAsync(null);
    }

    /**
     * Fails at once through the callback when no token is stored, before any cache is touched.
     * Otherwise the local steps run on the calling thread: the whole user cache directory is
     * cleared and only the cloud-info entry is removed from the user directory. An IOException
     * there is only printed; event 10118 is still posted and the remote delete still starts.
     */
    @Nullable
    public void clearCacheAsync(@Nullable ClearCallback callback) {
        //清除云端数据
        FilesBeanManager manager = FilesBeanManager.getInstance();
        if (TextUtils.isEmpty(MMKVUtils.getToken())) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        String userKey = MMKVUtils.getToken();
        if (userKey == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        //清除缓存
        try {
            new DiskCache(Constants.DIR_DISK_USER_CACHE).clear();
            new DiskCache(Constants.DIR_DISK_USER).remove(Constants.DISK_KEY_USER_CLOUD_INFO);
        } catch (IOException e) {
            e.printStackTrace();
        }
        EventBusUtil.postMainEvent(10118);
        ClearTask clearTask = new ClearTask(callback);
        clearTask.execute(manager);
    }

    /**
     * Non-static inner task, so doInBackground reads the outer mapper field when it runs. It
     * returns true only when a manager was passed, mapper exists and the delete did not throw.
     * Only in that case is the manager's cloud-data flag cleared and TaskMessage 1007 posted.
     */
    @SuppressLint("StaticFieldLeak")
    class ClearTask extends AsyncTask<FilesBeanManager, Void, Boolean> {

        private ClearCallback callback;

        ClearTask(@Nullable ClearCallback cb) {
            this.callback = cb;
        }

        @Override
        protected Boolean doInBackground(FilesBeanManager... manager) {
            if (manager == null || manager.length == 0) {
                return false;
            }
            FilesBeanManager filesBeanManager = manager[0];
            if (mapper != null) {
                try {
                    mapper.delete(MMKVUtils.getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                filesBeanManager.setHasCloudData(false);
                EventBusUtil.post(new TaskMessage(1007));
                return true;
            }
            return false;
        }

        /**
         * Runs on the main thread after doInBackground; a null or false result maps to onFailure.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (callback != null) {
                if (result != null && result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    public interface ClearCallback {
        void onSuccess();

        void onFailure();
    }

    public static boolean awsReady;

    public static final String KEY_SHOW_SUB_ANIM = "retouch_show_sub_anim";
    public static final String KEY_SHOW_GUIDE_SUB = "retouch_show_guide_sub";
    public static boolean guideShown;
}
