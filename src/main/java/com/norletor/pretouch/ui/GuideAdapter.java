/*
 * Binds guide entries, each a drawable resource ID and a string resource ID, into item_guide rows
 * that show them on a CustomTextView.
 */
package com.norletor.pretouch.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.w.CustomTextView;

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<GuideAdapter.GuideItem, BaseViewHolder> {

    public GuideAdapter(@NonNull List<GuideItem> data) {
        super(R.layout.item_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideItem item) {
        CustomTextView customTextView = helper.getView(R.id.item_custom_text_view);
        // Only icons other than R.drawable.ic_guide replace the left drawable, so entries that use
        // ic_guide keep the drawable the layout gives the view.
        if (item.iconRes != R.drawable.ic_guide) {
            customTextView.setCompoundDrawables(getContext().getResources().getDrawable(item.iconRes), null, null, null);
        }
        customTextView.setText(getContext().getString(item.textRes));
    }

    /**
     * Plain holder of two resource IDs. The no-argument constructor leaves both at 0, so textRes
     * must be set before binding, because getString needs a real string ID.
     */
    public static class GuideItem {
        private int iconRes;
        private int textRes;

        public GuideItem() {
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }

        public GuideItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }
}
