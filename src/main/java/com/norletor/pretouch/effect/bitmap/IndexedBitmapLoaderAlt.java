/*
 * Loads a bitmap chosen by an integer index into an ImageContentBase, then posts edit event 1001.
 * With index 0 the content's bitmap is set to null straight away. With any other index, a progress
 * view is shown, the cache key is taken from OtherUtils.md5 of the index as text, and
 * DiskCache.getBitmap runs on an io thread. The result or the error comes back on the main thread,
 * where the progress view is hidden before the content is updated. request forwards straight to
 * loadInto.
 */
package com.norletor.pretouch.effect.bitmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.OtherUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class IndexedBitmapLoaderAlt implements BitmapLoader {
    /**
     * Fixed at construction and read both for the zero check and to form the key that DiskCache is
     * queried with.
     */
    private int index;

    public IndexedBitmapLoaderAlt(int index) {
        this.index = index;
    }

    @Override
    public void request(ImageContentBase content) {
        loadInto(content);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadInto(final ImageContentBase content) {
        try {
            Log.i("Test_", " map  d test  " + index);
            // The zero path touches neither the disk nor the progress view and runs on whatever
            // thread called loadInto.
            if (index == 0) {
                content.updateBitmap(null, true);
                EventBusUtil.postEditEvent(1001);
            } else {
                EventBusUtil.postShowProLoadView();
                final DiskCache diskCache = new DiskCache();
                // subscribeOn(Schedulers.io()) puts the key step and the disk read off the main
                // thread. observeOn(mainThread) brings both consumers back so view updates are
                // made there. The returned Disposable is not kept, so a load cannot be stopped
                // from this class.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(OtherUtils.md5(String.valueOf(index)));
                    }
                }).subscribeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        Log.e("test_", "index:" + index);
                        Log.e("test_", s);
                        return diskCache.getBitmap(s);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        EventBusUtil.postHideProLoadView();
                        // The content is only replaced when a bitmap arrives; the edit event is
                        // posted either way.
                        if (bitmap != null) {
                            content.updateBitmap(bitmap, true);
                        }
                        EventBusUtil.postEditEvent(1001);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("test_", "----- " + throwable.getMessage());
                        EventBusUtil.postHideProLoadView();
                        content.updateBitmap(null, true);
                        EventBusUtil.postEditEvent(1001);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIndex() {
        return index;
    }
}
