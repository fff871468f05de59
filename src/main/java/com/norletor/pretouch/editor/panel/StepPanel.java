/*
 * Previews a slider-controlled filter on one still frame and keeps the matching ffmpeg filter
 * string. FilterPanel calls showIndexed() with a filter index, which fills command[4] from the
 * template using the default value and sets the seek bar's range, progress and step size. When a
 * drag starts, and only if the ffmpeg flag from BaseApp is on, the current preview frame is saved
 * as a JPEG at command[2] and the frame operation is attached to the crop view. Drag updates
 * rewrite command[4]. After each move of at least one step, ffmpeg runs on a new thread and its
 * output image becomes the frame's snapshot. Ending the drag detaches the frame operation and
 * posts edit event 1022 if the value changed.
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.crop.FrameOperation;
import com.norletor.pretouch.ffmpeg.FFmpegProxy;
import com.norletor.pretouch.ffmpeg.exception.ExecException;
import com.norletor.pretouch.ffmpeg.exception.FfmpegUnsupportedException;
import com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler;
import com.norletor.pretouch.ffmpeg.listener.FFmpegLoadBinaryResponseHandler;
import com.norletor.pretouch.ui.VideoFilterAdapter;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.FilterUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.RatioVideoView;
import com.norletor.pretouch.widget.seekbar.RangeChangeListener;
import com.norletor.pretouch.widget.seekbar.RangeSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Describe:各类效果面板,事实上这些面板操作一样,只是应用的ffmpeg写成不一样,主动提帧,被动应用到目标帧
 *
 */
public class StepPanel extends BasePanel implements RangeChangeListener {
    private FrameOperation frameOperation;
    /**
     * Number of steps the seek bar range is split into when deciding how often to rerun the
     * preview; the constructor sets it to 20.
     */
    private int stepCount;
    private RangeSeekBar seekBar;
    /**
     * Slider value at the last preview run; NaN right after a drag starts, meaning no value has
     * been recorded yet.
     */
    private float lastValue;
    private boolean changed;
    private String[] command;
    private Bitmap bitmap;
    private CropOperationView cropView;
    private View topControls;
    private int filterIndex;
    private float stepSize;
    /**
     * Set when saving the frame fails, which stops further preview runs until the next drag resets
     * it.
     */
    private boolean saveFailed;
    private FFmpegProxy ffmpeg;
    /**
     * Becomes true only when the ffmpeg binary loads; until then FilterTask does nothing.
     */
    private boolean ffmpegReady;
    private final int leftSlideIndex = 4;
    /**
     * If loading fails or the device is unsupported, ffmpegReady stays false and previews are
     * skipped, while the slider still updates command[4].
     */
    private void initFfmpeg() {
        try {
            ffmpeg = FFmpegProxy.getInstance(context);
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {

                @Override
                public void onSuccess() {
                    ffmpegReady = true;
                }

                @Override
                public void onFailure() {

                }
            });
        } catch (FfmpegUnsupportedException e) {
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, creating the parent folders and the file if they
     * are missing. Returns false when external storage is not mounted or an IOException occurs,
     * and true once the stream is closed.
     */
    public static boolean saveBitmap(Bitmap b, String strFileName) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File myCaptureFile;
            try {
                myCaptureFile = new File(strFileName);
                if (!myCaptureFile.exists()) {
                    myCaptureFile.getParentFile().mkdirs();
                    myCaptureFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(myCaptureFile);
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("xxx", "saveBitmap: 2return");
                return false;
            }
            Log.d("xxx", "saveBitmap: " + myCaptureFile.getAbsolutePath());
            return true;
        }
        Log.d("xxx", "saveBitmap: 1return");
        return false;
    }

    /**
     * Runs one ffmpeg preview for the given argument array. It holds the array's lock while
     * starting ffmpeg, so tasks sharing the panel's command array start it one at a time, and it
     * does nothing unless the binary has loaded.
     */
    private class FilterTask implements Runnable {
        private String[] commands;

        FilterTask(String[] commands) {
            this.commands = commands;
        }

        public void run() {
            synchronized (commands) {
                if (ffmpegReady) {
                    try {
                        ffmpeg.execute(commands, new FFmpegExecuteResponseHandler() {

                            @Override // com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
                            public void onStart() {
                            }

                            @Override // com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
                            public void onSuccess(String output) {
                                // Caching is turned off because the output path never changes, so
                                // a cached image for that path would show an earlier preview.
                                Glide.with(context)
                                        .asBitmap()
                                        .load(commands[commands.length - 1])
                                        .apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .into(new CustomViewTarget<CropOperationView, Bitmap>(cropView) {

                                            // com.bumptech.glide.request.target.Target
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            }

                                            @Override // com.bumptech.glide.request.target.CustomViewTarget
                                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                                            }

                                            // com.bumptech.glide.request.target.ViewTarget, com.bumptech.glide.request.target.Target
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                Log.d("xxx", "saveBitmap: " + commands[commands.length-1] + " " + commands[4]);
                                                // The decoded output becomes the frame's snapshot,
                                                // and then the output file is deleted.
                                                frameOperation.setSnapshot(resource);
                                                FileUtils.delete(commands[commands.length - 1]);
                                            }
                                        });
                            }

                            @Override // com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
                            public void onFailure(String message) {
                            }

                            @Override // com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
                            public void onFinish() {
                            }

                            @Override // com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler
                            public void onProgress(String message) {
                            }
                        });
                    } catch (ExecException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Its initializer runs before the constructor body, so the value set in initViews() is not
     * overwritten.
     */
    private boolean ffmpegEnabled = false;
    public StepPanel(Context context, View view, RatioVideoView videoView) {
        super(context, view, videoView);
        // The arguments are -y, -i, input JPEG, -vf, filter and output JPEG. Index 2 is where the
        // frame is saved, index 4 holds the filter string, and the last index is the image loaded
        // after ffmpeg runs.
        command = new String[]{"-y", "-i", Constants.CATCH_VIDEO + File.separator + "inPut.jpg", "-vf", "filter", Constants.CATCH_VIDEO + File.separator + "outPut.jpg"};
        stepCount = 20;
        initViews();
    } @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        Log.e("test_-->", "onRangeChanged  " + isFromUser);
        // Changes not flagged as coming from the user are ignored; only user drags mark the value
        // as changed and rebuild the filter.
        if (!isFromUser) {
            return;
        }
        changed = true;
        // The current filter's template is filled with the left thumb value as text;
        // buildCommand() and FilterPanel read this same slot.
        command[4] = String.format(VideoFilterAdapter.FILTER_TEMPLATES[filterIndex], (leftValue) + "");
        Log.e("onRangeChanged", command[4] + "  " + lastValue + "  " + leftValue + "  " + stepSize);
        // The first user update after a drag starts only records the value. Later ones start a
        // preview when the value has moved at least one step since the last run. For example, a
        // range of 0 to 100 with 20 steps gives a step of 5, so moving from 40 to 44 starts
        // nothing and 45 does.
        if (Float.isNaN(lastValue)) {
            lastValue = leftValue;
            Log.e("onRangeChangedss", command[4] + "  " + lastValue + "  " + leftValue + "  " + stepSize);
        } else if (Math.abs(lastValue - leftValue) >= stepSize) {
            if (ffmpegEnabled && !saveFailed) {
                try {
                    new Thread(new FilterTask(command)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lastValue = leftValue;
        }
    }
    @Override
    public void onStopTracking(RangeSeekBar view, boolean isLeft) {
        // Detaching the frame operation ends the preview on the crop view; 1022 is posted only if
        // a user change happened during this drag.
        if (ffmpegEnabled) {
            cropView.setOperation(null);
        }
        if (changed) {
            EventBusUtil.postEditEvent(1022);
        }
    }
    @Override
    public void onStartTracking(RangeSeekBar view, boolean isLeft) {
        Log.e("test_-->", "onStartTrackingTouch");
        // Each drag starts from a clean state: not changed, no save failure and no recorded value.
        changed = false;
        AnimUtils.setFadeInEnter(topControls, 300, null);
        saveFailed = false;
        lastValue = Float.NaN;
        if (ffmpegEnabled) {
            // The frame is fetched and saved on a new thread, and only a successful save emits it;
            // the crop view then gets the frame operation on the main thread. A failed save sets
            // saveFailed, so preview runs stop for the rest of this drag.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {

                @Override
                // io.reactivex.ObservableOnSubscribe
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    bitmap = frameOperation.getPreviewBitmap();
                    if (saveBitmap(bitmap, command[2])) {
                        Log.d("xxx", "saveBitmap: 1");
                        emitter.onNext(bitmap);
                    } else {
                        saveFailed = true;
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {

                        @Override
                        // io.reactivex.Observer
                        public void onNext(Bitmap value) {
                            Log.d("xxx", "saveBitmap: 2");
                            cropView.setOperation(frameOperation);
                        }

                        @Override
                        // io.reactivex.Observer
                        public void onError(Throwable e) {
                            saveFailed = true;
                        }

                        @Override
                        // io.reactivex.Observer
                        public void onComplete() {
                        }

                        @Override
                        // io.reactivex.Observer
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }
    /**
     * show() does nothing; this panel is driven through showIndexed().
     */
    @Override
    public void show() {  } @Override
    public void showIndexed(int index) {
        // The index must lie inside FILTER_TEMPLATES or the lookup throws. The step size is the
        // range divided by stepCount, e.g. min 0 and max 1 give 0.05.
        filterIndex = index;
        command[4] = String.format(VideoFilterAdapter.FILTER_TEMPLATES[index], FilterUtils.getPressPosition(index) + "");
        seekBar.setRange(FilterUtils.getMinPress(index), FilterUtils.getMaxPress(index));
        seekBar.setProgress(FilterUtils.getPressPosition(index));
        stepSize = (FilterUtils.getMaxPress(index) - FilterUtils.getMinPress(index)) * 1.0f / stepCount;
    }
    @Override
    public void hide() {
        cropView.setOperation(null);
    }
    @Override
    public void hideIndexed(int index) {
        hide();
    }
    @Override
    public String[] buildCommand() {
        return command;
    }

    @Override
    public void initViews() {
        seekBar = view.findViewById(R.id.sb_steps);
        cropView = view.findViewById(R.id.crop);
        topControls = view.findViewById(R.id.topCtlCutting);
        frameOperation = new FrameOperation(videoView, cropView);
        // The assignment stores BaseApp.updateMemoryFlag() in ffmpegEnabled. When it is false, no
        // frame is captured and no preview runs, but command[4] still follows the slider.
        if (ffmpegEnabled = BaseApp.updateMemoryFlag()) {
            initFfmpeg();
        }
        seekBar.setOnRangeChangedListener(this);
        seekBar.setIndicatorTextDecimalFormat("0.00");
    }
}
