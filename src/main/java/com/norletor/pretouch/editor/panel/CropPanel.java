/*
 * Lets the user pick a crop rectangle and aspect ratio over the video, and turns that rectangle
 * plus the seek bar's time range into an ffmpeg argument array. initViews() builds a
 * CropController over the video view, crop view and top controls. show() attaches that controller
 * to the crop view and resets it to a free ratio, and hide() detaches it. Radio buttons change the
 * ratio. The cancel and confirm buttons only reach this panel while it is shown, because show()
 * binds their click listener and hide() clears it.
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.norletor.pretouch.R;
import com.norletor.pretouch.crop.CropController;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

/**
 * Describe:剪切面板
 *
 */
public class CropPanel extends BasePanel implements View.OnClickListener {
    private RangeSeekBarView seekBar;
    private CropOperationView cropView;
    private View topControls;
    private RadioGroup ratioGroup;
    private View aspectRatioView;
    private CropController cropOperation;
    public CropPanel(Context context, View view, RatioVideoView videoView) {
        super(context, view, videoView);
        initViews();
    }

    @Override
    public void show() {
        // The cancel and confirm buttons are looked up by id on each show and bound to this panel,
        // so clicks go to whichever panel bound them last.
        view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        cropView.setOperation(cropOperation);
        cropOperation.initCropRect();
        AnimUtils.setFadeInEnter(aspectRatioView, 300, null);
        // RadioGroup.check() fires the change listener only when the selection actually changes,
        // so the explicit setRatio(0) below still resets the ratio when free was already checked.
        ratioGroup.check(R.id.rd_freedom);
        cropOperation.setRatio(0);
    }

    @Override
    public void showIndexed(int index) {
      show();
    }

    @Override
    public void hide() {
        cropView.setOperation(null);
        AnimUtils.setFadeOutEnterDefalut(aspectRatioView, 300);
        AnimUtils.setFadeOutEnterDefalut(topControls, 300);
        view.findViewById(R.id.cutting_cancel).setOnClickListener(null);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(null);
    }

    @Override
    public void hideIndexed(int index) {
        hide();
    }

    @Override
    public String[] buildCommand() {
        RectF cropRect = cropOperation.getCropRectF();
        // Seekbar times are milliseconds, given to ffmpeg in seconds, e.g. MIN 2500 and MAX 10900
        // give -ss 2.5 and -t 8.4.
        long start = seekBar.getTimeForKey("MIN");
        long end = seekBar.getTimeForKey("MAX");
        // The filter value is width:height:left:top taken from the RectF, e.g. a rect of (100, 50,
        // 740, 410) gives 640.0:360.0:100.0:50.0.
        return new String[]{"-y", "-i", "inPath", "-ss", start / 1000.0 + "", "-t", (end - start) / 1000.0 + "", "-vf", (cropRect.right - cropRect.left) + ":" + (cropRect.bottom - cropRect.top) + ":" + cropRect.left + ":" + cropRect.top, "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac", "-preset", "superfast", "-movflags", "faststart", "outPath"};
    }

    @Override
    public void initViews() {
        cropView = view.findViewById(R.id.crop);
        aspectRatioView = view.findViewById(R.id.setAspectRatio);
        ratioGroup = view.findViewById(R.id.rd_group);
        seekBar = view.findViewById(R.id.rangeSeekBar);
        topControls = view.findViewById(R.id.topCtlCutting);
        cropOperation = new CropController(videoView, cropView, topControls);
        ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            // android.widget.RadioGroup.OnCheckedChangeListener
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("RadioGroup-->", checkedId + "");
                AnimUtils.setFadeInEnter(topControls, 300, null);
                // Each ratio is width over height, e.g. 16:9 gives about 1.778 and 3:4 gives 0.75,
                // while 0 means free cropping; the top controls fade in on any change.
                switch (checkedId) {
                    case R.id.rd_16to9:
                        //16:9
                        cropOperation.setRatio(16f / 9f);
                        return;
                    case R.id.rd_1to1:
                        //1:1
                        cropOperation.setRatio(1);
                        return;
                    case R.id.rd_3to4:
                        //3:4
                        cropOperation.setRatio(3f / 4f);
                        return;
                    case R.id.rd_4to3:
                        //4:3
                        cropOperation.setRatio(4f / 3f);
                        return;
                    case R.id.rd_freedom:
                        //自由比例
                        cropOperation.setRatio(0f);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cutting_cancel: {
                AnimUtils.setFadeOutEnterDefalut(topControls, 300);
                break;
            }
            case R.id.cutting_carry_out: {
                // Confirm posts edit event 1017 before hiding the top controls; cancel only hides
                // them.
                EventBusUtil.postEditEvent(1017);
                AnimUtils.setFadeOutEnterDefalut(topControls, 300);
                break;
            }
        }
    }
}
