/*
 * Adds audio to the edited video by importing a file, recording from the microphone, or removing
 * the original sound, and builds the matching FFmpeg argument list. Showing the panel reads a time
 * range from the seek bar, creates a countdown of that length, binds the shared cancel and confirm
 * buttons, and registers for FileChooser results; hiding undoes each of these. A long press on the
 * record button starts recording, touch moves switch the dialog's state, and lifting the finger
 * stops recording and keeps or deletes the file. Confirming posts edit event mode + 1024, after a
 * mix-or-replace dialog for import or record.
 */
package com.norletor.pretouch.editor.panel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.filepick.FileChooser;
import com.norletor.pretouch.p1.video.dialog.SoundRecordingDialog;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class VoicePanel extends BasePanel implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, FileChooser.ResultCallback {
    /**
     * Values for mode. The edit event carries mode + 1024, so it is 1024, 1025 or 1026.
     */
    @interface VoiceMode {
        int MODE_IMPORT = 0;
        int MODE_RECORD = 1;
        int MODE_ELIMINATE = 2;
    }

    private static final int SWIPE_THRESHOLD = 20; // 滑动阈值-每次move,单位:像素

    private View selectVoiceView;
    private View topControlView;


    private RangeSeekBarView rangeSeekBarView;
    /**
     * Milliseconds, as shown by buildCommand dividing the difference by 1000.0 for atrim and
     * passing rangeStartMs to adelay.
     */
    private long rangeStartMs;
    private long rangeEndMs;

    @VoiceMode
    private int mode = VoiceMode.MODE_IMPORT;
    /**
     * When selected, the added audio replaces the original instead of mixing with it. The choice
     * dialog sets it, and cancel, buildCommand and checkSelectionAllowed clear it.
     */
    private ImageView eliminateVoiceView;
    private MediaRecorder mediaRecorder;
    private boolean isRecording;
    private SoundRecordingDialog recordingDialog;
    private CountDownTimer recordTimer;
    private String recordFileName;
    private String recordFilePath;

    private Rect hitRect;
    private AlertDialog importDialog;
    private int touchStartY;
    /**
     * True only after a long press has started recording. onTouch handles moves and the finger
     * lift only while it is set.
     */
    private boolean recordingStarted;
    private Activity activity;
    private String importedAudioPath;

    public VoicePanel(Context context, View view, RatioVideoView sourceVideo) {
        super(context, view, sourceVideo);
        // The context must be an Activity: it is cast here and later used to request the
        // microphone permission.
        activity = (Activity) context;
        initViews();
    }


    private void finishRecording() {
        if (recordingDialog == null) {
            return;
        }
        recordingDialog.dismiss();
        // Keeps the file unless the dialog reports its cancel state; otherwise stopRecorder
        // deletes it.
        stopRecorder(!recordingDialog.isInCancelState());
        // stopRecorder has already cleared isRecording and mediaRecorder, so the guard in onFinish
        // keeps this call from stopping the recorder again.
        recordTimer.onFinish();
    }

    private void showVoiceChoiceDialog(boolean eliminate) {
        String selectPrompt[] = {context.getResources().getString(R.string.label_dialog_import_voice),
                context.getResources().getString(R.string.label_dialog_mix_voice)};

        AlertDialog.Builder importBuilder = new AlertDialog.Builder(context);

        // Preselects item 1 (mix) when called with true and item 0 (replace) with false. onClick
        // passes the inverse of the eliminate toggle, so the dialog opens on the toggle's current
        // meaning.
        importBuilder.setSingleChoiceItems(selectPrompt, eliminate ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    //消除原声,===>导入音频
                    if (!eliminateVoiceView.isSelected())
                        eliminateVoiceView.setSelected(true);
                } else if (i == 1) {
                    //保留原声,===>混合音频
                    if (eliminateVoiceView.isSelected())
                        eliminateVoiceView.setSelected(false);
                }
            }
        });
        importBuilder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        importBuilder.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the confirm button posts the event. Picking an item just updates the toggle
                // that buildCommand reads later.
                EventBusUtil.postEditEvent(mode + 1024);
            }
        });
        importDialog = importBuilder.create();
        importDialog.show();
        importDialog.setCanceledOnTouchOutside(true);
    }


    private void startRecordingDialog() {
        if (recordingDialog == null) {
            recordingDialog = SoundRecordingDialog.create(context);
        }
        recordingDialog.show();
        startRecorder();
        // recordTimer is created in showIndexed, so recording works only while the panel is shown.
        recordTimer.start();
    }

    private void startRecorder() {
        // Set before setup, so it stays true even if setup fails or returns early.
        isRecording = true;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        // MediaRecorder requires this order: source, output format, encoder, output file, prepare,
        // then start. Any other order makes the calls throw IllegalStateException.
        try {
            // 从麦克风采集
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 输出MPEG-4格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 通用的AAC编码格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The name has one-second resolution. Two recordings started in the same second get
            // the same path, and the later one overwrites the earlier.
            recordFileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp3";

            File voiceDir = new File(Constants.CATCH_VOICE);
            if (!voiceDir.exists()) {
                if (!voiceDir.mkdirs()) {
                    // If the folder can't be created, the recorder is left configured but not
                    // started. The later stop throws, and stopRecorder's catch handles it.
                    return;
                }
            }
            recordFilePath = voiceDir.getAbsolutePath() + File.separator + recordFileName;
            //设置录制文件路径
            Log.e("test_", "filePath:" + recordFilePath);
            mediaRecorder.setOutputFile(recordFilePath);

            //准备录制,可能抛出异常
            mediaRecorder.prepare();
            //开始录制
            mediaRecorder.start();
        } catch (IllegalStateException | IOException e) {
            // Failures are only logged; the caller still shows the dialog and starts the
            // countdown.
            AnalyticsHelper.logError("startRecord", e.getMessage());
        }
    }

    private void stopRecorder(boolean confirmed) {
        isRecording = false;
        try {
            // stop throws a RuntimeException when no audio data was captured, for example on a
            // very short press. The catch below then frees the recorder and discards the file.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            if (confirmed) {
                AnimUtils.setFadeInEnter(topControlView,300,null);

            }
        } catch (RuntimeException e) {
            AnalyticsHelper.logError("test_stopRecord", e.getMessage());
            if (mediaRecorder != null) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            // Forces the deletion below, because a failed stop leaves no usable file.
            confirmed = false;
        }

        if (!confirmed) {
            try {
                File file = new File(recordFilePath);
                if (file.exists() && !file.delete()) {
                    AnalyticsHelper.logError("test_stopRecord", "File delete fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by FileChooser while this panel is registered as its callback. A null result leaves
     * any earlier importedAudioPath in place.
     */
    @Override
    public void onResult(@Nullable String result) {
        if (result != null) {
            Log.e("test_", "onResult:" + result);
            importedAudioPath = result;
            AnimUtils.setFadeInEnter(topControlView,300,null);
        } else {
            Log.e("test_", "onResult fail");
        }
    }

    @Override
    public void show() {
        AnimUtils.setLeftEnter(selectVoiceView,200,null);
        // -2 marks a call from show, which has already run its own slide-in, so showIndexed skips
        // the animation.
        showIndexed(-2);
    }

    @Override
    public void showIndexed(int index) {
        // The argument is the previous panel type. Coming from the filter panel, the view enters
        // from the right.
        if (index == PanelManager.PanelType.PANEL_FILTER) {
            AnimUtils.setRightEnter(selectVoiceView,200,null);
        } else if (index != -2) {
            AnimUtils.setLeftEnter(selectVoiceView,200,null);
        }
        // The range is read only here. Seek bar changes made while the panel stays open reach
        // neither the countdown nor buildCommand until the next show.
        rangeStartMs = rangeSeekBarView.getTimeForKey("MIN");
        rangeEndMs = rangeSeekBarView.getTimeForKey("MAX");
        // A new countdown is made on every show, and its length is fixed to the range just read.
        recordTimer = new RecordingTimer();

        view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        FileChooser.getInstance().setCallback(this);
    }

    @Override
    public void hide() {
        AnimUtils.setLeftQuit(selectVoiceView,200,null);
        hideIndexed(-2);
    }

    @Override
    public void hideIndexed(int index) {
        if (index == PanelManager.PanelType.PANEL_FILTER) {
            AnimUtils.setRightQuit(selectVoiceView,200,null);
        } else if (index != -2) {
            AnimUtils.setLeftQuit(selectVoiceView,200,null);
        }
        if (recordingDialog != null) {
            recordingDialog.dismiss();
        }
        if (importDialog != null) {
            importDialog.dismiss();
        }
        // recordTimer is used without a null check and then cleared, so every hide must follow a
        // show.
        recordTimer.cancel();
        recordTimer = null;
        AnimUtils.setFadeOutEnterDefalut(topControlView,300);
        // Clears the shared buttons so they no longer call back into this panel once it is hidden.
        view.findViewById(R.id.cutting_cancel).setOnClickListener(null);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(null);
        FileChooser.getInstance().setCallback(null);
    }

    @Override
    public String[] buildCommand() {
        String[] command = null;
        String audio = "";
        switch (mode) {
            case VoiceMode.MODE_IMPORT:
            case VoiceMode.MODE_RECORD:
                // Import uses the last FileChooser result and record uses the last recording path.
                // Either one is null if nothing has been picked or recorded yet.
                if (mode == VoiceMode.MODE_IMPORT) {
                    audio = importedAudioPath ;
                } else {
                    audio = recordFilePath;
                }
                // Example with range 1500–6000 ms: trim the added audio to (6000 - 1500) / 1000.0 =
                // 4.5 s, reset its timestamps, delay both channels by 1500 ms, then mix.
                // duration=first keeps the original audio's length.
                if (!eliminateVoiceView.isSelected()) {
                    //混音
                    command = new String[]{"-y", "-i", "inPath", "-i", audio, "-filter_complex",
                            "[1]atrim=start=0:end=" + (rangeEndMs - rangeStartMs) / 1000.0 + ",asetpts=PTS-STARTPTS[atrim1];[atrim1]adelay=" + rangeStartMs + "|" + rangeStartMs + "[s1];" +
                                    "[0][s1]amix=inputs=2:duration=first:dropout_transition=2[a]",
                            "-map", "0:v", "-map", "[a]", "-c:v", "copy",
                            "outPath"
                    };
                    // Index 6 is the -filter_complex graph. With a start of 0, the adelay stage is
                    // dropped and the trimmed stream goes straight into amix.
                    if(rangeStartMs==0) {
                        command[6] = "[1]atrim=start=0:end=" + (rangeEndMs - rangeStartMs) / 1000.0 + ",asetpts=PTS-STARTPTS[a1];"
                                + "[0][a1]amix=inputs=2:duration=first:dropout_transition=2[a]";
                    }
                } else {
                    //替换为音频文件
                    command = new String[]{"-y", "-i", "inPath", "-i", audio, "-filter_complex",
                            "[1]atrim=start=0:end=" + (rangeEndMs - rangeStartMs) / 1000.0 + ",asetpts=PTS-STARTPTS[atrim1];[atrim1]adelay=" + rangeStartMs + "|" + rangeStartMs + "[s1]",
                            "-map", "0:v", "-map", "[s1]", "-c:v", "copy",
                            "outPath"
                    };
                    // In replace mode only the trimmed added audio is mapped, so the original
                    // track is dropped. With a start of 0 the graph is just the trim, still
                    // labelled s1 for -map.
                    if(rangeStartMs==0) {
                        command[6] = "[1]atrim=start=0:end=" + (rangeEndMs - rangeStartMs) / 1000.0 + ",asetpts=PTS-STARTPTS[s1]";
                    }
                }
                // Building the command clears the toggle, so a second call without a new choice
                // produces the mix form.
                eliminateVoiceView.setSelected(false);
                break;
            case VoiceMode.MODE_ELIMINATE:
                // -an drops all audio, and the video stream is copied without re-encoding.
                command = new String[]{"-y", "-i", "inPath", "-c:v", "copy", "-an", "outPath"};
                break;
            default:
                command = new String[0];
                break;
        }
        return command;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        selectVoiceView = view.findViewById(R.id.SelectVoice);
        view.findViewById(R.id.iv_import_voice).setOnClickListener(this);
        ImageView soundRecordingView =  view.findViewById(R.id.iv_sound_recording);
        soundRecordingView.setOnLongClickListener(this);
        // onTouch returns false, so the view's own touch handling still runs and the long press
        // can fire.
        soundRecordingView.setOnTouchListener(this);
        eliminateVoiceView =  view.findViewById(R.id.iv_eliminate_voice);
        eliminateVoiceView.setOnClickListener(this);
        rangeSeekBarView = view.findViewById(R.id.rangeSeekBar);
        topControlView = view.findViewById(R.id.topCtlCutting);
        hitRect = new Rect();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_import_voice:
                mode = VoiceMode.MODE_IMPORT;
                // The picked path arrives later in onResult, which showIndexed registered as the
                // callback.
                FileChooser.getInstance().open("audio/*");
                break;
            case R.id.iv_eliminate_voice:
                mode = VoiceMode.MODE_ELIMINATE;
                // This only switches the mode and reveals the top control; the toggle's selected
                // state is not changed here.
                AnimUtils.setFadeInEnter(topControlView, 300,null);
                break;
            case R.id.cutting_cancel:
                if (mode == VoiceMode.MODE_ELIMINATE) {
                    eliminateVoiceView.setSelected(false);
                }
                AnimUtils.setFadeOutEnterDefalut(topControlView, 300);
                break;
            case R.id.cutting_carry_out:
                Log.e("test_", "" + (mode + 1024));
                // Import and record first ask mix or replace, and post only if that dialog is
                // confirmed. Eliminate posts 1026 at once.
                if (mode == VoiceMode.MODE_IMPORT || mode == VoiceMode.MODE_RECORD) {
                    showVoiceChoiceDialog(!eliminateVoiceView.isSelected());
                } else {
                    EventBusUtil.postEditEvent(mode + 1024);
                }
                AnimUtils.setFadeOutEnterDefalut(topControlView, 300);
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Without the microphone permission the touch has only asked for it; nothing is recorded.
        if (!EasyPermissions.hasPermissions(BaseApp.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
            return false;
        }
        startRecordingDialog();
        // Lets onTouch handle the following moves and the finger lift for this touch.
        recordingStarted = true;
        mode = VoiceMode.MODE_RECORD;
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.iv_sound_recording) {
            if (EasyPermissions.hasPermissions(BaseApp.getAppContext(), Manifest.permission.RECORD_AUDIO)) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new touch clears the flag, and only a long press during this touch
                        // sets it again.
                        recordingStarted = false;
                        touchStartY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordingStarted) {
                            view.getHitRect(hitRect);
                            int x = (int) motionEvent.getX();
                            int y = (int) motionEvent.getY();
                            // getHitRect fills in parent coordinates, so the rect is overwritten
                            // with the view's own bounds to match the view-relative touch
                            // coordinates.
                            hitRect.set(0, 0, view.getWidth(), view.getHeight());
                            if (recordingDialog == null) {
                                break;
                            }
                            // For example, with touchStartY 40, a point inside the button or below
                            // 40 shows the slide-up state. A point outside and above, such as y
                            // -5, is 45 ≥ 20 pixels up and shows the release state. Points outside
                            // and fewer than 20 pixels up change nothing.
                            if (hitRect.contains(x, y) || y > touchStartY) {
                                recordingDialog.showSlideUpState();
                            } else {
                                if (touchStartY - y >= SWIPE_THRESHOLD) {
                                    recordingDialog.showReleaseState();
                                }
                            }
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //不同触摸事件处理逻辑不同
                        if (recordingStarted) {
                            // Recording stops here only when this touch's long press started it; a
                            // plain tap does nothing.
                            finishRecording();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Without the permission, every touch on the button requests it with request code
                // 0, and nothing else is handled.
                EasyPermissions.requestPermissions(activity, "此功能需要此权限", 0, Manifest.permission.RECORD_AUDIO);
            }
        }
        return false;
    }
    /**
     * Counts down over the selected range, feeds the recording dialog, and stops recording when
     * the range's length is used up.
     */
    class RecordingTimer extends CountDownTimer {
        private final int amplitudeScale;

        RecordingTimer() {
            // Ticks every 300 ms. For example, a 1500–6000 range gives a 4500 ms countdown, about
            // 15 ticks.
            super(rangeEndMs - rangeStartMs, 300L);
            amplitudeScale = 600;
            Log.e("test_", (rangeEndMs - rangeStartMs)+"");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (recordingDialog == null || mediaRecorder == null) {
                return;
            }
            try {
                // getMaxAmplitude returns the peak since the previous call, up to 32767. A peak of
                // 6000 gives ratio 10, 20·log10(10) = 20, and 20 / 4 = level 5. The loudest peak
                // gives ratio 54 and level 8, and a ratio of 0 or 1 gives level 0.
                int ratio = mediaRecorder.getMaxAmplitude() / amplitudeScale;
                int db = 0;//分贝
                if (ratio > 1) {
                    db = (int) (20 * Math.log10(ratio));
                }
                db = db / 4;
                Log.e("test_", "level:" + db);
                recordingDialog.setVolumeLevel(db);
                recordingDialog.updateTime(millisUntilFinished);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // When time runs out during recording, the file is kept. If the dialog is no longer
            // showing, the method returns without stopping the recorder.
            if (mediaRecorder != null && isRecording) {
                if (recordingDialog != null && recordingDialog.isShowing()) {
                    recordingDialog.dismiss();
                } else {
                    return;
                }
                stopRecorder(true);
            }
        }
    }

    /**
     * Clears the eliminate toggle when selection is disabled. It returns true in every case, so
     * the manager's flag always ends up true.
     */
    public boolean checkSelectionAllowed(boolean selectionEnabled) {
        if (!selectionEnabled && eliminateVoiceView.isSelected())
            eliminateVoiceView.setSelected(false);
        return true;
    }
}
