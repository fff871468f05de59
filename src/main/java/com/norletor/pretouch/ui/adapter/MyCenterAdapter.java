/*
 * Binds FunctionBean items the same way as the main function list, but onto rows from the
 * item_mycenter_set layout, each showing its title and image.
 */
package com.norletor.pretouch.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.bean.FunctionBean;

import java.util.List;

public class MyCenterAdapter extends BaseQuickAdapter<FunctionBean,BaseViewHolder> {

    public MyCenterAdapter( List<FunctionBean> data) {
        super(R.layout.item_mycenter_set,data);
    }
    /**
     * Both values are resource ids, not raw text or bitmaps: titleId must name a string resource
     * and imageId a drawable.
     */
    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.tv_mycenter, item.getTitleId());
        helper.setImageResource(R.id.iv_mycenter,item.getImageId());
    }
}
