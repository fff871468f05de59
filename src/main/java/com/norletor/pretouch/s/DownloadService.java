/*
 * Downloads a list of files one after another in the background and reports progress and outcome
 * over the event bus. onHandleIntent stores the FilesBean, its list and the target path in fields,
 * then downloadFile(0) starts a chain. Each successful save calls downloadFile for the next index,
 * so files never download in parallel. Progress goes out as CloudBean events, completion as
 * TaskMessage 1004 with a success toast, and a failure as TaskMessage 1005, which ends the chain.
 */
package com.norletor.pretouch.s;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.norletor.pretouch.R;
import com.norletor.pretouch.RetouchNetwork;
import com.norletor.pretouch.b1.CloudBean;
import com.norletor.pretouch.b1.FileBean;
import com.norletor.pretouch.b1.FilesBean;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.net.ProgressListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends IntentService {
    private List<FileBean> fileList = new ArrayList<>();

    private FilesBean filesBean;
    /**
     * Intent extra key for the local directory the files are saved into.
     */
    public static final String PATH_KEY = "PATH";
    private String path;

    public DownloadService() {
        super("DownloadService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            filesBean = intent.getParcelableExtra(FilesBean.class.getName());
            path = intent.getStringExtra(PATH_KEY);
            Log.e("test_", "------------onHandleIntent-----------" + filesBean);
            if (filesBean != null && filesBean.getList() != null)
                fileList = filesBean.getList();
            downloadFile(0);
        }
    }

    private void downloadFile(final int index) {
        // Stop case: with 3 files, indexes 0, 1 and 2 download and the call with index 3 posts
        // success. An empty list posts success at once.
        if (index > fileList.size() - 1) {
            EventBusUtil.postToast(1004, R.string.toast_download_success);
            EventBusUtil.post(new TaskMessage(1004));
            return;
        }

        // Positions are 1-based, so the first file reports 1 of N, and percent starts at 0 before
        // any bytes arrive.
        CloudBean defBean = new CloudBean(index + 1, fileList.size(), 0f);
        EventBusUtil.postCloudRecovery(defBean);
        final FileBean fileBean = fileList.get(index);
        String rootUri = filesBean.getRootUri();
        String imgUri = fileBean.getImgUri();
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(float percent) {
                Log.e("Test_", "-----------下载进度：" + percent);
                CloudBean bean = new CloudBean(index + 1, fileList.size(), percent);
                EventBusUtil.postCloudRecovery(bean);
            }
        };

        Consumer<Boolean> callback = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean saved) throws Exception {
                // A file that could not be written is a failed download.
                if (!saved) {
                    EventBusUtil.post(new TaskMessage(1005));
                    return;
                }
                Log.e("Test_", "-----------下载成功  index:" + index + "   sum:" + fileList.size());
                CloudBean bean = new CloudBean(index + 1, fileList.size(), 100f);
                EventBusUtil.postCloudRecovery(bean);
                // The next file is requested from inside this callback, which is what keeps the
                // downloads in sequence.
                if (index <= fileList.size() - 1) {
                    downloadFile(index + 1);
                } else {
                    EventBusUtil.postToast(1004, R.string.toast_download_success);
                    EventBusUtil.post(new TaskMessage(1004));
                }

            }
        };
        Consumer<Throwable> errorListener = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("Test_", "-----------下载失败： " + throwable.getMessage());
                throwable.printStackTrace();
                // No further downloadFile call is made, so the files after the failed one are
                // skipped.
                EventBusUtil.post(new TaskMessage(1005));
            }
        };

        RetouchNetwork.downloadAndSaveFile(progressListener, callback, errorListener, rootUri, imgUri, path, fileBean.getFileName());
    }
}
