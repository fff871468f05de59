/*
 * Edit panel for effects: a horizontal list picks an effect, up to two seek bars tune it, and each
 * choice or adjustment goes to FilterListener.applyEffect with the position and a FilterBean. An
 * item click stores the position and a new FilterBean built from the adapter item, and
 * refreshSeekBars shapes the bars from that bean. Releasing a bar writes its value into the same
 * bean and applies it again. The refresh button is forwarded to a BaseBlurTask.
 */
package com.norletor.pretouch.effect.panel;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.b1.FilterBean;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.listener.FilterListener;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.EffectAdapter;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.constants.Constants;

public class EffectPanel extends EditPanelHolder
        implements OnItemClickListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    EffectAdapter effectAdapter;

    RecyclerView effectList;
    SeekBar seekBarX;
    SeekBar seekBarY;

    FilterListener filterListener;
    BaseBlurTask effectListener;

    /**
     * Null until the first accepted item click, and onStopTrackingTouch ignores the bars until
     * then.
     */
    FilterBean filterBean;
    int position;

    public EffectPanel(View rootView, FilterListener filterListener, BaseBlurTask effectListener) {
        super(rootView);
        this.effectList = rootView.findViewById(R.id.effectRecycleView);
        this.btnRefresh.setOnClickListener(this);
        this.seekBarX = rootView.findViewById(R.id.sbX);
        this.seekBarY = rootView.findViewById(R.id.sbY);
        this.filterListener = filterListener;
        this.effectListener = effectListener;
        // An adapter already on the list is reused, so the layout manager and the 5dp decoration
        // are added only the first time this RecyclerView gets a panel.
        if (effectList.getAdapter() == null) {
            effectAdapter = new EffectAdapter(12);
            effectAdapter.setAnimationEnable(true);
            effectAdapter.setAnimationFirstOnly(false);
            effectList.setLayoutManager(new LinearLayoutManager(BaseApp.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
            effectList.setAdapter(effectAdapter);
            effectList.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.ALL,
                    DisplayUtils.dp2px(BaseApp.getAppContext(), 5.0F))); //留5dp的条目间隔

        } else {
            effectAdapter = (EffectAdapter) effectList.getAdapter();
        }
        // The item and seek bar listeners are registered only when an adapter is present.
        if (effectAdapter != null) {
            effectAdapter.setOnItemClickListener(this);
            seekBarX.setOnSeekBarChangeListener(this);
            seekBarY.setOnSeekBarChangeListener(this);
        }
    }

    public void refreshSeekBars() {
        if (filterBean != null) {
            seekBarX.setVisibility(filterBean.isShowSeekBarX() ? View.VISIBLE : View.GONE);
            seekBarY.setVisibility(filterBean.isShowSeekBarY() ? View.VISIBLE : View.GONE);
            // Max is set before progress on each bar because SeekBar clamps progress to its
            // current max; with an old max of 50, a progress of 80 set first would stay at 50.
            seekBarX.setMax(filterBean.getMaxX());
            Log.i("test_", " ----------------  " + filterBean.toString());
            seekBarX.setProgress(filterBean.getProX());
            seekBarY.setMax(filterBean.getMaxY());
            seekBarY.setProgress(filterBean.getProY());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (effectAdapter != null && filterListener != null) {
            // Items from position 12 on are gated. If IS_LOCK_ONE_EFFECTS is set, it is cleared
            // and this one click passes; otherwise the click passes only when
            // MMKVUtils.getIsVInitFirstEnter() is true. For example, clicking 14 with the flag set
            // applies it, and clicking 15 next with the flag clear and that check false posts
            // TextMessage 1017 and applies nothing.
            if (position >= 12){
                if(Constants.IS_LOCK_ONE_EFFECTS){
                    Constants.IS_LOCK_ONE_EFFECTS = false; // 解锁一个特效
                }else {
                    if (!MMKVUtils.getIsVInitFirstEnter()) {
                        EventBusUtil.post(new TextMessage(1017, new Integer[]{
                                1002, 1010}));
                        return;
                    }
                }
            }
            // Position and bean are stored before applying so that later seek bar releases reapply
            // the same effect.
            this.position = position;
            filterBean = new FilterBean(effectAdapter.getItem(position));
            refreshSeekBars();
            filterListener.applyEffect(position, filterBean);
        }
    }


    @Override
    public void onClick(View view) {
        AnimUtils.setClickSmallScaleAnim(view);
        if (effectListener != null) {
            effectListener.onRefresh(this, view);
        }
    }

    /**
     * Left empty so that dragging, and the setProgress calls in refreshSeekBars, do not reapply
     * the effect; it is applied once, on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (filterBean == null) return;
        int value = seekBar.getProgress();
        Log.i("test_", " --------------- " + value);
        // Only the released bar's value is written. filterListener is non-null here because
        // filterBean is set only in onItemClick after that check.
        if (seekBar.getId() == R.id.sbX) {
            filterBean.setProX(value);
            filterListener.applyEffect(position, filterBean);
        } else if (seekBar.getId() == R.id.sbY) {
            filterBean.setProY(value);
            filterListener.applyEffect(position, filterBean);
        }

    }
}
