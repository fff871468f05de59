/*
 * Previews GPUImage effects picked in EffectPanel and commits the result when the tool is hidden.
 * setEditor inflates the effect panel and feeds gpuImage the edited bitmap. applyEffect renders
 * the chosen effect into cachedBitmap, and onDraw shows that preview through the editor matrix in
 * place of the editor content. hide hands cachedBitmap to the editor, and the panel's reset
 * rebuilds gpuImage and drops the preview; gpuImage and cachedBitmap are the state all of these
 * share.
 */
package com.norletor.pretouch.edit.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilterBean;
import com.norletor.pretouch.listener.FilterListener;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.effect.panel.EditPanelHolder;
import com.norletor.pretouch.effect.panel.EffectPanel;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.gpuimage.GPUImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EffectTool extends EditTool implements FilterListener {

    jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    /**
     * 缓存滤镜处理得到的图片。
     */
    Bitmap cachedBitmap;
    EffectPanel filterControl;

    public EffectTool(View view) {
        super(view);
    }

    @Override
    public void hide() {
        try {
            // With no live preview nothing is committed, and the editor bitmap stays as it was.
            if (gpuImage != null && cachedBitmap != null && !cachedBitmap.isRecycled())
                editor.setBitmap(cachedBitmap);
            if (effectView != null)
                effectView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public Bitmap getBitmap() {
        // This renders the current filter again instead of returning cachedBitmap.
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            try {
                // The preview is drawn through the editor matrix so that it lines up with where
                // the editor draws its own content.
                canvas.drawBitmap(cachedBitmap, editor.getMatrix(), paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editor.drawContent(canvas, paint);
        }
    }

    @Override
    public void setEditor(ImageContentBase editor) {
        super.setEditor(editor);
        try {
            effectView = findOrInflate(R.id.ctl_effect_stub, R.id.ctl_effect);
            effectView.setVisibility(View.VISIBLE);
            // The task passed to the panel has empty onHide and onApply methods, so only reset
            // does any work.
            filterControl = new EffectPanel(view, this, new BaseBlurTask(null, this) {
                @Override
                public void onReset(EditPanelHolder panelHolder, View view) {
                    // Reset clears the global history, drops the effect's result and starts over
                    // from a new GPUImage fed with a copy of the editor bitmap.
                    clearEdits();
                    if (cachedBitmap != null)
                        cachedBitmap.recycle();
                    cachedBitmap = null;
                    gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(BaseApp.getAppContext());
                    gpuImage.setImage(editor.createCopy());
                    EventBusUtil.postEditEvent(1001);
                }

                @Override
                public void onHide() {}

                @Override
                public void onApply(View view) {}
            });
            gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(BaseApp.getAppContext());
            // gpuImage starts from the edited bitmap itself, while reset feeds it a copy from
            // createCopy.
            gpuImage.setImage(editor.getEditedBitmap());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // This tool never consumes touches.
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void applyEffect(int type, FilterBean filterBean) {
        // The loading view is shown first and is hidden on the early return, on type 0 and at the
        // end of accept.
        EventBusUtil.postShowProLoadView();
        if (gpuImage == null || editor == null) {
            EventBusUtil.postHideProLoadView();
            return;
        }

        // Each call re-feeds gpuImage from the edited bitmap, so a new effect replaces the preview
        // instead of stacking on cachedBitmap.
        gpuImage.setImage(editor.getEditedBitmap());
        if (type == 0) {
            // Type 0 sets a plain GPUImageFilter and drops the preview, so onDraw falls back to
            // the editor content.
            gpuImage.setFilter(new GPUImageFilter());
            if (cachedBitmap != null)
                cachedBitmap.recycle();
            cachedBitmap = null;
            EventBusUtil.postHideProLoadView();
            EventBusUtil.postEditEvent(1001);
            return;
        }

        // Only the emission runs on the io scheduler. observeOn comes before map, so the effect
        // lookup in map and the render in accept both run on the main thread.
        Observable.create(new ObservableOnSubscribe<FilterBean>() {
            @Override
            public void subscribe(ObservableEmitter<FilterBean> e) throws Exception {
                e.onNext(filterBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<FilterBean, GPUImageFilter>() {
                    @Override
                    public GPUImageFilter apply(FilterBean filterBean) throws Exception {
                        // The effect is built from the bean's title resource and its proX and proY
                        // values.
                        return GPUImageUtils.getEffects(filterBean.getTitleResId(), filterBean.getProX(), filterBean.getProY());
                    }
                })
                .subscribe(new Consumer<GPUImageFilter>() {
                    @Override
                    public void accept(GPUImageFilter filter) throws Exception {
                        if (gpuImage != null) {
                            gpuImage.setFilter(filter);
                            Bitmap tmp = cachedBitmap;
                            try{
                                cachedBitmap = gpuImage.getBitmapWithFilterApplied();
                            }catch (OutOfMemoryError e){
                                e.printStackTrace();
                            }
                            if (tmp != null)
                                tmp.recycle();
                        }
                        EventBusUtil.postHideProLoadView();
                        EventBusUtil.postEditEvent(1001);
                    }
                });
    }
}
