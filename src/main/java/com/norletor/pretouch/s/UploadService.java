/*
 * Uploads the files whose paths arrive in the intent, one at a time, and keeps a cloud-side JSON
 * list of uploaded files in step. onHandleIntent reads the paths and any FilesBean from the
 * intent, then downloadConfig fetches the current list, falling back to the cached copy or a
 * default, and calls uploadFile(0). Each step continues from a network callback: uploadFile either
 * skips a listed file, or uploads it and calls uploadJson with the extended list, and both paths
 * move on to the next index. The counters and failedIndexes are shared across this chain and are
 * cleared by resetCounters whenever a run ends with event 1001 or 1002.
 */
package com.norletor.pretouch.s;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.norletor.pretouch.RetouchNetwork;
import com.norletor.pretouch.b1.CloudBean;
import com.norletor.pretouch.b1.FileBean;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.OtherUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.net.NetWorkUtils;
import com.norletor.pretouch.utils.net.ProgressListener;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadService extends IntentService implements ProgressListener {
    private DiskCache cache;
    /**
     * Paths from the intent extra. Indexes into this list drive the whole chain, and positions
     * reported in events are one-based.
     */
    private List<String> filePaths;
    private int successCount;
    private int failedCount;
    private int skippedCount;
    /**
     * One-based positions of files whose upload or JSON update failed; copied into the final
     * TaskMessage.
     */
    private List<Integer> failedIndexes = new ArrayList<>();

    /**
     * The cloud-side list. It grows in place as files are uploaded and is serialized whole for
     * each JSON upload.
     */
    private FilesBean cloudFiles;

    public UploadService() {
        super("UploadService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * IntentService calls this on its worker thread for each queued intent. Each intent overwrites
     * cache, filePaths and cloudFiles.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            try {
                // If opening the cache throws, cache stays null. Its users check for null before
                // using it.
                cache = new DiskCache(Constants.DIR_DISK_USER);
            } catch (IOException e) {
                e.printStackTrace();
            }
            filePaths = intent.getStringArrayListExtra("load_path");
            cloudFiles = intent.getParcelableExtra(FilesBean.class.getName());
            downloadConfig();
        }
    }

    /**
     * The success handler takes the response as the list only if it contains "root". Otherwise it
     * keeps the FilesBean from the intent, or a default when there is none. On error, the same
     * test applies to the JSON that uploadJson last saved in the disk cache. Both paths start the
     * upload chain at index 0.
     */
    public void downloadConfig() {
        String baseUrl = "https://storage.example/files" + File.separator;
        String userHash = OtherUtils.md5(MMKVUtils.getMemberId());
        String jsonName = userHash + ".json";
        String url = baseUrl + userHash + "/" + jsonName;
        Log.e("test_", "-------------下载配置json链接： " + url);
        RetouchNetwork.downloadConfigJson(MMKVUtils.getMemberId(), new ProgressListener() {
            @Override
            public void onProgress(float v) {
                Log.e("test_", "-------------下载进度： " + v);

            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (s != null && s.contains("root")) {
                    Gson gson = new Gson();
                    cloudFiles = gson.fromJson(s, FilesBean.class);
                    Log.e("Test_", "----------------" + cloudFiles.toString());
                } else if (cloudFiles == null) { //如果返回文件为空，且本地文件为空，new一个默认的
                    cloudFiles = FilesBean.getDefault();
                }
                uploadFile(0);// 依次上传文件

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                String cloudInfo = cache != null ? cache.getString(Constants.DISK_KEY_USER_CLOUD_INFO) : null;
                if (cloudInfo != null && cloudInfo.contains("root")) {
                    Gson gson = new Gson();
                    cloudFiles = gson.fromJson(cloudInfo, FilesBean.class);

                } else if (cloudFiles == null) {
                    cloudFiles = FilesBean.getDefault();
                }
                uploadFile(0);// 依次上传文件
            }
        });

    }

    /**
     * Maximum number of entries allowed in the cloud list: 5000 when a token is stored and the
     * flag from MMKVUtils is set, otherwise 50.
     */
    public int getUploadLimit() {
        if (MMKVUtils.getToken() != null && MMKVUtils.getIsVInitFirstEnter()) {
            return 5000;
        }
        return 50;
    }

    public void resetCounters() {
        successCount = 0;
        skippedCount = 0;
        failedCount = 0;
        failedIndexes = new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    public void uploadFile(int index) {
        boolean hasNet = NetWorkUtils.isNetworkConnected(getApplicationContext(), true);
        if (!hasNet) {
            return;
        }
        if (index <= filePaths.size() - 1) { //要拿到下标最大值
            if (cloudFiles.getList() != null) {
                // Stops once the list holds the limit, for example 50 entries for a user
                // without VIP.
                if (cloudFiles.getList().size() >= getUploadLimit()) { //超过上限提示
                    EventBusUtil.post(new TaskMessage(1002));
                    EventBusUtil.post(new TextMessage(1008, successCount, skippedCount));
                    resetCounters();
                    return;
                }
            }
            // Progress event at 0 percent. The first two arguments are the one-based position and
            // the total, for example 1 and 3 for index 0 of three paths.
            CloudBean cloudBean1 = new CloudBean(index + 1, filePaths.size(), 0f);
            Log.e("test_", "---startUpload-cloudBean1：" + cloudBean1.toString());
            EventBusUtil.postCloud(cloudBean1);
            String filepath = filePaths.get(index);
            File uploadFile = new File(filepath);
            String baseUrl = Constants.UPLOAD_BASE_URI;
            String folder = "photo-retouch/files/material/";
            String userHash = OtherUtils.md5(MMKVUtils.getMemberId());
            //判断文件是否已在云端列表中，存在则跳过上传
            try {
                // A file whose name is already listed is not sent. It counts as both skipped and
                // failed, reports 100 percent and moves on through a direct recursive call, so
                // each run of consecutive skips deepens the stack.
                for (FileBean bean : cloudFiles.getList()) {
                    if (TextUtils.equals(uploadFile.getName(), bean.getFileName())) {
                        skippedCount++;
                        failedCount++;
                        EventBusUtil.postCloud(new CloudBean(index + 1, filePaths.size(), 100f));
                        Log.e("test_", "---startUpload-cloudBean2：" + cloudBean1.toString());
                        uploadFile(index + 1);
                        return;
                    }
                }
                long startTime = System.currentTimeMillis();
                // Runs after the file is stored: posts 90 percent, then checks the list again by
                // name. If the name is present, the unchanged list is uploaded and the next file
                // is also started here. Otherwise a FileBean with the returned key, the name and a
                // video or img type is appended, and uploadJson alone moves the chain on.
                Consumer<String> onUploaded = new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CloudBean cloudBean2 = new CloudBean(index + 1, filePaths.size(), 90f);
                        Log.e("test_", "---startUpload-cloudBean4：" + cloudBean2.toString());
                        EventBusUtil.postCloud(cloudBean2);
                        JSONObject jsonObject = new JSONObject(s);
                        String key = jsonObject.getString("presignedUrl");
                        Log.e("test_upload_img_:", "上传成功--返回地址是：" + key + "   耗时：" + (System.currentTimeMillis() - startTime) / 1000f);
                        List<FileBean> beans = cloudFiles.getList();
                        File file = new File(filepath);
                        int state = -1;//  0 文件存在 -1 文件不存在
                        for (FileBean listed : beans) {
                            if (TextUtils.equals(listed.getFileName(), file.getName())) {
                                state = 0;
                                break;
                            }
                        }
                        if (state == 0) {
                            uploadJson(new Gson().toJson(cloudFiles), index);
                            uploadFile(index + 1);
                            return;
                        }
                        beans.add(new FileBean(File.separator + jsonObject.getString("key"), file.getName(),
                                FileUtils.isVedioFile(file.getAbsolutePath()) ? "video" : "img"));
                        cloudFiles.setList(beans);
                        uploadJson(new Gson().toJson(cloudFiles), index);//上传Json
                    }
                };
                // Records the failed file by its one-based position. On the last path the failure
                // count is replaced by paths minus successes, which folds in skips: 5 paths with 2
                // successes give 3, and event 1002 ends the run. On any other path the next file
                // starts.
                Consumer<Throwable> onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        failedCount++;
                        failedIndexes.add(index + 1);

                        if (filePaths.size() - 1 == index) {
                            //最后一个，再次判断总数，结束上传
                            int tmpFailed = filePaths.size() - successCount;
                            if (tmpFailed != failedCount) {
                                failedCount = tmpFailed;
                            }
                            int length = failedIndexes.size();
                            Integer[] ints = new Integer[length];
                            ints = failedIndexes.toArray(ints);
                            EventBusUtil.post(new TaskMessage(1002, successCount, skippedCount, failedCount, ints));
                            resetCounters();

                            long time = System.currentTimeMillis() - startTime;
                            Log.e("test_upload_photo_err:", throwable.getMessage() + "   耗时：" + time / 1000f);
                            throwable.printStackTrace();
                        } else {
                            uploadFile(index + 1);
                        }
                    }
                };
                // 开始上传
                RetouchNetwork.uploadImageFile(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }
                }, onUploaded, onError, filepath, baseUrl, folder, userHash, "PhotoRetouch");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 全部处理完毕
            int length = failedIndexes.size();
            Integer[] ints = new Integer[length];
            ints = failedIndexes.toArray(ints);
            EventBusUtil.post(new TaskMessage(1001, successCount, skippedCount, failedCount, ints));
            resetCounters();
        }
    }


    @Override
    public void onProgress(float v) {
        Log.e("test_", "---------上传进度------  " + v);
    }

    /**
     * Sends the serialized list. On success it saves the same JSON in the disk cache, which
     * downloadConfig reads back when its download fails.
     */
    public void uploadJson(String json, int index) {
        RetouchNetwork.uploadJsonData(json, new ProgressListener() {
            @Override
            public void onProgress(float v) {
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                JSONObject jsonObject = new JSONObject(s);
                String key = jsonObject.getString("presignedUrl");
                AnalyticsHelper.logInfo("test_upload_json_:", "上传json成功--返回地址是：" + key);
                Log.e("register_", "-----------------------------" + s);

                if (cache != null)
                    cache.putString(Constants.DISK_KEY_USER_CLOUD_INFO, json);
                // The 100 percent event carries the updated list. successCount counts a file only
                // once its JSON upload succeeds.
                CloudBean cloudBean = new CloudBean(index + 1, filePaths.size(), 100f, cloudFiles);
                Log.e("test_", "---uploadJson-cloudBean：" + cloudBean.toString());
                EventBusUtil.postCloud(cloudBean);
                successCount++;
                // After the last index the run ends with event 1001, and the counters are cleared
                // for the next intent.
                if (index != filePaths.size() - 1) {//继续上传下一个
                    uploadFile(index + 1);
                } else {//最后一个完成，上传成功
                    Log.e("test_", "--------------uploadJson Success");
                    int length = failedIndexes.size();
                    Integer[] ints = new Integer[length];
                    ints = failedIndexes.toArray(ints);
                    EventBusUtil.post(new TaskMessage(1001, successCount, skippedCount, failedCount, ints));
                    resetCounters();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                failedCount++;
                failedIndexes.add(index + 1);
                // A failure on the last path closes the run, otherwise the next path starts. Here
                // failedCount is recomputed the same way: 4 paths with 1 success give 3.
                if (index == filePaths.size() - 1) {//最后一个
                    int length = failedIndexes.size();
                    Integer[] ints = new Integer[length];
                    ints = failedIndexes.toArray(ints);
                    int tmpFailed = filePaths.size() - successCount;
                    if (tmpFailed != failedCount) {
                        failedCount = tmpFailed;
                    }
                    L.e("上传失败====failedNum==");
                    EventBusUtil.post(new TaskMessage(1002, successCount, skippedCount, failedCount, ints));
                    resetCounters();
                } else {
                    uploadFile(index + 1);
                }
                AnalyticsHelper.logError("test_upload_json_err:", throwable.getMessage());
            }
        });
    }

}
