/*
 * Previews GPUImage filters chosen in FilterPanel and hands the result to the editor when the tool
 * is hidden. setEditor inflates the filter panel and gives gpuImage the edited bitmap. applyEffect
 * turns a FilterBean into either a lookup filter or a named filter and renders it into
 * cachedBitmap, and onDraw shows that preview through the editor matrix. hide passes a live
 * cachedBitmap to editor.setBitmap, the panel task's reset clears history and rebuilds gpuImage,
 * and reset asks the panel to refresh its filters.
 */
package com.norletor.pretouch.edit.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.norletor.pretouch.effect.panel.FilterPanel;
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
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterTool extends EditTool implements FilterListener {

    jp.co.cyberagent.android.gpuimage.GPUImage gpuImage;
    /**
     * 缓存滤镜处理得到的图片。
     */
    Bitmap cachedBitmap;
    FilterPanel filterControl;

    public FilterTool(View view) {
        super(view);
    }

    @Override
    public void hide() {
        try {
            // Nothing is committed when no live preview exists, for example after type 0 has
            // removed it.
            if (gpuImage != null && cachedBitmap != null && !cachedBitmap.isRecycled())
                editor.setBitmap(cachedBitmap);
            if (filterView != null)
                filterView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public Bitmap getBitmap() {
        // This produces a fresh render with the current filter rather than handing out
        // cachedBitmap.
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            try {
                // Drawing through the editor matrix places the preview exactly where the editor
                // would draw its own content.
                canvas.drawBitmap(cachedBitmap, editor.getMatrix(), paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a live preview, the editor draws its unfiltered content.
            editor.drawContent(canvas, paint);
        }
    }

    @Override
    public void setEditor(ImageContentBase editor) {
        super.setEditor(editor);
        try {
            filterView = findOrInflate(R.id.ctl_filter_stub, R.id.ctl_filter);
            filterView.setVisibility(View.VISIBLE);
            // Only onReset does any work; the panel task's onHide and onApply are empty.
            filterControl = new FilterPanel(view, this, new BaseBlurTask(null, this) {
                @Override
                public void onReset(EditPanelHolder panelHolder, View view) {
                    // Reset clears the global history, drops the filtered result and rebuilds
                    // gpuImage from a copy of the editor bitmap.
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
            // The first source is the edited bitmap itself, whereas reset uses createCopy.
            gpuImage.setImage(editor.getEditedBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void applyEffect(int type, FilterBean filterBean) {
        // The loading view is shown at once and is hidden on the early return, on the type 0 path
        // and after accept.
        EventBusUtil.postShowProLoadView();
        if (gpuImage == null || editor == null) {
            EventBusUtil.postHideProLoadView();
            return;
        }

        // The source is reset from the edited bitmap on each call, so switching filters replaces
        // the preview rather than filtering cachedBitmap again.
        gpuImage.setImage(editor.getEditedBitmap());
        if (type == 0) {
            // Type 0 means no filter: a pass-through GPUImageFilter is set and the preview is
            // dropped, so onDraw shows the editor content.
            gpuImage.setFilter(new GPUImageFilter());
            if (cachedBitmap != null)
                cachedBitmap.recycle();
            cachedBitmap = null;
            EventBusUtil.postHideProLoadView();
            EventBusUtil.postEditEvent(1001);
            return;
        }

        // subscribe emits on the io scheduler, but observeOn comes before map, so decoding the
        // lookup bitmap and rendering both happen on the main thread.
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
                        GPUImageFilter filter = new GPUImageHueFilter();
                        // For lookup filters, getFilterType is used as a drawable resource id,
                        // decoded, and passed to the lookup filter; other filters are resolved by
                        // title resource.
                        if (filterBean.isLookup()) {
                            // GPUImageLookupFilter maps each pixel's colour through the decoded
                            // lookup-table bitmap.
                            filter = new GPUImageLookupFilter();
                            Bitmap bitmap = BitmapFactory.decodeResource(BaseApp.getAppContext().getResources(), filterBean.getFilterType());
                            ((GPUImageLookupFilter) filter).setBitmap(bitmap);
                        } else
                            filter = GPUImageUtils.getFilter(filterBean.getTitleResId());

                        return filter;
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

    @Override
    public void reset() {
        // This asks the panel to refresh its filters, so the panel must already have been built in
        // setEditor.
        filterControl.refreshFilters();
    }
}
