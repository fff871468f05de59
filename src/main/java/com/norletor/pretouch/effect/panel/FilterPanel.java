/*
 * Edit panel for filters: a horizontal FilterAdapter list whose item clicks, after a check on
 * positions 12 and up, pass the position and the adapter item to FilterListener.applyEffect. The
 * refresh button goes to BaseBlurTask.onRefresh, and refreshFilters redraws the gated part of the
 * list.
 */
package com.norletor.pretouch.effect.panel;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TextMessage;
import com.norletor.pretouch.listener.FilterListener;
import com.norletor.pretouch.callback.task.BaseBlurTask;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.ui.FilterAdapter;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.MMKVUtils;
import com.norletor.pretouch.utils.constants.Constants;
import com.norletor.pretouch.utils.gpuimage.GPUImageUtils;

public class FilterPanel extends EditPanelHolder
        implements OnItemClickListener, View.OnClickListener {


    FilterAdapter filterAdapter;
    RecyclerView filterList;
    FilterListener filterListener;
    BaseBlurTask effectListener;

    public FilterPanel(View rootView, FilterListener filterListener, BaseBlurTask effectListener) {
        super(rootView);
        filterList = rootView.findViewById(R.id.filterRecycleView);
        btnRefresh.setOnClickListener(this);
        this.filterListener = filterListener;
        this.effectListener = effectListener;
        // Reuses an adapter already attached to the list, so the layout manager and the 5dp
        // spacing are set up only once per RecyclerView.
        if (filterList.getAdapter() == null) {
            filterAdapter = new FilterAdapter(12);
            filterAdapter.setAnimationEnable(true);
            filterAdapter.setAnimationFirstOnly(false);
            filterList.setLayoutManager(new LinearLayoutManager(BaseApp.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
            filterList.setAdapter(filterAdapter);
            filterList.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.ALL,
                    DisplayUtils.dp2px(BaseApp.getAppContext(), 5.0F))); //留5dp的条目间隔

        } else {
            filterAdapter = (FilterAdapter) filterList.getAdapter();
        }
        if (filterAdapter != null) {
            filterAdapter.setOnItemClickListener(this);
        }
    }


    public void  refreshFilters(){
        // Rebinds items from position 12 to the end of GPUImageUtils.getFilterList(); with 20
        // filters that is positions 12 to 19, a count of 8. It expects at least 12 filters and a
        // non-null filterAdapter.
        filterAdapter.notifyItemRangeChanged(12,GPUImageUtils.getFilterList().size()-12);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (filterAdapter != null && filterListener != null) {
            // From position 12 on, IS_LOCK_ONE_FILTER lets one click through and is then cleared.
            // Without it, the click is blocked and TextMessage 1017 is posted only when
            // getIsVInitFirstEnter() is false and getPhotoFreeCount() is below 1, so a free count
            // of 2 lets it pass.
            if (position >= 12) {
                if (Constants.IS_LOCK_ONE_FILTER) {
                    Constants.IS_LOCK_ONE_FILTER = false; // 解锁一个滤镜
                } else {
                    if (!(MMKVUtils.getIsVInitFirstEnter()) && (MMKVUtils.getPhotoFreeCount() < 1)) {
                        EventBusUtil.post(new TextMessage(1017, new Integer[]{
                                1002, 1009}));
                        return;
                    }
                }
            }

            // The adapter item goes to the listener as it is, and this panel keeps no state about
            // the choice.
            filterListener.applyEffect(position, filterAdapter.getItem(position));

        }
    }


    @Override
    public void onClick(View view) {
        AnimUtils.setClickSmallScaleAnim(view);
        if (effectListener != null) {
            effectListener.onRefresh(this, view);
        }
    }
}
