/*
 * Shows a horizontal list of video filters and builds an ffmpeg -vf command for the chosen one.
 * Picking a fixed filter copies its template from VideoFilterAdapter into the command. Picking one
 * that FilterUtils marks as needing the range bar shows the step seek bar and hands the index to
 * an inner StepPanel; buildCommand() then copies that panel's slider-filled filter string.
 * showIndexed and hideIndexed slide the list in and out from the left for index 4 and from the
 * right otherwise, and hiding clears the selection.
 */
package com.norletor.pretouch.editor.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.VideoFilterAdapter;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.FilterUtils;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.w.RatioVideoView;
import com.norletor.pretouch.widget.seekbar.RangeSeekBar;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * Describe:滤镜面板
 *
 */
public class FilterPanel extends BasePanel implements com.chad.library.adapter.base.listener.OnItemClickListener, View.OnClickListener {
    private RangeSeekBar seekBar;
    private CircleTextImageView resetButton;
    private View filterLayout;
    private View topControls;
    private RecyclerView filterList;
    private VideoFilterAdapter filterAdapter;
    /**
     * -1 means no filter is chosen; hide() and hideIndexed() set it back to -1.
     */
    private int selectedFilter = -1;
    /**
     * Index 4 holds the filter expression and is overwritten by buildCommand(). The same array is
     * returned each time, so a later call changes an array that was returned earlier.
     */
    private String[] filterCommand = {"-y", "-i", "inPath", "-vf", "filter", "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac", "-preset", "superfast", "-movflags", "faststart", "outPath"};
    private StepPanel effectPanel;
    private final int leftSlideIndex = 4;
    public FilterPanel(Context context, View view, RatioVideoView videoView) {
        super(context, view, videoView);
        initViews();
    }

    @Override
    public void show() {
        AnimUtils.setRightEnter(filterLayout, 200, null);
        view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
    }

    @Override
    public void showIndexed(int index) {
        if(index == leftSlideIndex){
            AnimUtils.setLeftEnter(filterLayout, 200, null);
            view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
            view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        }else {
            show();
        }
    }

    @Override
    public void hide() {
        AnimUtils.setRightQuit(filterLayout, 200, null);
        AnimUtils.setFadeOutEnterDefalut(topControls, 300);
        selectedFilter = -1;
        filterAdapter.setSelectedPosition(selectedFilter);
    }

    @Override
    public void hideIndexed(int index) {
        if(index == leftSlideIndex){
            AnimUtils.setLeftQuit(filterLayout, 200, null);
            AnimUtils.setFadeOutEnterDefalut(topControls, 300);
            selectedFilter = -1;
            filterAdapter.setSelectedPosition(selectedFilter);
        }else {
            hide();
        }
    }

    @Override
    public String[] buildCommand() {
        // There are three outcomes. A fixed filter inside the template table gives its template,
        // and a range-bar filter gives the StepPanel's current expression. Anything else, such as
        // an out-of-range index that needs no range bar, gives an empty array.
        if(!FilterUtils.isNeedRangeBar(selectedFilter) && selectedFilter >= 0 && selectedFilter < VideoFilterAdapter.FILTER_TEMPLATES.length){
            filterCommand[4] = VideoFilterAdapter.FILTER_TEMPLATES[selectedFilter];
            return filterCommand;
        }else if(FilterUtils.isNeedRangeBar(selectedFilter)){
            filterCommand[4] = effectPanel.buildCommand()[4];
            return filterCommand;
        }
        return new String[0];
    }

    @Override
    public Object getExtra() {
        // Exposes the filter adapter to whoever holds this panel.
        return filterAdapter;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        filterLayout = view.findViewById(R.id.SelectFilter);
        filterList = view.findViewById(R.id.filter_recycleView);
        topControls = view.findViewById(R.id.topCtlCutting);
        resetButton = view.findViewById(R.id.filter_reduction);
        seekBar = view.findViewById(R.id.sb_steps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL, 20));
        filterAdapter = new VideoFilterAdapter();
        filterList.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(this);
        seekBar.setSeekBarMode(1);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.setClickSmallScaleAnim(v);
                Log.e("reduction", "reduction");
                EventBusUtil.postEditEvent(1020);
            }
        });
        // The touch listener only recolors the button on press and release and returns false, so
        // the click listener above still receives the click.
        resetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetButton.setBorderColor(Color.parseColor("#ff40A9FF"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetButton.setTextColor(Color.WHITE);
                    resetButton.setBorderColor(Color.parseColor("#ff6D6D6D"));
                }
                return false;
            }
        });
        // The StepPanel is built on the same root view, so it finds the same sb_steps seek bar,
        // crop view and top controls, and registers itself as that seek bar's listener.
        if (effectPanel == null) {
            effectPanel = new StepPanel(context, view, videoView);
        }
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        AnimUtils.setFadeInEnter(topControls, 300, null);
        // Items from position 6 on are gated. A set IS_LOCK_ONE_FILTER flag is cleared to allow
        // one pick. Otherwise, when the first-enter flag is off and the free count is below 1, a
        // TextMessage is posted and the click is dropped without changing the selection.
        if (position >= 6) {
            if (Constants.IS_LOCK_ONE_FILTER) {
                Constants.IS_LOCK_ONE_FILTER = false;
            } else if (!MMKVUtils.getIsVInitFirstEnter() && MMKVUtils.getVideoFreeCount() < 1) {
                EventBusUtil.post(new TextMessage(1017,
                        new Integer[]{1002, 1009}));

                return;
            }
        }
        // Only a change of filter reconfigures the seek bar, so tapping the already selected
        // range-bar filter again leaves the slider where it was; INVISIBLE rather than GONE keeps
        // its layout space.
        if (selectedFilter != position) {
            if (FilterUtils.isNeedRangeBar(position)) {
                seekBar.setVisibility(View.VISIBLE);
                effectPanel.showIndexed(position);
            } else {
                seekBar.setVisibility(View.INVISIBLE);
            }
        }
        filterAdapter.setSelectedPosition(position);
        selectedFilter = position;
        EventBusUtil.postEditEvent(1022);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Cancel posts 1020, the same code as the reset button, and confirm posts 1018; both then
        // hide the top controls.
        switch (v.getId()) {
            case R.id.cutting_cancel: {
                EventBusUtil.postEditEvent(1020);
                AnimUtils.setFadeOutEnterDefalut(topControls, 300);
                break;
            }
            case R.id.cutting_carry_out: {
                EventBusUtil.postEditEvent(1018);
                AnimUtils.setFadeOutEnterDefalut(topControls, 300);
                break;
            }
        }
    }
}
