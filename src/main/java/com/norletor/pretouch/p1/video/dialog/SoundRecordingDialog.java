/*
 * Dialog shown while a voice clip is being recorded. It is a fixed 180dp square centred on screen.
 * It switches between a slide-up state, where ivVoice is unselected and the volume image is
 * visible, and a release state, where ivVoice is selected and the volume image is hidden.
 * isInCancelState reads that selection. updateTime swaps both images for an elapsed-seconds
 * counter. Every call to show() resets to the slide-up state.
 */
package com.norletor.pretouch.p1.video.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.CanvasUtils;

public class SoundRecordingDialog extends Dialog {
    /**
     * These are the bounds for the level given to the volume image's drawable. setVolumeLevel
     * clamps to them.
     */
    private static final int MAX_LEVEL = 6;
    private static final int MIN_LEVEL = 1;

    /**
     * This is 10 000 ms. updateTime ignores any time above it.
     */
    private static final long MAX_DURATION_MS = 10 * 1000;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindString(R.string.label_release)
    String labelRelease;
    @BindString(R.string.label_up_slide)
    String labelUpSlide;

    private boolean recording;

    private SoundRecordingDialog(Context context) {
        super(context, R.style.dialog);
        // The content view must be set before ButterKnife.bind, which looks up the views inside
        // the dialog's window.
        setContentView(R.layout.dialog_voice);
        ButterKnife.bind(this);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // The dp size is cast to int, which drops any fraction of a pixel.
            layoutParams.width = (int) CanvasUtils.dpToPx(180);
            layoutParams.height = (int) CanvasUtils.dpToPx(180);
            window.setAttributes(layoutParams);
        }
    }

    public static SoundRecordingDialog create(Context context) {
        return new SoundRecordingDialog(context);
    }

    private void resetState() {
        // setVolumeLevel only acts while ivVolume is visible. If the previous session ended in
        // release state, the image is still GONE at this point and keeps its old level.
        setVolumeLevel(MIN_LEVEL);
        showSlideUpState();
        tvTime.setVisibility(View.GONE);

        if (ivVoice.getVisibility() != View.VISIBLE) {
            ivVoice.setVisibility(View.VISIBLE);
        }

        if (ivVolume.getVisibility() != View.VISIBLE) {
            ivVolume.setVisibility(View.VISIBLE);
        }

        // The recording field is set to false here.
        recording = false;
    }

    public void showReleaseState() {
        // The selection check makes repeated calls do nothing, so the tip text is only reset when
        // the state actually changes.
        if (!ivVoice.isSelected()) {
            ivVoice.setSelected(true);

            if (ivVolume.getVisibility() == View.VISIBLE) {
                ivVolume.setVisibility(View.GONE);
            }

            tvTips.setText(labelRelease);
        }
    }

    public void showSlideUpState() {
        // The same guard applies here. The volume image and the slide-up tip come back only on the
        // release-to-slide-up change.
        if (ivVoice.isSelected()) {
            ivVoice.setSelected(false);

            if (ivVolume.getVisibility() != View.VISIBLE) {
                ivVolume.setVisibility(View.VISIBLE);
            }

            tvTips.setText(labelUpSlide);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateTime(long time) {
        // With time at 10 001 ms, the method returns and the counter keeps its last value. At
        // exactly 10 000 ms, it still shows "10".
        if (time > MAX_DURATION_MS) {
            return;
        }

        if (tvTime.getVisibility() != View.VISIBLE) {
            tvTime.setVisibility(View.VISIBLE);
        }

        if (ivVoice.getVisibility() == View.VISIBLE) {
            ivVoice.setVisibility(View.GONE);
        }

        if (ivVolume.getVisibility() == View.VISIBLE) {
            ivVolume.setVisibility(View.GONE);
        }

        // Integer division drops the fraction. For example, 3 999 ms shows "3".
        tvTime.setText(time / 1000 + "");
    }

    public boolean isInCancelState() {
        // The selected state of ivVoice is the cancel flag, so showReleaseState and
        // showSlideUpState are what change this result.
        return ivVoice.isSelected();
    }

    public void setVolumeLevel(int level) {
        if (ivVolume.getVisibility() == View.VISIBLE) {
            // Values are clamped into [MIN_LEVEL, MAX_LEVEL], so 9 becomes 6 and 0 becomes 1. The
            // whole call is skipped while the volume image is hidden.
            if (level > MAX_LEVEL) {
                level = MAX_LEVEL;
            } else if (level < MIN_LEVEL) {
                level = MIN_LEVEL;
            }
            ivVolume.setImageLevel(level);
        }
    }

    @Override
    public void show() {
        // The state is reset before super.show(), so the dialog never appears with the previous
        // session's tips, counter or selection.
        resetState();
        super.show();
    }

    private SoundRecordingDialog(Context context, int themeResId) {
        // This constructor sets only the theme. It does not set the content view, bind views or
        // size the window the way the create() constructor does.
        super(context, themeResId);
    }

    private SoundRecordingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // This constructor sets only the cancel behaviour, with no content, bindings or window
        // setup.
        super(context, cancelable, listener);
    }
}
