/*
 * Binds settings rows, each an icon, a title and a switchable flag, into item_setting layouts
 * built on SuperTextView. The row whose icon is R.drawable.setting5 also shows a switch tied to
 * the show-guide value in PrefHelper. Toggling that switch stores the new value at once with
 * commit().
 */
package com.norletor.pretouch.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.PrefHelper;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SettingAdapter.SettingItem, BaseViewHolder> {
    public SettingAdapter(@NonNull List<SettingItem> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingItem item) {
        SuperTextView superTextView = helper.getView(R.id.item_st);

        superTextView.setLeftIcon(item.iconRes);
        superTextView.setCenterBottomString(getContext().getString(item.getTitleRes()));

        // The switch row is found by its icon resource, not by the switchable flag, so giving that
        // item a different icon removes its switch.
        if (item.getIconRes() == R.drawable.setting5) {
            Switch aSwitch = helper.getView(R.id.item_switch);
            aSwitch.setVisibility(View.VISIBLE);
            PrefHelper prefHelper = new PrefHelper();
            // The saved value is applied before the listener below is attached, so restoring it
            // does not write back through that listener.
            aSwitch.setChecked(prefHelper.isShowGuide());
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    prefHelper.setShowGuide(isChecked).commit();
                }
            });
        }
    }

    /**
     * Plain holder of an icon ID, a title ID and a switchable flag. The adapter reads the icon and
     * title, but not the flag.
     */
    public static class SettingItem {
        private int iconRes;
        private int titleRes;
        private boolean switchable;

        public SettingItem() {
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public boolean getSwitchable() {
            return switchable;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public void setSwitchable(boolean switchable) {
            this.switchable = switchable;
        }

        public SettingItem(int iconRes, int titleRes, boolean switchable) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.switchable = switchable;
        }
    }
}
