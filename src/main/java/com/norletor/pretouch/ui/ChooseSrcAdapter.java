/*
 * Shows a list of source choices. Each ChoiceItem gives a title string and an icon drawable by
 * resource id, and the cell draws them as a CustomTextView with the icon above the text. convert
 * skips null items and prints any exception thrown while loading resources, so one bad id leaves
 * that single cell unfilled instead of stopping the list. ChoiceItem also stores colour, hint and
 * description ids for callers; convert does not read them.
 */
package com.norletor.pretouch.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.w.CustomTextView;

import java.util.List;

public class ChooseSrcAdapter extends BaseQuickAdapter<ChooseSrcAdapter.ChoiceItem, BaseViewHolder> {

    public ChooseSrcAdapter(@Nullable List<ChoiceItem> data) {
        super(R.layout.item_choose_src, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceItem item) {
        try {
            if (item != null) {
                helper.getView(R.id.item_root_view);
                CustomTextView customTextView = helper.getView(R.id.item_choose);
                customTextView.setText(item.getTitleResId());
                // getDrawable throws Resources.NotFoundException for an id that does not exist.
                // The catch below prints it and the cell keeps its previous icon.
                Drawable drawable = getContext().getResources().getDrawable(item.getDrawableResId());
                // A compound drawable is drawn only once it has bounds, so the drawable returned
                // by applyDrawableBounds goes into the top slot rather than the raw one.
                customTextView.setCompoundDrawables(null, customTextView.applyDrawableBounds(drawable), null, null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder of resource ids for one choice. The adapter reads only the title and drawable ids.
     */
    public static class ChoiceItem {
        private int titleResId;
        private int drawableResId;
        private int colorResId;
        private int hintResId;
        private int descResId;

        public void setHintResId(int hintResId) {
            this.hintResId = hintResId;
        }

        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public void setColorResId(int colorResId) {
            this.colorResId = colorResId;
        }

        public void setDescResId(int descResId) {
            this.descResId = descResId;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }

        /**
         * Colour, hint and description ids stay 0 unless the matching setter is called.
         */
        public ChoiceItem(int drawableResId, int titleResId) {
            this.drawableResId = drawableResId;
            this.titleResId = titleResId;
        }


        public int getHintResId() {
            return hintResId;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        public int getColorResId() {
            return colorResId;
        }

        public int getDescResId() {
            return descResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public ChoiceItem(int drawableResId, int titleResId, int colorResId, int hintResId, int descResId) {
            this.drawableResId = drawableResId;
            this.titleResId = titleResId;
            this.colorResId = colorResId;
            this.hintResId = hintResId;
            this.descResId = descResId;
        }
    }
}
