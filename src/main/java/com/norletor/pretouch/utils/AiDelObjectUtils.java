/*
 * Keeps one AiDelObjectBean in a static field and fills it from one of three sources: a fresh
 * download, a Base64 cache file, or a JSON raw resource bundled with the app. downJson tries the
 * network first and falls back to the cache. The cache read in turn falls back to the raw resource
 * when the file is empty. File work and some parsing run on RxJava io threads, so the field may be
 * set after the triggering call returns. A successful download is also written to the cache for
 * later offline starts.
 */
package com.norletor.pretouch.utils;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.RetouchNetwork;
import com.norletor.pretouch.b1.AiDelObjectBean;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.net.NetWorkUtils;
import com.norletor.pretouch.utils.net.ProgressListener;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AiDelObjectUtils {

    /**
     * Shared by all paths; once it is non-null, downJson and setDefaultBean return without doing
     * anything.
     */
    private static AiDelObjectBean bean;

    private static String fileName = "AiDelObjectJson";


    public static void downJson () {
        if (bean != null) return;

        if (NetWorkUtils.isNetworkConnected(BaseApp.getAppContext(), false)) {
            RetouchNetwork.downloadConfigFile(new ProgressListener() {
                @Override
                public void onProgress(final float progress) {}
            }, new Consumer<String>() {
                @Override
                public void accept(final String s) throws Exception {
                    // A response counts as usable only if it contains the substring "name"; any
                    // other response falls back to the cached copy.
                    if (s !=null && s.contains("name")) {//不为空
                        bean = new Gson().fromJson(s, AiDelObjectBean.class);
                        // The field is set here before the save starts, so getBean sees the new
                        // data even if writing the cache fails.
                        saveJson(s);
                    }else{
                        readJson();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) throws Exception {
                    readJson();
                }
            });
        } else {
            readJson();
        }

    }

    /**
     * setDefaultBean only schedules the raw-resource load on an io thread, so this can return null
     * until that load or another source has set the field.
     */
    public static AiDelObjectBean getBean() {
        if (bean == null) setDefaultBean();
        return bean;
    }

    @SuppressLint("CheckResult")
    private static void readJson() {
        Observable.create(new ObservableOnSubscribe<AiDelObjectBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AiDelObjectBean> emitter) throws Exception {
                final String s = FileUtils.readFile(Constants.CATCH_JSON, OtherUtils.md5(fileName));
                if ("".equals(s)) {

                    // With no cached file, the bundled default is loaded instead; nothing is
                    // emitted on this branch, so the subscriber below does not run.
                    setDefaultBean();
                    Log.e("test_", "-------------AiJson read 失败: ");
                } else {
                    // Reverses saveJson: the file holds Base64 of the JSON text, which is decoded
                    // with the same DEFAULT flags before parsing.
                    byte[] decode = Base64.decode(s.getBytes(), Base64.DEFAULT);
                    String str = new String(decode);
                    emitter.onNext(new Gson().fromJson(str, AiDelObjectBean.class));
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AiDelObjectBean>() {
                    @Override
                    public void accept(final AiDelObjectBean loaded) throws Exception {
                        bean = loaded;
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void saveJson(String saveJson) {
        // Encoded before writing so that readJson's Base64 decode returns the exact JSON string;
        // the final local lets the anonymous class capture the encoded text.
        saveJson = Base64.encodeToString(saveJson.getBytes(), Base64.DEFAULT);
        final String finalSaveJson = saveJson;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(FileUtils.saveFile(Constants.CATCH_JSON, OtherUtils.md5(fileName), finalSaveJson));
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean aBoolean) throws Exception {
                        Log.e("test_", "-------------AiJson save 成功: " + aBoolean);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void setDefaultBean() {
        // Returns when any source has already filled the field, so the bundled default never
        // replaces data that is already loaded.
        if (bean != null) return;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                final StringBuilder sb = new StringBuilder();
                if (BaseApp.getAppContext() == null) return;
                final BufferedReader bf = new BufferedReader(new InputStreamReader(BaseApp.getAppContext().getResources().openRawResource(R.raw.aidelobject)));
                do {
                    try {
                        final String str = bf.readLine();
                        // Reading stops at end of stream or at the first empty line, and lines are
                        // joined without separators: the lines "{", "\"a\":1" and "}" give
                        // "{\"a\":1}".
                        if (str == null || "".equals(str)) break;
                        sb.append(str);
                    } catch (final IOException e) {
                        e.printStackTrace();
                        break;
                    }
                } while (true);
                emitter.onNext(sb.toString());
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        if (s != null) {
                            bean = new Gson().fromJson(s, AiDelObjectBean.class);
                            Log.e("Test_","----------------DefaultBean:  " + bean.getString());
                        }
                    }
                });
    }
}
