/*
 * Loads the bitmap for a fixed index into an ImageContentBase and then posts edit event 1001
 * through EventBusUtil. Index 0 clears the content's bitmap at once. Any other index reads a
 * bitmap from DiskCache on an RxJava io thread, keyed by what OtherUtils.md5 returns for the
 * index's decimal text, and delivers it on the Android main thread while a progress view is shown.
 * request does nothing but call loadInto.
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

public class IndexedBitmapLoader implements BitmapLoader {
    /**
     * Assigned only by the constructor; it drives both the index-0 shortcut and the disk cache
     * key.
     */
    private int index;

    public IndexedBitmapLoader(int index) {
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
          Log.i("Test_", " map  d test  "+index);
          // Index 0 needs no disk read, so the bitmap is reset to null on the calling thread and
          // no progress view is shown.
          if(index==0){
              content.updateBitmap(  null,   true);
              EventBusUtil.postEditEvent(1001);
          }else {
              EventBusUtil.postShowProLoadView();
              final  DiskCache  diskCache  = new DiskCache();
              // The key step and disk read run on Schedulers.io(), and observeOn moves both
              // consumers to the main thread, so updateBitmap and the event posts happen there.
              // The Disposable from subscribe is dropped, so nothing here can cancel a load once
              // it has started.
              Observable.create(new ObservableOnSubscribe<String>() {
                  @Override
                  public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                      emitter.onNext(OtherUtils.md5(String.valueOf(index)));
                  }
              }).subscribeOn(Schedulers.io()).map(new Function<String, Bitmap>() {
                  @Override
                  public Bitmap apply(String  s) throws Exception {
                      Log.e("test_", "index:" + index);
                      Log.e("test_", s);
                      return diskCache.getBitmap(s);
                  }
              }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                  @Override
                  public void accept(Bitmap bitmap) throws Exception {
                      EventBusUtil.postHideProLoadView();
                      // A null bitmap leaves the current content as it is, but event 1001 is still
                      // posted after the progress view is hidden.
                      if(bitmap!=null){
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
      }catch (Exception e){e.printStackTrace();}
    }

    public int getIndex() {
        return index;
    }
}
