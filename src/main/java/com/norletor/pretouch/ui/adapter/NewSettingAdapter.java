/*
 * Binds SettingBean items to rows from item_new_setting and sets only the subtitle text, from each
 * item's string resource id; no image is set.
 */
package com.norletor.pretouch.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.bean.SettingBean;

import java.util.List;

public class NewSettingAdapter extends BaseQuickAdapter<SettingBean,BaseViewHolder> {

    public NewSettingAdapter(List<SettingBean> data) {
        super(R.layout.item_new_setting, data);
    }
    /**
     * titleId reaches the int overload of setText, so it must be a string resource id.
     */
    @Override
    protected void convert(BaseViewHolder helper, SettingBean item) {
        helper.setText(R.id.tv_set_subtitle,item.getTitleId());
    }
}
