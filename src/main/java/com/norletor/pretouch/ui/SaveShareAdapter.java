/*
 * Builds the list of save and share options from three parallel array resources: titles, icons and
 * integer type codes. Each option's title and icon are bound into a layout_save_share row. The
 * list is built once in the constructor from the application context, so it does not depend on the
 * hosting screen.
 */
package com.norletor.pretouch.ui;

import android.content.res.TypedArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.L;

import java.util.ArrayList;
import java.util.List;

public class SaveShareAdapter extends BaseQuickAdapter<SaveShareAdapter.SaveShareItem, BaseViewHolder> {


    public SaveShareAdapter() {
        super(R.layout.layout_save_share);
        List<SaveShareItem> items = new ArrayList<>();
        TypedArray titles = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.save_title);
        TypedArray icons = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.save_icon);
        int[] types = BaseApp.getAppContext().getResources().getIntArray(R.array.save_share_type);
        L.e("types---"+types);
        // The loop count comes from the save_title array, so save_share_type needs at least that
        // many entries, or types[i] throws ArrayIndexOutOfBoundsException. An entry that is not a
        // resource falls back to R.string.save or R.drawable.s0.
        for (int i = 0; i < BaseApp.getAppContext().getResources().getIntArray(R.array.save_title).length; i++) {
            items.add(new SaveShareItem(titles.getResourceId(i, R.string.save), icons.getResourceId(i, R.drawable.s0),types[i]));
        }
        setNewInstance(items);

    }


    public static class SaveShareItem {
        int titleRes;
        int iconRes;
        /**
         * Type code from save_share_type. It is not shown in the row, but getShareType exposes it.
         */
        int shareType;

        /**
         * This constructor leaves shareType at 0; the adapter itself uses the three-argument form.
         */
        public SaveShareItem(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
        public SaveShareItem(int titleRes, int iconRes,int shareType) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.shareType = shareType;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getShareType() {
            return shareType;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SaveShareItem item) {

        helper.setText(R.id.tv_save_title, item.titleRes);
        helper.setImageResource(R.id.iv_save_way, item.iconRes);
    }
}
