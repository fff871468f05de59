/*
 * Brush tool that brightens only the painted area. The UndoBrush paints a white mask. applyEdit
 * runs GPUImage's brightness filter on the edited bitmap on an io thread, then on the main thread
 * keeps the filtered pixels only under the mask, gets the mask's bounding box from JniUtils and
 * crops that area. The subscriber draws the crop back over the edited bitmap at the same place,
 * saves it to EditHistory and clears the mask.
 */
package com.norletor.pretouch.edit.tool;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.imageedit.EditHistory;
import com.norletor.pretouch.imageedit.ImageContentBase;
import com.norletor.pretouch.edit.tool2.UndoBrush;
import com.norletor.pretouch.magnifier.MagnifierView;
import com.norletor.pretouch.magnifier.RectClipper;
import com.norletor.pretouch.effect.panel.WhiteningPanel;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.jniutil.JniUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

import java.util.HashMap;

/**
 * Brush tool that runs a GPU filter on the edited bitmap and pastes the filtered pixels back only
 * inside the painted mask, cropped to the mask's bounding box.
 */
public class WhiteningTool extends EditTool {
    /**
     * Map keys that carry the outcome from map to the subscriber: whether to paste, and the crop.
     */
    private static final String FLAG_KEY = "PROCESS_FLAG";
    private static final String RESULT_KEY = "PROCESS_RESULT";
    private static final int MAGNIFIER_SIZE = 120;
    private static final int MODE_FLAG = 1;
    private UndoBrush brush;
    private WhiteningPanel control;
    private WhiteningTask task;
    private MagnifierView magnifier = null;
    /**
     * One GPUImage for the tool's lifetime; each apply replaces its image and filter.
     */
    private GPUImage imageFilter =
            new GPUImage(BaseApp.getAppContext());


    public WhiteningTool(View view) {
        super(view);
    }

    @Override
    public void setEditor(ImageContentBase image) {
        super.setEditor(image);

        // Strength panel, inflated from its stub on first use.
        strengthView = findOrInflate(R.id.ctl_strength_stub, R.id.ctl_strength);
        magnifier = new MagnifierView(MAGNIFIER_SIZE);
        brush = new UndoBrush();
        // White gives the mask full alpha where painted, and DST_IN uses only that alpha.
        brush.setColor(Color.WHITE);
        // A fixed size, not read from a slider as in RestoreTool.
        brush.setSize(150);
        task = new WhiteningTask(brush, this);
        // The panel drives the task.
        control = new WhiteningPanel(view, task);
    }

    @Override
    public void hide() {
        if (brush != null) {
            brush.recycle();
        }
        // control and strengthView are used without null checks, so hide needs setEditor to have
        // run first.
        control.setGoVisible(false);
        strengthView.setVisibility(View.GONE);
    }

    @Override
    public void onDraw(Canvas canvas, @Nullable Paint paint) {
        if (editor == null)
            return;

        // The magnifier draws only between ACTION_DOWN and ACTION_UP; otherwise the content and
        // the mask are drawn directly.
        if (magnifier != null && enabled && fingerDown) {
            magnifier.draw(canvas, editor, brush, paint);
        } else {
            editor.drawContent(canvas, paint);
            brush.draw(canvas, editor);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The strength panel is hidden while a stroke is under way and shown again on
            // ACTION_UP.
            strengthView.setVisibility(View.INVISIBLE);
            fingerDown = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            strengthView.setVisibility(View.VISIBLE);
            fingerDown = false;
        }
        if (magnifier != null) {
            // Follows every event, moves included, at whole-pixel coordinates.
            magnifier.updatePosition((int) event.getX(), (int) event.getY());
        }
        if (brush != null) {
            return brush.onTouchEvent(event, editor);
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (brush != null)
            brush.setActive(enabled);
    }

    @Override
    public void show() {
    }

    class WhiteningTask extends BaseBlurTask {
        /**
         * Last crop; replaced on every apply.
         */
        Bitmap result;
        /**
         * Replaced by the array JniUtils returns; the initial 8 slots hold values only before the
         * first apply.
         */
        int[] border = new int[8];
        /**
         * Set in map and read in accept; for one emission both run back to back on the main
         * thread, so accept sees this apply's rectangle.
         */
        RectF bounds = new RectF();
        /**
         * Strength is sent to the filter divided by 100, so the default 20 becomes 0.2f.
         */
        int strength = 20;
        Paint paint;

        public WhiteningTask(UndoBrush brush, EditTool tool) {
            super(brush, tool);
            setMaxProgress(100);
            // Anti-aliased, dithered paint shared by the masking and the paste; its xfermode is
            // reset after masking.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @SuppressLint("CheckResult")
        @Override
        public void applyEdit(View view) {
            if (null == brush) {
                return;
            }
            // An empty undo stack means nothing was painted, so it returns before posting the
            // loading view or touching redo. A null stack does not stop the apply.
            if (null != brush.undoStack && 0 == brush.undoStack.size()) {
                EventBusUtil.postToast(1002, R.string.label_no_have_operation);
                return;
            }
            brush.redoStack = null;
            // Shows the loading view; the subscriber and the error handler both hide it again.
            EventBusUtil.postShowProLoadView();
            EventBusUtil.postEditUpdateUI(brush.undoStack, brush.redoStack);

            // Only the filter runs on the io thread; observeOn before map moves masking, cropping
            // and pasting to the main thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {

                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                    // editor and strength are read when the io thread runs, not when apply was
                    // pressed.
                    imageFilter.setImage(editor.getEditedBitmap());
                    imageFilter.setFilter(new GPUImageBrightnessFilter(strength * 1.0f / 100));
                    e.onNext(imageFilter.getBitmapWithFilterApplied());
                }
            })

                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<Bitmap, HashMap<String, Object>>() {
                @Override
                public HashMap<String, Object> apply(Bitmap bitmap) throws Exception {
                    HashMap<String, Object> kv = new HashMap<>();
                    // Every early return leaves FLAG_KEY false so nothing is pasted. accept
                    // unboxes this value, so the key must always be present.
                    kv.put(FLAG_KEY, false);

                    // An empty bitmap from the editor, filled below with the filtered pixels left
                    // under the mask.
                    Bitmap shape = editor.createEmptyBitmap();
                    Canvas canvas = CanvasUtils.getCanvas();
                    canvas.setBitmap(shape);

                    // DST_IN inside a separate layer leaves the filtered pixels only where the
                    // mask has alpha and transparent elsewhere. With no mask bitmap, the whole
                    // filtered image is kept.
                    int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);

                    // Full alpha so the filtered pixels enter the layer unchanged.
                    paint.setAlpha(255);
                    canvas.drawBitmap(bitmap, 0, 0, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    Log.i("test_", "bitmap.recycle?:  " + (brush.layerBitmap != null));

                    if (brush.layerBitmap != null) {
                        canvas.drawBitmap(brush.layerBitmap, 0, 0, paint);
                    }
                    paint.setXfermode(null);
                    canvas.restoreToCount(sc);
                    try {
                        // get area bounds
                        border = JniUtils.getBorderToBitmap(shape);
                        // A null result or any negative entry means no usable painted region.
                        if (null == border) {
                            return kv;
                        }
                        for (int value : border) {
                            if (value < 0) {
                                return kv;
                            }
                        }
                        // Indices 0, 5, 2 and 7 are read as left, top, right and bottom. For
                        // example, 10, 20, 110 and 220 give a 100 × 200 rectangle.
                        bounds.set(border[0], border[5], border[2], border[7]);
                        // A zero width or height passes this check but makes Bitmap.createBitmap
                        // throw, and the catch below turns that into no paste.
                        if (bounds.width() < 0 || bounds.height() < 0) {
                            return kv;
                        }
                        if (bounds.left < 0 || bounds.right < 0 || bounds.top < 0 || bounds.bottom < 0) {
                            return kv;
                        }
                        // adjust area bounds
                        bounds.set(RectClipper.clipRegion(bounds, shape));

                        // The float bounds are truncated to ints for the crop.
                        result = Bitmap.createBitmap(shape, (int) bounds.left, (int) bounds.top, (int) bounds.width(),
                                (int) bounds.height());
                        Log.i("test_", " --1-- " + bounds);

                        result = Bitmap.createBitmap(shape, (int) bounds.left, (int) bounds.top, (int) bounds.width(),
                                (int) bounds.height());
                        kv.put(RESULT_KEY, result);
                        // The flag is set last, so an exception anywhere before it leaves the flag
                        // false.
                        kv.put(FLAG_KEY, true);
                    } catch (Exception e) {
                        // Any failure here, JNI call included, is logged and the map returns with
                        // the flag false.
                        e.printStackTrace();
                    }
                    return kv;

                }
            }).subscribe(new Consumer<HashMap<String, Object>>() {
                @Override
                public void accept(HashMap<String, Object> kv) throws Exception {
                    // The tool may have lost its editor while the filter ran; nothing is pasted
                    // then, and the mask and loading view are left as they are.
                    if (null == editor) {
                        return;
                    }

                    boolean flag = (boolean) kv.get(FLAG_KEY);
                    Bitmap area = (Bitmap) kv.get(RESULT_KEY);

                    // A zero-width crop is not pasted.
                    if (flag && null != area && area.getWidth() > 0) {
                        // The paste goes onto the current edited bitmap in place, not onto the
                        // bitmap that was filtered.
                        Bitmap bitmap = editor.getEditedBitmap();
                        Canvas canvas = CanvasUtils.getCanvas();
                        canvas.setBitmap(bitmap);
                        // With a null source rectangle, the whole crop is drawn into bounds,
                        // putting each pixel back where it was cut from.
                        canvas.drawBitmap(area, null, bounds, paint);

                        // The same bitmap object, now changed, is set back so the editor shows it.
                        editor.setBitmap(bitmap);
                        // store into history
                        EditHistory.getInstance().saveBitmap(bitmap);
                        EventBusUtil.postEditEvent(1001);
                    }
                    // The mask is cleared whether or not anything was pasted.
                    brush.reset();
                    EventBusUtil.postHideProLoadView();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed filter or paste leaves the image as it was and ends the loading.
                    throwable.printStackTrace();
                    EventBusUtil.postHideProLoadView();
                }
            });
            // These lines run in applyEdit itself, not in accept.
            EventBusUtil.postEditUpdateUI(brush.undoStack, brush.redoStack);
            // The apply button is hidden at once, while the filter may still be running.
            control.setGoVisible(false);
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void setStrength(int strength) {
            // Stored for the next apply; the filter reads it only when it runs.
            this.strength = strength;
        }
    }
}
