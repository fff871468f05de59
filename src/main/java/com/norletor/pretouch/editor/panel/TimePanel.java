/*
 * Shows a horizontal list of speed options and an upside-down check box, and buildCommand turns
 * the picked option and the flag into two strings. Tapping a list item or the check box reveals a
 * shared top control bar. This panel binds that bar's cancel and confirm buttons each time it is
 * shown, because other panels built on the same root view bind the same buttons. Confirming posts
 * edit event 1019, and the reduction button posts 1020.
 */
package com.norletor.pretouch.editor.panel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.TimeAdapter;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.w.RatioVideoView;

/**
 * Panel for picking a time value and an upside-down flag. Item taps arrive through onItemClick, and
 * buildCommand reads the result.
 */
public class TimePanel extends BasePanel implements OnItemClickListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private RecyclerView recyclerView;
    private TimeAdapter adapter;
    private View topControlView;
    private CheckBox upsideDownBox;
    /**
     * Index into TimeAdapter.SPEED_OPTIONS. It must stay inside that array, because buildCommand
     * reads it without a bounds check. Every show resets it to 2.
     */
    private int selectedIndex;
    private boolean upsideDown;
    private View selectTimeView;

    public TimePanel(Context context, View view, RatioVideoView sourceVideo){
        super(context,view,sourceVideo);
        selectedIndex = 2;
        initViews();
    }

    @Override
    public void show() {
        AnimUtils.setLeftEnter(selectTimeView,200,null);
        view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        adapter.setSelectedPosition(2);
        selectedIndex = 2;
    }

    @Override
    public void showIndexed(int index) {
        // The argument is the previous panel type. Coming from the voice panel, the list slides in
        // from the right; from any other panel, show's left-side entry is used.
        if(index == PanelManager.PanelType.PANEL_VOICE) {
            AnimUtils.setRightEnter(selectTimeView,200,null);
            view.findViewById(R.id.cutting_cancel).setOnClickListener(this);
            view.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
            adapter.setSelectedPosition(2);
            selectedIndex = 2;
        }else{
            show();
        }
    }

    @Override
    public void hide() {
        AnimUtils.setLeftQuit(selectTimeView,200,null);
        AnimUtils.setFadeOutEnterDefalut(topControlView,300);
    }

    @Override
    public void hideIndexed(int index) {
        // Here the argument is the next panel type, so leaving toward the voice panel exits to the
        // right.
        if(index == PanelManager.PanelType.PANEL_VOICE) {
            AnimUtils.setRightQuit(selectTimeView,200,null);
            AnimUtils.setFadeOutEnterDefalut(topControlView,300);
        }else{
            hide();
        }
    }

    @Override
    public String[] buildCommand() {
        // For example, with the third option picked and the box unchecked, this yields
        // {String.valueOf(SPEED_OPTIONS[2]), "false"}.
        return new String[]{TimeAdapter.SPEED_OPTIONS[selectedIndex]+"",upsideDown+""};
    }

    @Override
    public void initViews() {
        selectTimeView = view.findViewById(R.id.SelectTime);
        recyclerView = view.findViewById(R.id.time_recycleView);
        topControlView = view.findViewById(R.id.topCtlCutting);
        upsideDownBox = view.findViewById(R.id.upside_down);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.HORIZONTAL,30));
        adapter = new TimeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        upsideDownBox.setOnCheckedChangeListener(this);
        view.findViewById(R.id.time_reduction).setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        AnimUtils.setFadeInEnter(topControlView,300,null);
        // Tapping the already picked item skips the adapter update but still reveals the top
        // control.
        if(position!=selectedIndex) {
            selectedIndex = position;
            adapter.setSelectedPosition(position);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(compoundButton.getId()){
            case R.id.upside_down:
                AnimUtils.setFadeInEnter(topControlView,300,null);
                upsideDown = isChecked;
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.time_reduction:
                Log.e("test_","time_reduction");
                EventBusUtil.postEditEvent(1020);
                break;
            case R.id.cutting_cancel:
                // Cancel only hides the top control. The picked option and the flag keep their
                // values.
                AnimUtils.setFadeOutEnterDefalut(topControlView,300);
                break;
            case R.id.cutting_carry_out:
                EventBusUtil.postEditEvent(1019);
                AnimUtils.setFadeOutEnterDefalut(topControlView,300);
                break;
        }
    }
}
