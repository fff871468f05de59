/*
 * Saves a Bitmap or copies a file on a background thread, then reports the result on the main
 * thread: a toast, a saved flag in preferences, the SaveCallback, an optional rate-dialog event,
 * and a hide-loading event on both outcomes. The setters return this so they can be chained before
 * execute. Every setter that picks a name rebuilds fileName, so the last one called decides the
 * name. Without setters, the task writes JPEG at quality 100 as "<millis>" +
 * Constants.SUFFIX_SAVE_JPG into Constants.PICTURE_IMAGE.
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.utils.constants.Constants;

import java.io.File;

public class SaveBmpOrFileAsync extends AsyncTask<Object, Void, Boolean> {

    private SaveCallback callback;
    /**
     * Holds the exception caught in doInBackground for onFailed. It stays null when the save fails
     * without an exception, for example with an unsupported input type or a FileUtils call that
     * returns false.
     */
    private Exception failure;
    private int successResId = R.string.save_success;
    private String suffix = Constants.SUFFIX_SAVE_JPG;
    /**
     * Built at construction time from suffix. This only works because suffix is declared and
     * initialized on the line above; field initializers run in order.
     */
    private String fileName = System.currentTimeMillis() + suffix;
    private String dir = Constants.PICTURE_IMAGE.getAbsolutePath();
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private boolean isSendBroadCast = true;
    private int quality = 100;
    private Context context;

    public SaveBmpOrFileAsync(Context context) {
        this.context = context;
    }

    public SaveBmpOrFileAsync setCallback(SaveCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置保存的文件名
     * 默认是使用当前系统毫秒数+后缀
     */
    public SaveBmpOrFileAsync setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 保存目录默认是 {@Constants.PICTURE_IMAGE}
     * 保存格式默认是 {@Bitmap.CompressFormat.JPEG}
     */
    public SaveBmpOrFileAsync setSaveCompressFormat(String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null) this.suffix = suffix;
        // The name gets a fresh timestamp with the new suffix. A name set earlier through
        // setFileName is replaced.
        this.fileName = System.currentTimeMillis() + this.suffix;
        return this;
    }

    /**
     * 保存目录和保存格式
     * 默认是使用当前系统毫秒数+suffix
     */
    public SaveBmpOrFileAsync setSaveDirCompressFormat(String dir, String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null) this.suffix = suffix;
        this.fileName = System.currentTimeMillis() + this.suffix;
        return this;
    }


    /**
     * 保存目录和保存格式
     * 文件名为name+suffix，已存在时在name后追加序号
     */
    public SaveBmpOrFileAsync setSaveDirNameFormat(String dir, String name, String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null) this.suffix = suffix;

        // The file-existence check below runs now, when this setter is called, not when the save
        // happens. A file created in between is not seen.
        this.fileName = TextUtils.concat(name, this.suffix).toString();

        int i = 0;
        // Appends a counter until the name is free. If "clip.mp4" exists, the loop tries
        // "clip0.mp4", then "clip1.mp4", and so on.
        while (new File(dir, fileName).exists()) {
            L.e("\u9009\u62e9\u7684\u89c6\u9891\u8def\u5f84\u5b58\u5728");
            this.fileName = TextUtils.concat(name, "" + i, this.suffix).toString();
            i++;
        }
        return this;
    }

    /**
     * 保存质量和保存格式
     * 默认是使用当前系统毫秒数+suffix,
     * Bitmap.CompressFormat.JPEG时文件名中带有质量参数
     */
    public SaveBmpOrFileAsync setSaveQualityCompressFormat(int quality, String suffix, Bitmap.CompressFormat compressFormat) {
        this.quality = quality;
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null) this.suffix = suffix;
        // For JPEG the quality becomes part of the name: quality 80 with ".jpg" gives
        // "<millis>_80.jpg". Other formats get only "<millis>" plus the suffix.
        if (compressFormat == Bitmap.CompressFormat.JPEG) {
            this.fileName = System.currentTimeMillis() + "_" + quality + this.suffix;
        } else {
            this.fileName = System.currentTimeMillis() + this.suffix;
        }
        L.e("\u6b64\u6b21\u4fdd\u5b58\u8d28\u91cf\u4e3a" + quality);
        return this;
    }

    /**
     * 保存完毕后是否发送广播
     */
    public SaveBmpOrFileAsync setSendBroadCast(boolean isSendBroadCast) {
        this.isSendBroadCast = isSendBroadCast;
        return this;
    }

    public SaveBmpOrFileAsync setSuccessResId(int successResId) {
        this.successResId = successResId;
        return this;
    }

    /**
     * Only objects[0] is read. Calling with no arguments throws ArrayIndexOutOfBoundsException,
     * which the catch turns into false. A Bitmap is compressed into dir with the chosen format and
     * quality; with a null dir or format it goes through saveImageToGallery, which receives only
     * the file name. A File or a String path is copied into dir under fileName.
     */
    @Override
    protected Boolean doInBackground(Object... objects) {
        try {
            if (objects[0] instanceof Bitmap) {
                if (dir == null || compressFormat == null) {
                    return FileUtils.saveImageToGallery(context, (Bitmap) objects[0], fileName);
                } else {
                    return FileUtils.saveImageToTargetDir(context, (Bitmap) objects[0], dir, fileName, isSendBroadCast, quality, compressFormat);
                }
            } else if (objects[0] instanceof File) {
                //复制
                return FileUtils.copyFileToDir(context, ((File) objects[0]).getAbsolutePath(), this.dir, this.fileName, isSendBroadCast);
            } else if (objects[0] instanceof String) {
                //复制
                return FileUtils.copyFileToDir(context, (String) objects[0], this.dir, this.fileName, isSendBroadCast);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.report(e);
            failure = e;
            return false;
        }
    }

    /**
     * Runs on the main thread with the result of doInBackground. The File passed to onSuccess
     * falls back to Constants.PICTURE_IMAGE when dir is null, matching the gallery branch of
     * doInBackground.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        PrefHelper mHelper = new PrefHelper();
        if (aBoolean) {
            EventBusUtil.postToast(1000, successResId);
            mHelper.setSaveSuccess(true).commit();
            Log.e("test_","setsavesuccess" + "   "+mHelper.getSaveSuccess());
            if (callback != null) {
                callback.onSuccess(new File(dir == null ? Constants.PICTURE_IMAGE.getAbsolutePath() : dir, fileName));
            }
            // The rate dialog is requested after every successful save until the preference from
            // getRateApp becomes true.
            if (!mHelper.getRateApp()) {
                EventBusUtil.postShowRateDialog();
            }
        } else {
            EventBusUtil.postToast(1000, R.string.save_failed);
            if (callback != null) callback.onFailed(failure);
        }
        // Posted on both the success and the failure branch, so a loading view shown before
        // execute is always dismissed.
        EventBusUtil.postHideLoadView();
    }

}
