/*
 * Plays a video chosen by path and turns each edit into a new cached video file, either through
 * ffmpeg command arrays or, when the ffmpeg binary cannot load, through a codec pipeline driven by
 * a mask drawn on the view. Edit requests arrive as EventBus ListMessage codes in onEditEvent, and
 * the work runs off the main thread and reports back through handler messages for start, progress,
 * finish, error and cancel. Each successful result is appended to historyPaths and reloaded by
 * loadThumbnail, whose Glide frame feeds setupThumbnails; that rebinds the player, sizes the
 * preview, fills the range bar with frames and starts a play-time polling loop. Undo and redo move
 * paths between historyPaths and redoPaths. onCreate seeds the paths and history, onCreateView
 * binds views and builds panelManager, and onLazyInitView must create ctlAdapter before the first
 * load.
 */
package com.norletor.pretouch.u.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionButton;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.callback.SaveCallback;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.d1.ShareVipDialogFragment;
import com.norletor.pretouch.edit.video.codec.VideoCodecPipeline;
import com.norletor.pretouch.util.FileEntry;
import com.norletor.pretouch.editor.panel.BasePanel;
import com.norletor.pretouch.editor.panel.FilterPanel;
import com.norletor.pretouch.editor.panel.PanelManager;
import com.norletor.pretouch.l.ListMessage;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.ffmpeg.FfmpegCommands;
import com.norletor.pretouch.ui.EditCtlAdapter;
import com.norletor.pretouch.ui.VideoFilterAdapter;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.GuidePageUtils;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.PrefHelper;
import com.norletor.pretouch.utils.SaveBmpOrFileAsync;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.DonutProgress;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edit video with ffmpeg shell.
 */
public class VideoEditFragment extends SupportFragment implements OnItemClickListener {
    /**
     * Argument key: newInstance stores the source path under it and onCreate reads it back into
     * srcPath.
     */
    public static final String KEY_VIDEO_PATH = "VIDEO_PATH";
    /**
     * Message codes for handler; MSG_PROGRESS carries a percent already formatted with two
     * decimals in obj, the others carry nothing.
     */
    public static final int MSG_PROGRESS = 0;
    public static final int MSG_CANCEL = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_START = 3;
    public static final int MSG_FINISH = 4;


    @BindView(R.id.videoLayout)
    RelativeLayout videoLayout;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.iv_video_back)
    ImageView ivVideoBack;
    @BindView(R.id.iv_eliminate_voice)
    ImageView eliminateVoice;
    @BindView(R.id.videoView)
    RatioVideoView videoView;
    @BindView(R.id.btnGo)
    RelativeLayout btnGo;
    @BindView(R.id.shapeLayout)
    View shapeLayout;
    @BindView(R.id.ctlView)
    RecyclerView ctlView;
    /**
     * Holds the trim range; its "MIN" and "MAX" keys and its change listener feed startTime and
     * endTime, and its max time is the duration used to scale ffmpeg progress.
     */
    @BindView(R.id.rangeSeekBar)
    RangeSeekBarView rangeSeekBarView;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;
    /**
     * Overlay with the circular progress; onBackPressedSupport treats it being visible as a job in
     * progress and cancels instead of leaving.
     */
    @BindView(R.id.progressLayout)
    View progressLayout;
    @BindView(R.id.circleProgress)
    DonutProgress circleProgress;
    /**
     * next and last show whether redo and undo are available by switching between their select and
     * unselect drawables.
     */
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.last)
    ImageView last;
    /**
     * Faded in again after a range drag ends while panel 1 is the last chosen panel.
     */
    @BindView(R.id.topCtlCutting)
    View topCtlInclude;
    @BindView(R.id.crop)
    CropOperationView cropOperationView;

    /**
     * Shape choices for the mask drawn on the video; rbOval and rbPaint are made visible when the
     * ffmpeg binary fails to load.
     */
    @BindView(R.id.rb_paint)
    RadioButton rbPaint;
    @BindView(R.id.rb_oval)
    RadioButton rbOval;
    @BindView(R.id.rb_square)
    RadioButton rbSquare;

    /**
     * Cache path built in onCreate from the prefix "intermediate" and the source file name;
     * resolveIntermediatePath swaps it for a fresh name when a stashed clip lands on it.
     */
    public String intermediatePath;
    /**
     * Play when changing param, pause when leave editor page
     */
    @Nullable
    public MediaPlayer mediaPlayer;
    /**
     * Ratio from video pixels to on-screen pixels, recomputed on each full prepare in
     * setupThumbnails; 1.0 until then.
     */
    float previewScale = 1.0f;
    public String baseName; // 文件名称
    /**
     * startTime and endTime are the trim range in milliseconds; an endTime of 0 counts as unset
     * and the first prepare replaces it with the clip duration.
     */
    public long startTime;// 视频开始位置
    public long endTime; // 视频结束位置
    /**
     * Denominator parseProgress divides by, set from the range bar, the view or the trim length
     * just before each job.
     */
    private int durationMs;
    /**
     * Highest percent reported in the current job, so the progress circle does not move backwards;
     * reset to 0 at job start, finish, error and cancel.
     */
    private float processProgress;
    /**
     * Volatile because the polling thread started in setupThumbnails reads it while the main
     * thread writes it in pausePlayer and startPlayer.
     */
    public volatile boolean isPlaying;
    /**
     * Set in onPause and cleared in onResume; the prepare callback reads it before choosing
     * looping.
     */
    private boolean isPaused;
    public boolean isProcessing;
    /**
     * True between the first start or progress message and finish, error or cancel; the codec
     * cancel path in onBackPressedSupport acts only while it is true.
     */
    public boolean isProcessStarted;
    private int videoWidth;
    private int videoHeight;


    /**
     * Incremented by each setupThumbnails call; the frame loader and the play-time poller capture
     * it and stop once it changes, so loops from an older clip end when a newer clip loads.
     */
    private int loadRequestId;
    /**
     * Collects the Rx subscriptions from setupThumbnails; disposing it in onDestroyView also ends
     * the polling loop, which checks isDisposed.
     */
    private CompositeDisposable disposables;
    /**
     * True from setupThumbnails until its prepare callback has done the full sizing and frame
     * setup, so a later prepare of the same clip only seeks and plays.
     */
    private boolean needRefresh;
    /**
     * Set by MSG_FINISH so the next full prepare resets the range bar to span the whole new clip.
     */
    private boolean needRangeInit;
    /**
     * srcPath is the picked video; dstPath is a cache file with the same name, used as
     * videoCodeModel.path.
     */
    public  String  srcPath, dstPath;
    private View rootView;
    private PanelManager panelManager = null;
    private BasePanel currentPanel;
    Unbinder unbinder;
    /**
     * name holds the source path and path holds dstPath; the codec job and several commands write
     * to path, and cancel, error and reset delete it.
     */
    FileEntry videoCodeModel;
    EditCtlAdapter ctlAdapter;


    /**
     * Set only in setupThumbnails, so it names the clip that was last handed to the player, not
     * one still loading.
     */
    @Nullable
    private String currentPath; // 当前的视频路径
    @Nullable
    private String lastProcessedPath; // 上次处理的视频
    @Nullable
    private String tempPath; // 缓存上次处理视频的 buffer
    /**
     * Position of the last tool panel chosen in onItemClick; switching into panel 3 or 4 from
     * another one stashes the current clip.
     */
    private int lastOperationIndex; // 上次操作的索引
    /**
     * Starts true and becomes false only when the binary load reports failure; onGOClicked and
     * onBackPressedSupport pick ffmpeg or the codec pipeline by it.
     */
    public boolean isFfmpegSupported = true;
    /**
     * Cleared at the start of every onEditEvent and set true only by code 1022.
     */
    private boolean isExtractingAudio;
    PrefHelper prefHelper;
    /**
     * Set when the reverse-only job fails or when the speed stage fails with reverse requested;
     * MSG_ERROR then shows the extra upside-down dialog once and clears it.
     */
    private boolean showErrorOnFail;

    /**
     * ffmpeg integration
     */
    com.norletor.pretouch.ffmpeg.FFmpegProxy ffmpegManager;
    /**
     * Acts only when the path is not the source but equals intermediatePath; then intermediatePath
     * gets a new value from FileUtils.getVideoPath and both paths are logged, so the stashed clip
     * keeps its file while later work uses the new name.
     */
    private void resolveIntermediatePath(String currentPath) {
        if(!currentPath.equals(videoCodeModel.name) && currentPath.equals(intermediatePath)){
            intermediatePath = FileUtils.getVideoPath(intermediatePath);
            AnalyticsHelper.logError(getClass().getName(), lastProcessedPath+" "+intermediatePath);
        }
    }

    /**
     * Loads the ffmpeg binary through the proxy singleton; success keeps isFfmpegSupported true,
     * failure sets it false, shows the not-supported dialog and reveals the paint and oval shape
     * buttons.
     */
    private void initFfmpeg() {
        try {
            ffmpegManager = com.norletor.pretouch.ffmpeg.FFmpegProxy.getInstance(_mActivity);
            ffmpegManager.loadBinary(new com.norletor.pretouch.ffmpeg.listener.FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    isFfmpegSupported = true;
                }

                @Override
                public void onFailure() {
                    isFfmpegSupported = false;
                    showDeviceNotSupported();
                    rbOval.setVisibility(View.VISIBLE);
                    rbPaint.setVisibility(View.VISIBLE);
                }
            });
        } catch (com.norletor.pretouch.ffmpeg.exception.FfmpegUnsupportedException e) {
            showDeviceNotSupported();
        }
    }

    /**
     * Puts only the video path into the arguments Bundle, which the framework keeps across
     * fragment recreation; ifHaveResult is not stored.
     */
    @NonNull
    public static VideoEditFragment newInstance(String videoPath, String ifHaveResult) {
        final Bundle args = new Bundle();
        args.putString(KEY_VIDEO_PATH, videoPath);
        final VideoEditFragment fragment = new VideoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Seeks the player and moves the seek bar's play marker to the position actually reached.
     */
    private void seekTo(long msec) {
        seekAndUpdate(msec, true);
    }

    /**
     * On API 26 and later SEEK_CLOSEST lands on the exact frame rather than the nearest sync
     * frame; older versions take an int. Pass seekBar false when the caller drives the bar itself,
     * as the range listener does. Failures, including a null mediaPlayer, are logged and
     * swallowed.
     */
    private void seekAndUpdate(long msec, boolean seekBar) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo((int) msec);
            }
            if (seekBar) {
                rangeSeekBarView.setPlayTime(mediaPlayer.getCurrentPosition());
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
            AnalyticsHelper.logError("seekTo error info", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError("seekTo error info", e.toString());
        }
    }

    /**
     * Clicking the VIP option posts a TextMessage with code 1013 and "video"; the video option
     * does nothing.
     */
    private void showEditDialog() {
        ShareVipDialogFragment dialogFragment = new ShareVipDialogFragment();
        dialogFragment.setListener(new ShareVipDialogFragment.ShareVipListener() {
            @Override
            public void onVipClick() {
                EventBusUtil.post(new TextMessage(1013, "video"));
            }

            @Override
            public void onVideoClick() {

            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    private void showUpsideDownError() {
        new AlertDialog.Builder(_mActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.upside_down_error_title))
                .setMessage(getString(R.string.upside_down_error_message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Not cancelable, and its only button pops this fragment, so the user leaves the editor once
     * it shows.
     */
    private void showDeviceNotSupported() {
        new AlertDialog.Builder(_mActivity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pop();
                    }
                })
                .create()
                .show();
    }

    /**
     * Guarded by isPlaying so repeated calls do nothing; ctlAdapter must already exist, since
     * setEditMode is called on it to show the paused state.
     */
    private void pausePlayer() {
        if (isPlaying && mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                isPlaying = false;
                ctlAdapter.setEditMode(isPlaying);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of pausePlayer: acts only when stopped and a player exists, then tells ctlAdapter it
     * is playing.
     */
    private void startPlayer() {
        if (!isPlaying && mediaPlayer != null) {
            try {
                mediaPlayer.start();
                isPlaying = true;
                ctlAdapter.setEditMode(isPlaying);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs an ffmpeg command; its last argument is replaced by a new output file in the cache folder.
     *
     * @param cmds ffmpeg arguments
     */
    public void runFfmpeg(final String[] cmds ,boolean isAudio) {

        // videoView is null once ButterKnife has unbound the views, so a job started after the
        // view is gone is dropped here.
        if(videoView == null || cmds == null){
            AnalyticsHelper.logError(getClass().getName(),"---------->处理出错：ffmpegProgress return");
            return;
        }
        // The output name is the current time in milliseconds plus ".mp4" inside the cache folder.
        String outPath = Constants.CATCH_VIDEO + File.separator + System.currentTimeMillis() + ".mp4";
        cmds[cmds.length - 1] = outPath;
        // Pushed before running so MSG_FINISH can load the last history element; onFailure pops it
        // again.
        historyPaths.add(outPath);

        // Playback is stopped and the go controls hidden while the progress overlay is shown.
        pausePlayer();
        lastPosition = 0;
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        SystemClock.sleep(30);
        processProgress = 0;
        try {
            ffmpegManager.execute(cmds, new com.norletor.pretouch.ffmpeg.listener.FFmpegExecuteResponseHandler() {
                @Override
                public void onFailure(String s) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                    AnalyticsHelper.logError("ffmpeg_onFailure", "---------------onFailure: == " + s);
                    // 删除最后添加的历史视频路径
                    historyPaths.remove(historyPaths.size()-1);
                }

                @Override
                public void onProgress(String s) {
                    // parseProgress returns a percent; values below 0 become 0, above 100 become
                    // 100, and values below the last one keep the last one, e.g. a 35 after a 40
                    // still shows 40.
                    float progress = parseProgress(s, durationMs);
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 100) {
                        progress = 100;
                    } else if (progress < processProgress) {
                        progress = processProgress;
                    }
                    processProgress = progress;

                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS;
                        // String.format uses the default locale, so the decimal separator can be a
                        // comma; DonutProgress receives the text as it is.
                        msg.obj = String.format("%.2f", progress);
                        handler.sendMessage(msg);
                    }
                    AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + s);
                }

                @Override
                public void onStart() {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_START);
                    }
                }

                @Override
                public void onFinish() {
                    AnalyticsHelper.logInfo("test_ffmpeg_finish", "Finished command : ffmpeg " + Arrays.toString(cmds));
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_FINISH);
                    }
                }

                @Override
                public void onTimeCost(String s) {
                    // Logs seconds elapsed since processStartTime, which MSG_START resets.
                    AnalyticsHelper.logInfo("test_ffmpeg_", " --------------耗时："+ (System.currentTimeMillis()-processStartTime)/1000.0f );
                }
            });
        } catch (com.norletor.pretouch.ffmpeg.exception.ExecException e) {

        }
    }

    /**
     * Initialised when the fragment is built and reset by each MSG_START, so elapsed-time logs
     * measure the current job.
     */
    long processStartTime = System.currentTimeMillis();

    public Handler getHandler() {
        return handler;
    }

    /**
     * Reads the "time=" value up to " bitrate" from an ffmpeg status line. For "time=00:00:04.50
     * bitrate=" the parts give hour 0, min 0, s 4 and a fraction of 50, so currentDuration is 4000
     * + 50 = 4050; with duration 10000 the result is 0.405 × 100 = 40.5. Lines without both
     * markers return 0.
     */
    public float parseProgress(String info, int duration) {
        int timeStart = info.indexOf("time=");
        int timeEnd = info.indexOf(" bitrate");

        Log.e("test_","========================>   "+info +"    "  +  timeStart+"   "+timeEnd);

        if (timeStart != -1 && timeEnd != -1) {
            String time = info.substring(timeStart + "time=".length(), timeEnd);
            String timeParts[] = time.split(":");
            int hour = Integer.valueOf(timeParts[0]);
            int min = Integer.valueOf(timeParts[1]);
            // The fraction after the dot is added as plain milliseconds, so ".50" adds 50 and ".5"
            // adds 5.
            String secondParts[] = timeParts[2].split("\\.");
            int s = Integer.valueOf(secondParts[0]);
            int ms = Integer.valueOf(secondParts[1]);
            int currentDuration = (hour * 60 * 60 + min * 60 + s) * 1000 + ms;
            Log.e("test_","=====ms===================>   " +currentDuration+"   "+duration);

            // Float division: a duration of 0 does not throw but yields an infinite or NaN value.
            float val = currentDuration * 1.0f / duration;
            Log.e("test_","==========pro==============>   " +val);
            return val * 100;
        }
        return 0.0f;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment; worker callbacks post here to touch views. Every branch runs inside one try so
     * a failing UI call is logged instead of crashing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint({"StringFormatInvalid", "DefaultLocale"})
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Marks the job as started and hands the preformatted percent text straight to
                    // the progress circle.
                    case MSG_PROGRESS:
                        isProcessStarted = true;
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理进度： "+msg.obj);
                        circleProgress.setDonut_progress((String) msg.obj);
                        break;
                    // Cancel deletes the fixed output file, restores the tool click listener and
                    // reloads currentPath, the clip shown before the job, with isRedo true, which
                    // clears redoPaths.
                    case MSG_CANCEL:
                        isProcessing = false;
                        isProcessStarted = false;
                        processProgress = 0;
                        FileUtils.delete(videoCodeModel.path);
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        ctlAdapter.setOnItemClickListener(VideoEditFragment.this);
                        EventBusUtil.postToast(1000, R.string.label_cancle_progress);
                        EventBusUtil.postShowLoadView();
                        loadThumbnail(currentPath, true);
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->编码取消");
                        break;
                    // Error shows the upside-down dialog first when showErrorOnFail is set, then
                    // the generic ffmpeg error dialog, deletes the fixed output and reloads the
                    // clip shown before the job.
                    case MSG_ERROR:
                        isProcessing = false;
                        isProcessStarted = false;
                        processProgress = 0;
                        if (showErrorOnFail) {
                            showUpsideDownError();
                            showErrorOnFail = false;
                        }
                        new AlertDialog.Builder(_mActivity)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getString(R.string.upside_down_error_title))
                                .setMessage(getString(R.string.ffmpeg_error))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        FileUtils.delete(videoCodeModel.path);
                        loadThumbnail(currentPath, true);
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->编码失败");
                        break;
                    case MSG_START:
                        isProcessStarted = true;
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理开始");
                        processStartTime = System.currentTimeMillis();
                        break;
                    // Finish sets needRangeInit so the reloaded clip's range bar starts from its
                    // full length, then hides the overlay and reloads the newest history entry.
                    case MSG_FINISH:
                        isProcessing = true;
                        isProcessStarted = false;
                        processProgress = 0;
                        needRangeInit = true;
                        progressLayout.setVisibility(View.GONE);
                        circleProgress.setDonut_progress("0");
                        AnalyticsHelper.logInfo(getClass().getName(),"处理成功耗时: "+ (System.currentTimeMillis()-processStartTime)*1.0f/1000.0f+"s");
                        EventBusUtil.postShowLoadView();
                        // This relies on the newest result being the last element of historyPaths.
                        // runFfmpeg pushes it before execution, and the speed and reverse
                        // callbacks and the codec job push it just before posting MSG_FINISH.
                        loadThumbnail(historyPaths.get(historyPaths.size()-1), true);
                        AnalyticsHelper.logInfo(getClass().getName(),"--------->处理完成");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsHelper.logError(getClass().getName(),"---------->handler  error_message:"+e.getMessage());
            }
        }
    };

    /**
     * Undo stack of clip paths; index 0 holds the source, added in onCreate and after a reset, and
     * undo requires more than one element, so it is never removed by undo. After a successful job
     * the last element is the clip on screen.
     */
    private ArrayList<String> historyPaths = new ArrayList<>();   // 处理历史
    /**
     * Redo stack filled by undo; any loadThumbnail call with isRedo true empties it once the frame
     * loads.
     */
    private ArrayList<String> redoPaths = new ArrayList<>();   // 重处理

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves a method
        // that declares none; callers write throw sneakyThrow(e) so the compiler sees the
        // statement end there, and no value is ever returned.
        throw (T) thrown;
    }

    /**
     * Asks Glide for one Bitmap frame of the video; the target is tied to videoView so the request
     * ends with the view. Disk caching is off, so a new file written at a reused path such as
     * videoCodeModel.path is decoded again. Only on success does setupThumbnails switch the player
     * to the path; on failure the loading view is hidden and the old clip stays.
     */
    public void loadThumbnail(final String path, final boolean isRedo) {
        if (videoView == null) {
            return;
        }
        AnalyticsHelper.logInfo(getClass().getName(), "-------》开始加载视频缩略图----");
        Glide.with(videoView).asBitmap().load(path).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(new CustomViewTarget<VideoView, Bitmap>(videoView) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        AnalyticsHelper.logInfo(getClass().getName(), "-------》加载成功----");
                        setupThumbnails(resource, path, isRedo);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        AnalyticsHelper.logInfo(getClass().getName(), "-------》onResourceCleared 加载失败 退出界面----");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AnalyticsHelper.logInfo(getClass().getName(), "-------》onLoadFailed 加载失败 退出界面----");
                        EventBusUtil.postHideLoadView();
                    }
                });
    }

    /**
     * Codec route used when ffmpeg is unavailable: it always reads the original source, not
     * currentPath, applies the view's black-and-white mask and alpha border, and writes to
     * videoCodeModel.path. Progress arrives as 0 to 1 and is sent as a percent; history is updated
     * and MSG_FINISH posted only after execute returns.
     */
    public void processVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(MSG_START);
                    long start = System.currentTimeMillis();
                    VideoCodecPipeline.create(BaseApp.getAppContext()).source(videoCodeModel.name).destination(videoCodeModel.path).mask(videoView.getBWMask(), videoView.getAlphaBorder()).progressListener(new com.norletor.pretouch.media.video.codec.util.CodecProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            Message msg = new Message();
                            msg.what = MSG_PROGRESS;
                            msg.obj = String.format("%.2f", progress * 100);
                            handler.sendMessage(msg);
                        }
                    }).execute();
                    AnalyticsHelper.logInfo(getClass().getName(), "处理视频耗时" + (System.currentTimeMillis() - start) / 1000);
                    historyPaths.add(videoCodeModel.path);
                    handler.sendEmptyMessage(MSG_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsHelper.logError(getClass().getName(), "-----------  "+e.getMessage());
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            }
        }).start();
    }

    /**
     * Switches the player to path and records it as currentPath; bumping loadRequestId stops frame
     * and polling loops from the previous clip. The heavy setup waits for the prepare callback,
     * because video size and duration are known only then. The undo and redo icons are refreshed
     * here from the two stacks.
     */
    public void setupThumbnails(final Bitmap first, final String path, final boolean isRedo) {
        try {
            if (videoView == null) {
                AnalyticsHelper.logError(getClass().getName(), "-------》界面已销毁");
                return;
            }
            needRefresh = true;
            loadRequestId++;
            currentPath = path;
            pausePlayer();
            videoView.setVideoPath(path);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AnalyticsHelper.logError(getClass().getName(), "-------》视频加载失败   what: "+what+"  extra:"+extra);
                    return false;
                }
            });

            // Until prepared, reaching the end pauses and returns to the start of the trim range.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer = mp;
                    pausePlayer();
                    seekTo(startTime);
                }
            });

            // Targets API 26 because of seekTo with a mode; any Throwable inside is rethrown
            // unchanged through sneakyThrow.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mediaPlayer = mp;
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                mediaPlayer = mp;
                                if(rangeSeekBarView!=null){
                                    rangeSeekBarView.setPlayTime(mp.getCurrentPosition());
                                }
                            }
                        });
                        // Full setup runs once per loaded clip: size the preview, pick thumbnail
                        // count, fill the range bar with frames and start the play-time poller.
                        if (needRefresh) {
                            if (videoLayout == null) return;
                            AnalyticsHelper.logInfo(getClass().getName(), "-------》视频加载成功， 开始配置缩略图");
                            int viewWidth = videoLayout.getMeasuredWidth();
                            int viewHeight = videoLayout.getMeasuredHeight();
                            videoWidth = mp.getVideoWidth();
                            videoHeight = mp.getVideoHeight();
                            Bitmap resizedFirst = first;
                            // The Glide frame is rescaled to the decoder's video size so the
                            // thumbnail overlays the video pixel for pixel.
                            if (resizedFirst.getWidth() != videoWidth || resizedFirst.getHeight() != videoHeight) {
                                resizedFirst = Bitmap.createScaledBitmap(first, videoWidth, videoHeight, true);
                            }
                            // 若为竖屏视频, 根据高度换算比例
                            if (videoHeight > videoWidth) {
                                // Portrait clips fit by height and others by width. For a
                                // 1920x1080 clip in a 1080-wide layout the scale is 1080/1920 =
                                // 0.5625, giving 1080x607.
                                previewScale = viewHeight * 1.0f / videoHeight;
                            } else {
                                previewScale = viewWidth * 1.0f / videoWidth;
                            }
                            // Caps the width at the crop view's width minus 20 dp. If the crop
                            // view is 1040 px and 20 dp is 60 px, the limit is 980, so the scale
                            // becomes 980/1920 ≈ 0.51 and the preview 980x551.
                            if(videoWidth * previewScale > cropOperationView.getWidth()-DisplayUtils.dp2px(BaseApp.getAppContext(), 20)){
                                previewScale = (cropOperationView.getWidth()-DisplayUtils.dp2px(BaseApp.getAppContext(), 20))*1.0f/videoWidth;
                            }

                            // 设置视频大小
                            videoView.setVideoSize((int) (videoWidth * previewScale), (int) (videoHeight * previewScale));

                            // Forces a new layout pass so the changed video size takes effect.
                            videoView.requestLayout();
                            AnalyticsHelper.logInfo(getClass().getName(), " ----  videoWidth : " + videoWidth + "   videoHeight: " + videoHeight);
                            AnalyticsHelper.logInfo(getClass().getName(), "------  缩略图 Width: " + resizedFirst.getWidth() + "  height:" + resizedFirst.getHeight());
                            AnalyticsHelper.logInfo(getClass().getName(), " ----  viewWidth : " + viewWidth + "   viewHeight: " + viewHeight);
                            AnalyticsHelper.logInfo(getClass().getName(), " ----- scale:  " + previewScale);

                            videoView.setThumbnail(resizedFirst);
                            // 计算视频帧张数
                            int frameNumber =Math.round(rangeSeekBarView.getWidth()/(rangeSeekBarView.getHeight()*resizedFirst.getWidth()/resizedFirst.getHeight()));
                            // frameNumber is integer arithmetic: bar width divided by the width
                            // one thumbnail would have at bar height. A 900x100 bar and a
                            // 1920x1080 frame give 100×1920/1080 = 177, and 900/177 = 5
                            // thumbnails.
                            rangeSeekBarView.setBitmapNum(frameNumber);
                            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(currentPath);
                                //获取视频时长
                                String totalTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // The retriever reads currentPath, which setupThumbnails just set
                                // to this clip.
                                final long duration = Long.parseLong(totalTime);

                                // Spreads frames so the first is at 0 and the last at the end:
                                // 10000 ms with 5 frames gives 2500 ms steps, that is 0, 2500,
                                // 5000, 7500 and 10000. With frameNumber 1 the division by zero
                                // throws and the catch below releases the retriever.
                                final long timeInterval = duration / (frameNumber - 1);

                                if (endTime == 0) {
                                    endTime = duration;
                                }
                                rangeSeekBarView.setMaxTime(duration);

                                // After a finished job the range is reset to span the new clip;
                                // otherwise the bar keeps the range the user set.
                                if (needRangeInit) {
                                    // 初始化起始位置
                                    rangeSeekBarView.setRange(0, 0, duration);
                                    needRangeInit = false;
                                }
                                currentPanel.show();

                                // Extracts frames on a new thread and delivers them to the bar on
                                // the main thread; the subscription joins disposables.
                                Observable.create(
                                        new ObservableOnSubscribe<Bitmap>() {
                                            int requestId;

                                            @Override
                                            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                                                // Locked on the retriever so the frame loop and its
                                                // release do not overlap on one instance.
                                                synchronized (retriever) {
                                                    Bitmap frame = null;
                                                    requestId = loadRequestId;
                                                    // The loop stops when all frames are emitted or when
                                                    // a newer load bumps loadRequestId, checked before
                                                    // and after each slow decode.
                                                    for (int i = 0; i < frameNumber && requestId == loadRequestId; i++) {
                                                        // getFrameAtTime takes microseconds, hence ×1000;
                                                        // OPTION_CLOSEST_SYNC returns the nearest key frame,
                                                        // which decodes faster than an exact frame.
                                                        frame = retriever.getFrameAtTime(i * timeInterval * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                                        // Each thumbnail is squeezed to 200x200 whatever the
                                                        // clip's aspect ratio.
                                                        frame = Bitmap.createScaledBitmap(frame, 200, 200, true);
                                                        if (requestId != loadRequestId) {
                                                            break;
                                                        }
                                                        e.onNext(frame);
                                                    }
                                                    retriever.release();
                                                }
                                            }
                                        }).subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Bitmap>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                disposables.add(d);
                                            }

                                            @Override
                                            public void onNext(Bitmap value) {
                                                if(rangeSeekBarView!=null){
                                                    rangeSeekBarView.addBitmap(value);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    retriever.release();
                                                } catch (Throwable e1) {
                                                    throw sneakyThrow(e1);
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } catch (Exception e) {
                                retriever.release();
                                e.printStackTrace();
                            }
                            // Play-time poller: while the subscription lives and no newer clip has
                            // loaded, it emits every 10 ms during playback; onDestroyView's
                            // dispose or the next load ends it.
                            Observable.create(
                                    new ObservableOnSubscribe<String>() {
                                        // Captured once when this observable is built, so it holds
                                        // the request id of the clip being set up.
                                        int requestId = loadRequestId;

                                        @Override
                                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                                            while (!disposables.isDisposed() && requestId == loadRequestId) {
                                                while (isPlaying) {
                                                    e.onNext("");

                                                    SystemClock.sleep(10);
                                                }
                                            }
                                        }
                                    }).subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<String>() {

                                        @RequiresApi(api = Build.VERSION_CODES.O)
                                        @Override
                                        public void onNext(String value) {
                                            // Keeps playback inside the trim range: below endTime
                                            // the bar marker follows; at or past it playback
                                            // pauses and returns to startTime. With a range
                                            // 2000–8000 and position 8010 the player pauses and
                                            // seeks to 2000.
                                            try {
                                                if(mediaPlayer!=null && rangeSeekBarView!=null){
                                                    long currentPosition = mediaPlayer.getCurrentPosition();
                                                    if(currentPosition < endTime){
                                                        if(rangeSeekBarView!=null){
                                                            rangeSeekBarView.setPlayTime(currentPosition);
                                                        }
                                                    }else {
                                                        if (isPlaying) {
                                                            pausePlayer();
                                                            seekTo(startTime);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
                                        }
                                    });
                            // While dragging, playback pauses and jumps to the left thumb without
                            // moving the bar's marker, and the range is copied into startTime and
                            // endTime; lifting the finger resumes playback.
                            rangeSeekBarView.setOnRangeSeekBarChangeListener(new RangeSeekBarView.OnRangeSeekBarChangeListener() {
                                @Override
                                public void onRangeChanged(RangeSeekBarView rangeSeekBarView, long leftThumb, long rightThumb, long playTime, int action) {
                                    try {
                                        pausePlayer();
                                        if (mediaPlayer != null) {
                                            seekAndUpdate(leftThumb, false);
                                        }
                                        startTime = leftThumb;
                                        endTime = rightThumb;
                                        if (action == MotionEvent.ACTION_UP) {
                                            startPlayer();
                                            if (lastOperationIndex == 1) {
                                                AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Shows the go button only while the view reports a drawn selection
                            // ready to process.
                            videoView.setOnEraseRectChangeListener(new RatioVideoView.OnEraseRectChangeListener() {
                                @Override
                                public void onEraseStateChanged(boolean isReady) {
                                    if (isReady) {
                                        floatingActionButton.show(true);
                                        tvGo.setVisibility(View.VISIBLE);
                                    } else {
                                        floatingActionButton.hide(true);
                                        tvGo.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                        // Runs on every prepare, including a repeat prepare of the same clip: seek
                        // to the range start, reread the range from the bar and play.
                        seekTo(startTime);
                        if (rangeSeekBarView != null) {
                            startTime = rangeSeekBarView.getTimeForKey("MIN");
                            endTime = rangeSeekBarView.getTimeForKey("MAX");
                            startPlayer();
                            EventBusUtil.postHideLoadView();
                            if (!isPaused) {
                                try {
                                    // Looping is enabled only when the fragment is not paused, and
                                    // then switched off again below.
                                    mediaPlayer.setLooping(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            needRefresh = false;
                            // Completion is rebound once more so reaching the end pauses and
                            // returns to startTime instead of looping.
                            mediaPlayer.setLooping(false);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(final MediaPlayer mp) {
                                    mediaPlayer = mp;
                                    pausePlayer();
                                    seekTo(startTime);
                                }
                            });
                        }
                        AnalyticsHelper.logInfo(getClass().getName(), "-------》视频加载成功， 开始配置缩略图");
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
            });
            // Undo is offered only while history holds more than the source.
            if (historyPaths.size() > 1) {
                last.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_back_select));
            } else {
                last.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_back_unselect));
            }
            // 当是执行新处理路径时，清空重处理缓存。
            if (isRedo) {
                // A fresh result or reload invalidates anything that was undone.
                redoPaths.clear();
            }
            if (redoPaths.size() > 0) {
                next.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_next_select));
            } else {
                next.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_next_unselect));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logInfo(getClass().getName(),"-------》---设置缩略图 -error message："+e.getMessage());
        } catch (OutOfMemoryError e){
            AnalyticsHelper.logError(getClass().getName(),"-------》OutOfMemoryError 设置缩略图 内存 溢出----error message："+e.getMessage());
        }
    }

    /**
     * Position 2 toggles play and pause; every other position selects its tool panel. Moving into
     * panel 3 or 4 from a different panel records currentPath in lastProcessedPath, and panel 3
     * also in tempPath, so later restore and filter events can use it. Both fields must be
     * non-null, which onCreate ensures.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        try {
            // 处理切换工具栏的动画
            AnalyticsHelper.logInfo(getClass().getName(), "---------->点击下部按钮 position： " + position);
            AnimUtils.setClickSmallScaleAnim(view);
            if (position != 2) {
                currentPanel = panelManager.selectPanel(position);
                ctlAdapter.setSelectedPosition(position);

                if (!lastProcessedPath.equals(currentPath)) {
                    if (lastProcessedPath.equals(videoCodeModel.name)) {
                    }
                }
                if (!tempPath.equals(currentPath)) {
                    if (tempPath.equals(videoCodeModel.name)) {

                    }
                }
                if (position != lastOperationIndex) {
                    // Reselecting the same panel skips this, so the stash is taken only on entry.
                    if (position == 3 || position == 4) {
                        if (position == 3) {
                            tempPath = currentPath;
                        }
                        lastProcessedPath = currentPath;
                        resolveIntermediatePath(lastProcessedPath);
                    }
                }
                lastOperationIndex = position;
            } else {
                if (isPlaying) {
                    pausePlayer();
                } else {
                    startPlayer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(), "---------->保存失败 error-" + e.getMessage());
        }
    }

    /**
     * Does nothing but show a toast until the view has a ready selection. The ffmpeg route takes
     * the panel's command, puts currentPath at index 2 and lets runFfmpeg replace the last element
     * with a fresh cache file; the codec route processes the source with the drawn mask.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.fab)
    public void onGOClicked() {
        try {
            AnalyticsHelper.logInfo(getClass().getName(), "---------->点击处理按钮");
            if (videoView.isSelectionReady()) {
                // ffmpeg edit
                if (isFfmpegSupported) {
                    // Progress for this job is measured against the range bar's maximum, the full
                    // clip length.
                    durationMs = (int) rangeSeekBarView.getMaxTime();
                    String[] cmds = currentPanel.buildCommand();
                    cmds[2] = currentPath;
                    cmds[cmds.length - 1] = videoCodeModel.path;
                    runFfmpeg(cmds,false);
                } else {
                    // codec edit without ffmpeg
                    processVideo();
                }
            } else {
                EventBusUtil.postToast(1000, R.string.label_no_have_operation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->处理出错："+e.getMessage());
        }
    }

    /**
     * Reads the source path, derives names and cache paths and seeds history. baseName drops the
     * last extension, so "clip.final.mp4" gives "clip.final"; a name without a dot makes
     * lastIndexOf return -1 and substring throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        srcPath = args.getString(KEY_VIDEO_PATH);
        File video = new File(srcPath);
        baseName = video.getName().substring(0, video.getName().lastIndexOf("."));
        File catchDir =  new File(Constants.CATCH_VIDEO);
        // If the cache folder cannot be created the fragment pops, but the rest of this method
        // still runs.
        if (!catchDir.exists()) {
            if (!catchDir.mkdirs()) {
                pop();
            }
        }
        // dstPath and intermediatePath both live in the cache folder, which onDestroyView deletes
        // on a background thread.
        dstPath = Constants.CATCH_VIDEO + File.separator + video.getName();
        intermediatePath = Constants.CATCH_VIDEO + File.separator + "intermediate" + video.getName();
        // Empty strings instead of null, so the equals checks in onItemClick and in cases 1018 and
        // 1020 work before any panel has been chosen.
        lastProcessedPath = "";
        tempPath = "";

        // Deleting the output first means a file left in the cache from an earlier session is not
        // taken as a result.
        videoCodeModel = new FileEntry();
        videoCodeModel.name = srcPath;
        videoCodeModel.path = dstPath;
        //初始化文件路径
        FileUtils.delete(videoCodeModel.path);
        // PrefHelper stores the guide flag and the save counter; disposables must exist before any
        // subscription in setupThumbnails.
        prefHelper = new PrefHelper();
        disposables = new CompositeDisposable();
        AnalyticsHelper.logInfo(getClass().getName(),"-------》成功进入视频编辑界面----");
        L.e("原视频路径videoCodeModel.srcPath---"+videoCodeModel.name);
        L.e("处理后的视频路径videoCodeModel.dstPath---"+videoCodeModel.path);
        AnalyticsHelper.logInfo(getClass().getName(),"-------》原视频路径："+videoCodeModel.name+"----");
        AnalyticsHelper.logInfo(getClass().getName(),"-------》处理后视频路径："+videoCodeModel.path+"----");
        // 将原视频添加到编辑队列
        historyPaths.add(srcPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from XML are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_video_edit, null);
        // Binding must happen before any field annotated with BindView is used; unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        // Registration is paired with unregister in onDestroyView, so events only reach this
        // fragment while its views exist.
        EventBusUtil.register(this);
        AnalyticsHelper.logInfo(getClass().getName(),"-------》初始化界面完成----");
        // panelManager is created here because onLazyInitView selects panel 0 from it.
        panelManager = new PanelManager(_mActivity, rootView, videoView);
        return rootView;
    }

    /**
     * 监听编辑选项的消息
     *
     * @param event Params come from control panel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(final ListMessage event) {
        // Delivered on the main thread, so every branch may touch views directly; any exception
        // from a branch is printed and the event is dropped.
        isExtractingAudio = false;
        Log.e("test_","onEditEvent:类型 == "+event.getCode());
        try {
            switch (event.getCode()) {
                // 1001 only redraws the video view.
                case 1001:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->重绘video view");
                    videoView.invalidate();
                    break;
                // 1012 and 1013 both reveal the go button.
                case 1012:
                case 1013:
                    floatingActionButton.show(true);
                    tvGo.setVisibility(View.VISIBLE);
                    break;
                // Undo: history [src, a, b] becomes [src, a] with b pushed on redoPaths, and a is
                // reloaded with isRedo false so the redo stack survives.
                case 1008:
                    Log.e("test_", "收到上一步指令");
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击上一步");
                    if (historyPaths.size() > 1) {
                        redoPaths.add(historyPaths.get(historyPaths.size() - 1));
                        historyPaths.remove(historyPaths.size() - 1);
                        loadThumbnail(historyPaths.get(historyPaths.size() - 1), false);
                    }
                    break;
                // Redo: the top redo path is reloaded and moved back onto history. The frame
                // arrives later, so setupThumbnails sees the updated stacks; the icon is also set
                // here at once.
                case 1009:
                    Log.e("test_", "收到下一步指令");
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击下一步");
                    if (redoPaths.size() > 0) {
                        loadThumbnail(redoPaths.get(redoPaths.size() - 1), false);
                        historyPaths.add(redoPaths.get(redoPaths.size() - 1));
                        // remove by value drops the first equal entry in redoPaths.
                        redoPaths.remove(redoPaths.get(redoPaths.size() - 1));
                        if(redoPaths.size()>0){
                            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_next_select));
                        }else {
                            next.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_next_unselect));
                        }
                    }
                    break;
                // Reset: clears the view's edits, deletes the output, reloads the source with
                // isRedo true, puts history back to just the source, resets the range and disables
                // selection.
                case 1010:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击取消");
                    videoView.refreshOperation();
                    isProcessing = false;
                    isProcessStarted = false;
                    FileUtils.delete(videoCodeModel.path);
                    EventBusUtil.postShowLoadView();
                    loadThumbnail(videoCodeModel.name, true);
                    historyPaths.clear();
                    redoPaths.clear();
                    historyPaths.add(srcPath);
                    next.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_next_select));
                    last.setImageDrawable(getResources().getDrawable(R.drawable.ic_vedio_back_select));
                    rangeSeekBarView.resetRange();
                    panelManager.setSelectionEnabled(false);
                    floatingActionButton.hide(true);
                    tvGo.setVisibility(View.INVISIBLE);
                    break;
                // Save refuses with a toast when the clip shown is the untouched source file;
                // otherwise currentPath is copied into the picture folder under baseName with the
                // video suffix.
                case 1011:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->点击保存   "+prefHelper.getSaveVideoNum());
                    try {
                        if(!TextUtils.isEmpty(currentPath) && new File(currentPath).exists() && videoCodeModel.name.equals(currentPath)){
                            EventBusUtil.postToast(1002, R.string.label_save_error);
                            return;
                        }
                        EventBusUtil.postShowProLoadView();
                        new SaveBmpOrFileAsync(_mActivity).setSendBroadCast(true).setSaveDirNameFormat(Constants.PICTURE_VIDEO.getAbsolutePath(), baseName, Constants.SUFFIX_SAVE_VIDEO, null)
                                .setCallback(new SaveCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        EventBusUtil.postHideProLoadView();
                                        // On success the file is recorded as a RecentBean and main
                                        // event 1004 is posted; the save result is only logged.
                                        Log.e("test_", "--------------------add ?" + new RecentBean(file.getAbsolutePath(), true).save());
                                        EventBusUtil.postMainEvent(1004);
                                        AnalyticsHelper.logInfo(getClass().getName(),"---------->保存完成---地址："+file.getAbsolutePath());
                                    }
                                    @Override
                                    public void onFailed(Exception e) {
                                        EventBusUtil.postHideProLoadView();
                                        AnalyticsHelper.logInfo(getClass().getName(),"---------->保存失败");
                                    }
                                })
                                .execute(currentPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnalyticsHelper.logError(getClass().getName(),"---------->保存失败 error-" + e.getMessage());
                    }
                    break;
                // 1007 leaves the editor.
                case 1007:
                    pop();
                    break;
                // This filter job reads tempPath, the clip stashed when panel 3 was chosen or by
                // case 1018, and not the clip now shown.
                case 1022:
                    isExtractingAudio = true;
                    // The filter command array keeps the layout the other commands use: index 2 is
                    // the input and the last element the output, which runFfmpeg overwrites
                    // anyway.
                    final String[] filterCmds = currentPanel.buildCommand();
                    filterCmds[2] = tempPath;
                    filterCmds[filterCmds.length - 1] = videoCodeModel.path;
                    Log.e("test_", "命令为：" + Arrays.toString(filterCmds));
                    durationMs = (int) rangeSeekBarView.getMaxTime();
                    // The joined command line is built only for logging.
                    String filterCmdLine = "ffmpeg";
                    for (String arg : filterCmds) {
                        Log.e("cmds------>", arg);
                        filterCmdLine += (" " + arg);
                    }
                    Log.e("cmds------>", filterCmdLine);
                    runFfmpeg(filterCmds,false);
                    break;
                // Restore: switches back to lastProcessedPath unless it is already shown. The old
                // stash is deleted only when it is neither current, source nor lastProcessedPath,
                // then the restored clip becomes the new stash and is reloaded with isRedo true.
                case 1020:
                    Log.e("test_reduction", lastProcessedPath);
                    if (lastProcessedPath.equals(currentPath)) {
                        break;
                    }
                    pausePlayer();
                    // Delete the cached file unless it is still referenced
                    if (!tempPath.equals(currentPath) && !tempPath.equals(videoCodeModel.name)
                            && !tempPath.equals(lastProcessedPath)) {
                        FileUtils.delete(tempPath);
                    }
                    tempPath = lastProcessedPath;
                    EventBusUtil.postShowLoadView();
                    loadThumbnail(tempPath, true);
                    break;
                // Stash: keeps the clip now shown as tempPath for the filter job, deleting the
                // previous stash under the same three checks as restore.
                case 1018:
                    if (!tempPath.equals(videoCodeModel.name) && !tempPath.equals(currentPath)
                            && !tempPath.equals(lastProcessedPath)) {
                        FileUtils.delete(tempPath);
                    }
                    tempPath = currentPath;
                    // If the stash equals intermediatePath, that field gets a new name so later
                    // work does not overwrite it.
                    resolveIntermediatePath(tempPath);
                    break;
                case 1019:
                    // The speed panel's command array carries the rate at index 0 and the reverse
                    // flag at index 1, not an ffmpeg argument list.
                    final String[] speedCmds = currentPanel.buildCommand();
                    final float speedRate = Float.parseFloat(speedCmds[0]);
                    final boolean isReverse = Boolean.parseBoolean(speedCmds[1]);
                    //当倍速为默认值，且不倒放时，直接跳过
                    if (speedRate == 1f && !isReverse) {
                        break;
                    }
                    // Same preparation as runFfmpeg, but these jobs go through FfmpegCommands and
                    // add their own output to history just before posting MSG_FINISH.
                    pausePlayer();
                    lastPosition = 0;
                    floatingActionButton.hide(true);
                    tvGo.setVisibility(View.INVISIBLE);
                    SystemClock.sleep(30);
                    progressLayout.setVisibility(View.VISIBLE);
                    durationMs = (int) rangeSeekBarView.getMaxTime();
                    processProgress = 0;
                    AnalyticsHelper.logInfo("test_", "倍速 == " + speedRate + "  是否倒放" + isReverse);
                    try {
                        // Three routes follow: reverse only; speed only; and speed then reverse,
                        // where each stage fills half of the progress circle.
                        if (speedRate == 1 && isReverse) {
                            // Reverse-only output gets a time-stamped cache name; it is removed
                            // first in case a file already exists there.
                            final String outPath = Constants.CATCH_VIDEO + File.separator + System.currentTimeMillis() + ".mp4";
                            FileUtils.delete(outPath);

                            FfmpegCommands.reverse(currentPath, outPath, true,true, new com.norletor.pretouch.ffmpeg.listener.OnEditorListener() {
                                @Override
                                public void onSuccess() {
                                    AnalyticsHelper.logInfo("test_ffmpeg_finish", "Finished command : ffmpeg ");
                                    historyPaths.add(outPath);
                                    if (handler != null) {
                                        handler.sendEmptyMessage(MSG_FINISH);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    AnalyticsHelper.logInfo("test_ffmpeg_onFailure", "onFailure1111");
                                    if (handler != null) {
                                        showErrorOnFail = true;
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                }

                                @Override
                                public void onProgress(float progress) {
                                    AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + progress);
                                    float pro = progress * 100;
                                    // On the first report, out-of-range values start the bar at 0;
                                    // afterwards the usual clamp keeps it between the last value
                                    // and 100, e.g. 0.3 shows 30.
                                    if (processProgress == 0 && (pro > 100 || pro < 0)) {
                                        pro = 0;
                                    }
                                    float newProgress;
                                    if (pro < processProgress) {
                                        newProgress = processProgress;
                                    } else if (pro < 0) {
                                        newProgress = 0;
                                    } else if (pro > 100) {
                                        newProgress = 100;
                                    } else {
                                        newProgress = pro;
                                    }
                                    processProgress = newProgress;
                                    if (handler != null) {
                                        Message msg = new Message();
                                        msg.what = MSG_PROGRESS;
                                        if (newProgress != Float.POSITIVE_INFINITY) {
                                            msg.obj = String.format("%.2f", newProgress);
                                        } else {
                                            msg.obj = String.format("%.2f", 0);
                                        }
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        } else {
                            // Two separate time reads plus the A and B suffixes keep the speed
                            // output and the reversed output apart even within one millisecond.
                            final String pathA = Constants.CATCH_VIDEO + File.separator + System.currentTimeMillis() + "A.mp4";
                            final String pathB = Constants.CATCH_VIDEO + File.separator + System.currentTimeMillis() + "B.mp4";
                            FileUtils.delete(pathA);
                            FileUtils.delete(pathB);

                            // The speed change writes pathA from the clip shown; if reverse was
                            // requested pathA then becomes the input of the reverse stage.
                            FfmpegCommands.changeSpeed(currentPath, pathA, speedRate, FfmpegCommands.FfmpegMode.ALL, new com.norletor.pretouch.ffmpeg.listener.OnEditorListener() {
                                @Override
                                public void onSuccess() {
                                    if (isReverse) {
                                        FfmpegCommands.reverse(pathA, pathB, true, true, new com.norletor.pretouch.ffmpeg.listener.OnEditorListener() {
                                            @Override
                                            public void onSuccess() {
                                                AnalyticsHelper.logInfo("test_ffmpeg_finish", "Finished command : ffmpeg ");
                                                historyPaths.add(pathB);
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(MSG_FINISH);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(MSG_ERROR);
                                                }
                                                AnalyticsHelper.logError("ffmpeg_onFailure", "---------------onFailure: ");
                                            }

                                            @Override
                                            public void onProgress(float progress) {
                                                // The reverse stage fills 50–100: a stage progress
                                                // of 0.4 shows 0.4×50 + 50 = 70.
                                                float pro = progress * 100 / 2 + 50;
                                                if (processProgress == 0 && (pro > 100 || pro < 50)) {
                                                    pro = 50;
                                                }
                                                float newProgress;
                                                if (pro < processProgress) {
                                                    newProgress = processProgress;
                                                } else if (pro < 0) {
                                                    newProgress = 0;
                                                } else if (pro > 100) {
                                                    newProgress = 100;
                                                } else {
                                                    newProgress = pro;
                                                }
                                                processProgress = newProgress;
                                                AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + newProgress);
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = MSG_PROGRESS;
                                                    if (newProgress != Float.POSITIVE_INFINITY) {
                                                        msg.obj = String.format("%.2f", newProgress);
                                                    } else {
                                                        msg.obj = String.format("%.2f", 0);
                                                    }
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        });
                                    } else {
                                        // Without reverse, pathA is the finished clip and goes
                                        // straight onto history.
                                        if (handler != null) {
                                            historyPaths.add(pathA);
                                            handler.sendEmptyMessage(MSG_FINISH);
                                        }
                                    }

                                }

                                @Override
                                public void onFailure() {
                                    // When reverse was requested a failed speed stage ends the job
                                    // with the extra upside-down dialog; otherwise the speed
                                    // change is tried again with FfmpegMode.VIDEO in place of ALL.
                                    if (isReverse) {
                                        if (handler != null) {
                                            showErrorOnFail = true;
                                            handler.sendEmptyMessage(MSG_ERROR);
                                        }
                                    } else {
                                        FfmpegCommands.changeSpeed(currentPath, pathA, speedRate, FfmpegCommands.FfmpegMode.VIDEO, new com.norletor.pretouch.ffmpeg.listener.OnEditorListener() {
                                            @Override
                                            public void onSuccess() {
                                                if (handler != null) {
                                                    historyPaths.add(pathA);
                                                    handler.sendEmptyMessage(MSG_FINISH);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                if (handler != null) {
                                                    handler.sendEmptyMessage(MSG_ERROR);
                                                }
                                                AnalyticsHelper.logError("ffmpeg_onFailure", "---------------onFailure: ");
                                            }

                                            @Override
                                            public void onProgress(float progress) {
                                                float pro = progress * 100;
                                                if (processProgress == 0 && (pro > 100 || pro < 0)) {
                                                    pro = 0;
                                                }
                                                float newProgress;
                                                if (pro < processProgress) {
                                                    newProgress = processProgress;
                                                } else if (pro < 0) {
                                                    newProgress = 0;
                                                } else if (pro > 100) {
                                                    newProgress = 100;
                                                } else {
                                                    newProgress = pro;
                                                }
                                                processProgress = newProgress;
                                                AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + newProgress);
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = MSG_PROGRESS;
                                                    if (newProgress != Float.POSITIVE_INFINITY) {
                                                        msg.obj = String.format("%.2f", newProgress);
                                                    } else {
                                                        msg.obj = String.format("%.2f", 0);
                                                    }
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onProgress(float progress) {
                                    // The speed stage fills 0–100 alone, or 0–50 when reverse
                                    // follows: 0.6 shows 60 or 30.
                                    float pro = progress * 100;
                                    if (isReverse) {
                                        //需要倒放时，变速这一步只占进度的 0 - 50
                                        pro = pro / 2;
                                    }
                                    if (processProgress == 0 && (pro > (isReverse ? 50 : 100) || pro < 0)) {
                                        pro = 0;
                                    }
                                    float newProgress;
                                    if (pro < processProgress) {
                                        newProgress = processProgress;
                                    } else if (pro < 0) {
                                        newProgress = 0;
                                    } else if (pro > 100) {
                                        newProgress = 100;
                                    } else {
                                        newProgress = pro;
                                    }
                                    processProgress = newProgress;
                                    AnalyticsHelper.logInfo("ffmpeg_progress", "Started command : ffmpeg " + newProgress);
                                    if (handler != null) {
                                        Message msg = new Message();
                                        msg.what = MSG_PROGRESS;
                                        if (newProgress != Float.POSITIVE_INFINITY) {
                                            msg.obj = String.format("%.2f", newProgress);
                                        } else {
                                            msg.obj = String.format("%.2f", 0);
                                        }
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // 1024 and 1025 have no break, so all three codes log and then run the same
                // command built by the current panel.
                case 1024:
                    Log.e("test_", "IMPORT_VOICE");
                case 1025:
                    Log.e("test_", "SOUND_RECORDING");
                case 1026:
                    Log.e("test_", "ELIMINATE_VOICE");
                    final String[] voiceCmds = currentPanel.buildCommand();
                    voiceCmds[2] = currentPath;
                    voiceCmds[voiceCmds.length - 1] = videoCodeModel.path;
                    Log.e("test_", "命令为：" + Arrays.toString(voiceCmds));

                    String voiceCmdLine = "";
                    for (String s : voiceCmds) {
                        Log.e("cmds------>", s);
                        voiceCmdLine += (" " + s);
                    }
                    Log.e("cmds------>", voiceCmdLine);

                    try{
                        // Progress is measured against the view's duration; if that call throws,
                        // durationMs keeps its previous value.
                        durationMs = videoView.getDuration();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    runFfmpeg(voiceCmds,true);

                    break;
                // Refreshes filter items from index 6 to the end of the template list, only while
                // the filter panel is current and has an adapter.
                case 1023:
                    if(currentPanel instanceof FilterPanel){
                        RecyclerView.Adapter filterAdapter = (VideoFilterAdapter) currentPanel.getExtra();
                        if(filterAdapter!=null){
                            filterAdapter.notifyItemRangeChanged(6, VideoFilterAdapter.FILTER_TEMPLATES.length-6);
                        }
                    }
                    break;
                case 1017:
                    // widthScale and heightScale map view pixels to video pixels; a 960x540 view
                    // showing a 1920x1080 clip gives 2 for both.
                    float widthScale = videoWidth*1.0f / videoView.getWidth();
                    float heightScale = videoHeight*1.0f / videoView.getHeight();
                    AnalyticsHelper.logInfo(getClass().getName(),"videoView.getWidth()*videoView.getHeight():"+videoView.getWidth()+"*"+videoView.getHeight()+"  videoWidth*videoHeight:"+videoWidth+"*"+videoHeight);
                    Log.e("cmds-->", "0");
                    final String[] cropCmds = currentPanel.buildCommand();
                    Log.e("test_", "命令为：" + Arrays.toString(cropCmds));
                    // Index 8 holds the panel's crop as w:h:x:y in view pixels.
                    String cropStr = cropCmds[8];
                    String[] cropParts = cropStr.split(":");
                    float[] cropValues = new float[cropParts.length];
                    int i =0;
                    for (String s : cropParts) {
                        cropValues[i] = Float.parseFloat(s);
                        i++;
                    }
                    // Rewritten in input terms: with the view 960x540 and "480:270:100:50" the
                    // string becomes crop=iw/2.0:ih/2.0:200.0:100.0, a 960x540 region at (200,100)
                    // of the 1920x1080 video.
                    cropStr = "crop=iw/"+videoView.getWidth()/cropValues[0]+":ih/"+videoView.getHeight()/cropValues[1]+":"+cropValues[2]*widthScale+":"+cropValues[3]*heightScale;

                    Log.e("cmds-->", "1" + "  "+cropCmds.length);
                    cropCmds[2] = currentPath;
                    cropCmds[cropCmds.length - 1] = videoCodeModel.path;
                    cropCmds[8] = cropStr;
                    for (String s : cropCmds) {
                        Log.e("cmds-->", s + "");
                    }
                    // Progress for the crop is measured against the trim length rather than the
                    // whole clip.
                    durationMs = (int) (endTime-startTime);
                    runFfmpeg(cropCmds, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"---------->点击返回按钮");
            // While the progress overlay shows, back cancels the job instead of leaving: ffmpeg is
            // killed only if a command is running, and the codec pipeline only after the job has
            // started; MSG_CANCEL then cleans up. Otherwise back hides both loading views and
            // pops.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
                if(isFfmpegSupported){
                    if (ffmpegManager != null && ffmpegManager.isFFmpegCommandRunning()) {
                        ffmpegManager.killRunningProcesses();
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_CANCEL);
                        }
                    }
                }else {
                    if(isProcessStarted){
                        VideoCodecPipeline.cancel();
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_CANCEL);
                        }
                    }
                }
            } else {
                EventBusUtil.postHideProLoadView();
                EventBusUtil.postHideLoadView();
                pop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->返回出错---"+e.getMessage());
        }
        // Returning true tells the Fragmentation library the back press was handled here.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering and unbinding come first so no event or callback reaches views that are
        // gone.
        EventBusUtil.unregister(this);
        unbinder.unbind();
        // Deletes the whole cache folder on a background thread, including every history and redo
        // file and the output path.
        new Thread(){
            @Override
            public void run() {
                FileUtils.delFile(new File(Constants.CATCH_VIDEO));
            }
        }.start();
        // Disposing stops the frame and polling subscriptions, and the poller's loop ends on its
        // next isDisposed check.
        disposables.dispose();
        AnalyticsHelper.logInfo(getClass().getName(),"--------->视频处理界面销毁成功");
    }

    /**
     * Binding a click handler makes the overlay clickable, so taps on it are consumed instead of
     * reaching the controls beneath.
     */
    @OnClick({R.id.progressLayout})
    public void onProgressLayoutClicked() {
    }

    /**
     * Each radio button sets the matching shape mode on the video view for the next mask drawing.
     */
    @OnClick({R.id.rb_paint, R.id.rb_oval, R.id.rb_square})
    public void onViewClicked(View view) {
        try{
            AnalyticsHelper.logInfo(getClass().getName(), "---------->选择 画笔");
            AnimUtils.setClickSmallScaleAnim(view);
            switch (view.getId()) {
                case R.id.rb_paint:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->画笔");
                    videoView.setShapeOperation(RatioVideoView.ShapeType.SHAPE_FREEHAND);
                    break;
                case R.id.rb_oval:
                    AnalyticsHelper.logInfo(getClass().getName(), "---------->椭圆");
                    videoView.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RESERVED);
                    break;
                case R.id.rb_square:
                    AnalyticsHelper.logInfo(getClass().getName(),"---------->方形");
                    videoView.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            AnalyticsHelper.logError(getClass().getName(),"---------->选择失败："+e.getMessage());
        }
    }

    /**
     * The back icon pops directly, without the job-cancel handling in onBackPressedSupport.
     */
    @OnClick(R.id.iv_video_back)
    public void onViewClicked() {
        AnalyticsHelper.logInfo(getClass().getName(), "--------->点击back");
        pop();
    }

    /**
     * Does nothing before a player exists; otherwise playback pauses, its position is saved in
     * lastPosition, the go controls are hidden and isPaused is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer == null) {
            return;
        }
        pausePlayer();
        try {
            lastPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        floatingActionButton.hide(true);
        tvGo.setVisibility(View.INVISIBLE);
        SystemClock.sleep(50);
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
        }
    }

    /**
     * Player position saved in onPause; reset to 0 whenever a job starts.
     */
    private int lastPosition;

    /**
     * ctlAdapter must exist before loadThumbnail, because pausePlayer and startPlayer call
     * setEditMode on it. panelManager was already built in onCreateView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        try {
            AnalyticsHelper.logInfo(getClass().getName(),"-------》懒加载开始----");
            // Panel 0 is the default, so currentPanel is never null once lazy init has run.
            currentPanel = panelManager.selectPanel(0);
            ctlAdapter =  new EditCtlAdapter(R.array.video_ctl_title, R.array.video_ctl_icon);
            ctlView.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false));
            ctlView.setAdapter(ctlAdapter);
            ctlAdapter.setOnItemClickListener(this);
            // The first load shows the source clip and, with isRedo true, starts with empty redo.
            loadThumbnail(videoCodeModel.name, true);
            // The binary load starts after the first clip request, so isFfmpegSupported keeps its
            // default of true until the load reports.
            initFfmpeg();
            //如果是false，不执行引导。
            if(prefHelper.isShowVideoEditGuide()){
                // The guide shows two pages over the header and the tool strip with the range bar;
                // the flag is then saved false so it appears once.
                GuidePageUtils.setPageNum(0);
                com.app.hubert.guide.NewbieGuide.with(_mActivity).setLabel("guide3").alwaysShow(true).addGuidePage(GuidePageUtils.getImageEditGuidePage(rootView, new int[]{R.id.head_layout}, R.layout.guide_fragment_image_edit,_mActivity, false)).addGuidePage(GuidePageUtils.getImageEditGuidePage(rootView, new int[]{R.id.ctlView, R.id.rangeSeekBar}, R.layout.guide_fragment_image_edit,_mActivity, false)).show();
                prefHelper.setShowVideoEditGuide(false).commit();
            }
            AnalyticsHelper.logInfo(getClass().getName(),"-------》懒加载完成----");
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.logInfo(getClass().getName(),"-------》--懒加载--error message："+e.getMessage());
        } catch (OutOfMemoryError e){
            AnalyticsHelper.logError(getClass().getName(),"-------》OutOfMemoryError 懒加载 内存 溢出----error message："+e.getMessage());
        }
    }

    /**
     * String constants nested in an annotation type, each an alpha-first hex color string of the
     * form Android's Color.parseColor accepts.
     */
    public @interface ColorValue {
        String COLOR_DARK = "#ff131313";
        String COLOR_RED = "#ffed5a67";
        String COLOR_BLUE = "#ff40A9FF";
        String COLOR_GRAY = "#ff6D6D6D";
        String COLOR_WHITE = "#deffffff";
    }
}
