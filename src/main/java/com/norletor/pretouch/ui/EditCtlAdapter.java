/*
 * Builds a row of edit controls from two parallel resource arrays, one of title strings and one of
 * icons, and highlights the item at selectedPosition. convert sizes each cell, switches the
 * play/pause item between its two states according to editMode, then tints the icon and text with
 * the selected or unselected colour. setSelectedPosition and setEditMode change that state and
 * rebind only the cells it affects.
 */
package com.norletor.pretouch.ui;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.AnalyticsHelper;
import com.norletor.pretouch.utils.AnimUtils;
import com.norletor.pretouch.utils.CanvasUtils;
import com.norletor.pretouch.w.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class EditCtlAdapter extends BaseQuickAdapter<EditCtlAdapter.EditCtlItem, BaseViewHolder> {
    /**
     * Layout position of the highlighted item. The first control is highlighted until a caller
     * picks another.
     */
    private int selectedPosition = 0; // 设置默认选中项

    public EditCtlAdapter() {
        super(R.layout.layout_edit_ctl);

        List<EditCtlItem> list = new ArrayList<>();
        TypedArray array = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.image_edit_ctls);
        TypedArray icon = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.image_edit_icons);
        // The item count comes from the icon array, so every icon needs a matching title. A
        // missing title falls back to R.string.ctln_1 and a missing icon to
        // R.drawable.ctl_select0.
        for (int a = 0; a < BaseApp.getAppContext().getResources().getIntArray(R.array.image_edit_icons).length; a++) {
            list.add(new EditCtlAdapter.EditCtlItem(array.getResourceId(a, R.string.ctln_1), icon.getResourceId(a, R.drawable.ctl_select0)));
        }
        setNewInstance(list);
        // TypedArrays must be recycled once read. The items already hold copied int ids, so
        // nothing reads the arrays afterwards.
        array.recycle();
        icon.recycle();
    }

    /**
     * Set only by the two-array constructor, and only when it builds exactly six items. convert
     * then gives every cell root the width in itemWidth.
     */
    boolean fixedWidth;
    int itemWidth;
    boolean editMode;


    @Override
    protected void convert(BaseViewHolder helper, EditCtlItem item) {
        Drawable drawable = null;
        CustomTextView title = helper.getView(R.id.title);
        // With five or fewer items, each title gets an equal share of the screen width minus 20
        // dp. For example, 1080 px width and 20 dp at 3x density (60 px) with 4 items gives (1080
        // - 60) / 4 = 255 px.
        if (getItemCount() <= 5) {
            int padding = (int) CanvasUtils.dpToPx(20);
            int widthPixels = (int) CanvasUtils.getWidthPixels();
            ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
            layoutParams.width = (int) ((widthPixels - padding) * 1.0f / getItemCount());
            title.setLayoutParams(layoutParams);
        }
        if (fixedWidth)  {
            RelativeLayout rootLayout = helper.getView(R.id.rootLayout);
            ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            rootLayout.setLayoutParams(layoutParams);
        }

        title.setSelected(selectedPosition == helper.getLayoutPosition());
        int titleResId = item.titleResId;
        // 检查 item 的标题
        if (titleResId == R.string.label_play || titleResId == R.string.label_pause) {
            if (editMode) {

                // 设置为 "暂停"
                item.setTitleResId(R.string.label_pause);
                item.setDrawableResId(R.drawable.ic_pause);

                title.setSelected(false);
                AnalyticsHelper.logInfo(getClass().getName(), "暂停" + "---titleResId :" + item.titleResId + "---drawableResId :" + item.drawableResId);
            } else {
                // 否则, 设置 labelText 为 "播放"
                item.setTitleResId(R.string.label_play);
                item.setDrawableResId(R.drawable.ic_play);
                title.setSelected(false);
                AnalyticsHelper.logInfo(getClass().getName(), "播放" + "---titleResId :" + item.titleResId + "---drawableResId :" + item.drawableResId);
            }
        }

        helper.setText(R.id.title, item.titleResId);
        drawable = getContext().getResources().getDrawable(item.drawableResId);
        if (title.isSelected()) {
            // mutate gives this drawable its own state, so the tint does not carry over to other
            // places that use the same drawable resource.
            drawable.mutate();
            DrawableCompat.setTint(drawable, Color.parseColor("#ff40A9FF"));

        } else {
            drawable.mutate();
            DrawableCompat.setTint(drawable, Color.parseColor("#ff6D6D6D"));
        }
        title.setCompoundDrawables(null, title.applyDrawableBounds(drawable), null, null);
        title.setTextColor(title.isSelected() ? Color.parseColor("#ff40A9FF") : Color.parseColor("#ff6D6D6D"));
        if (title.isSelected()) {
            AnimUtils.setClickSmallScaleAnim(title);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rebinds only the old and new positions. If both are the same, that one cell is notified
     * twice.
     */
    public void setSelectedPosition(int position) {
        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        // 刷新UI，仅更新选中状态发生变化的 item
        notifyItemChanged(position); // 刷新当前点击的 item
        notifyItemChanged(lastSelectedPosition); // 刷新上一个选中的 item
    }

    /**
     * Mutable pair of title and icon ids. convert rewrites the play/pause entry in place, so the
     * data list keeps its current state between binds.
     */
    public static class EditCtlItem {
        int titleResId;
        int drawableResId;

        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public EditCtlItem(int titleResId, int drawableResId) {
            this.titleResId = titleResId;
            this.drawableResId = drawableResId;
        }
    }

    /**
     * Only adapter position 2 is rebound, so the new state shows only when the play/pause control
     * is third in the arrays. Passing the current value does nothing.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            notifyItemChanged(2);
        }
    }

    /**
     * Works like the default constructor but with caller-chosen arrays. A list of exactly six
     * items turns on fixedWidth.
     */
    public EditCtlAdapter(int titleArray, int iconArray) {
        super(R.layout.layout_edit_ctl);

        List<EditCtlItem> list = new ArrayList<>();
        TypedArray array = BaseApp.getAppContext().getResources().obtainTypedArray(titleArray);
        TypedArray icon = BaseApp.getAppContext().getResources().obtainTypedArray(iconArray);
        for (int a = 0; a < BaseApp.getAppContext().getResources().getIntArray(iconArray).length; a++) {
            list.add(new EditCtlAdapter.EditCtlItem(array.getResourceId(a, R.string.ctln_1), icon.getResourceId(a, R.drawable.ctl_select0)));
        }
        if (list.size() == 6) {
            fixedWidth = true;
            // One sixth of the screen width. For example, 1080 px gives 180 px per cell, applied
            // in convert to each root layout.
            itemWidth = BaseApp.getAppContext().getResources().getDisplayMetrics().widthPixels / 6;
        }
        setNewInstance(list);
        array.recycle();
        icon.recycle();
    }
}
