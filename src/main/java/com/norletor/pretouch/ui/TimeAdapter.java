/*
 * Shows the five playback speeds of SPEED_OPTIONS as labelled circles and highlights one selected
 * position, which starts at 2, the 1.0X entry. setSelectedPosition records the new index and
 * refreshes only the old and new rows. convert colors each row by comparing its layout position
 * with the selected index.
 */
package com.norletor.pretouch.ui;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseQuickAdapter<TimeAdapter.TimeItem, BaseViewHolder> {
    public static final String DEFAULT_COLOR = "#ffed5a67";
    public static final float[] SPEED_OPTIONS = new float[]{0.25f, 0.5f, 1.0f, 2.0f, 4.0f};
    /**
     * Scratch value, overwritten at the start of every convert call.
     */
    private boolean selected = false;
    private int selectedPosition = 2;

    public TimeAdapter(int layoutResId, @NonNull List<TimeItem> data) {
        super(layoutResId, data);
    }

    /**
     * Both positions are notified so the previous row loses its highlight. If i equals the current
     * position, the same row is refreshed twice.
     */
    public void setSelectedPosition(int i) {
        int oldPosition = selectedPosition;
        selectedPosition = i;
        notifyItemChanged(oldPosition);
        notifyItemChanged(i);
    }

    public TimeAdapter() {
        super(R.layout.item_time);
        List<TimeItem> items = new ArrayList<>();
        for (int i = 0; i < SPEED_OPTIONS.length; i++) {
            items.add(new TimeItem(formatSpeed(SPEED_OPTIONS[i])));
        }
        setList(items);

    }

    class TimeItem {
        String speedLabel;

        public TimeItem(String speedLabel) {
            this.speedLabel = speedLabel;
        }

        public String getSpeedLabel() {
            return speedLabel;
        }

        public void setSpeedLabel(String speedLabel) {
            this.speedLabel = speedLabel;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeItem item) {
        selected = selectedPosition == helper.getLayoutPosition();
        CircleTextImageView circleTextImageView = helper.getView(R.id.time_circle_textImage_view);
        if (selected) {
            String selectedColor = "#ff40A9FF";
            circleTextImageView.setFillColor(Color.parseColor(selectedColor));
        } else {
            circleTextImageView.setFillColor(Color.parseColor("#ff131313"));
        }
        circleTextImageView.setText(item.speedLabel);

    }

    /**
     * Appends X to the float's text form, so 0.25f gives 0.25X and 4.0f gives 4.0X.
     */
    private String formatSpeed(float speed) {
        String label = speed + "";
        if (label.length() < 2) label = label + ".0X";
        else label = label + "X";
        return label;
    }
}
