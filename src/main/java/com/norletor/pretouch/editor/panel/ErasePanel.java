/*
 * Lets the user mark a rectangular region on the video, and builds an ffmpeg delogo command that
 * covers that region during the seek bar's selected time span. show() switches the video view into
 * rectangle-drawing mode and hide() switches it off; buildCommand() reads the drawn region back
 * from the video view. The arrow, last, next, refresh and share buttons only post numbered edit
 * events. The panel registers with EventBus when it is built, and incoming events swap the images
 * on the last and next buttons.
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.l.ListMessage;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:擦除面板
 *
 */
public class ErasePanel extends BasePanel implements View.OnClickListener {
    private RangeSeekBarView seekBar;
    private View shapeLayout;
    private ImageView refreshButton, rightArrow, lastButton, nextButton, shareButton;
    private View eraseControls;

    public ErasePanel(Context context, View view, RatioVideoView videoView) {
        super(context, view, videoView);
        initViews();
    }

    @Override
    public void show() {
        // The shape mode is switched on while the panel is shown and reset to SHAPE_NONE on hide.
        videoView.setShapeOperation(RatioVideoView.ShapeType.SHAPE_RECT);
        AnimUtils.setFadeInEnter(shapeLayout, 300, null);
    }

    @Override
    public void showIndexed(int index) {
      show();
    }

    @Override
    public void hide() {
        videoView.setShapeOperation(RatioVideoView.ShapeType.SHAPE_NONE);
        AnimUtils.setFadeOutEnterDefalut(shapeLayout, 300);
    }

    @Override
    public void hideIndexed(int index) {
        hide();
    }

    @Override
    public String[] buildCommand() {
        // With no drawn region there is nothing to cover, so the method returns null rather than
        // an array.
        if (videoView.getPathBound() == null) {
            return null;
        }
        Rect bound = videoView.getPathBound();
        // Times are given in seconds, e.g. 1500 and 4200 give enable='between(t,1.5,4.2)'.
        long start = seekBar.getTimeForKey("MIN");
        long end = seekBar.getTimeForKey("MAX");
        // The region maps straight onto delogo's box, e.g. a bound with left 10, top 20, width 100
        // and height 50 gives delogo=x=10:y=20:w=100:h=50, limited in time by the enable
        // expression.
        return new String[]{"-y", "-i", "input", "-vf", "delogo=x=" + bound.left + ":y=" + bound.top + ":w=" + bound.width() + ":h=" + bound.height() + ":" + "enable='between(t," + (start / 1000.0) + "," + (end / 1000.0) + ")'", "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac", "-preset", "superfast", "-movflags", "faststart", "output"};
    }

    @Override
    public void initViews() {
        // Registration happens once, from the constructor, and neither show() nor hide() changes
        // it, so onEditEvent is called whether or not the panel is visible.
        EventBusUtil.register(this);
        shapeLayout = view.findViewById(R.id.shapeLayout);
        eraseControls = view.findViewById(R.id.topCtlErase);
        rightArrow = view.findViewById(R.id.right_arrow);
        lastButton = view.findViewById(R.id.last);
        nextButton = view.findViewById(R.id.next);
        refreshButton = view.findViewById(R.id.refresh);
        shareButton = view.findViewById(R.id.share);
        seekBar = view.findViewById(R.id.rangeSeekBar);
        rightArrow.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The erase controls fade in when the panel is built, not in show().
        AnimUtils.setFadeInEnter(eraseControls, 300, null);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one edit event code: arrow 1007, share 1011, last 1008, next 1009,
        // refresh 1010.
        switch (v.getId()) {
            case R.id.right_arrow: {
                EventBusUtil.postEditEvent(1007);
                break;
            }
            case R.id.share: {
                EventBusUtil.postEditEvent(1011);
                break;
            }
            case R.id.last: {
                Log.e("test_", "点击了上一步");
                EventBusUtil.postEditEvent(1008);
                break;
            }
            case R.id.next: {
                Log.e("test_", "点击了下一步");
                EventBusUtil.postEditEvent(1009);
                break;
            }
            case R.id.refresh: {
                EventBusUtil.postEditEvent(1010);
                break;
            }
        }
    }

    /**
     * Runs on the main thread because it changes ImageView drawables. Codes 1012 and 1014 set the
     * last button's selected and unselected image, and 1013 and 1015 do the same for the next
     * button. Any other code is only logged under this class name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(ListMessage message) {
        // Any exception is printed and swallowed here, so it does not leave this handler.
        try {
            switch (message.getCode()) {
                case 1012: {
                    lastButton.setImageResource(R.drawable.ic_vedio_back_select);
                    break;
                }
                case 1013: {
                    nextButton.setImageResource(R.drawable.ic_vedio_next_select);
                    break;
                }
                case 1014: {
                    lastButton.setImageResource(R.drawable.ic_vedio_back_unselect);
                    break;
                }
                case 1015: {
                    nextButton.setImageResource(R.drawable.ic_vedio_next_unselect);
                    break;
                }
                default: {
                    AnalyticsHelper.logInfo(getClass().getName(), message.getCode() + "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
