/*
 * Binds a list of FunctionBean items to rows inflated from item_main_function, showing each item's
 * title and image.
 */
package com.norletor.pretouch.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.bean.FunctionBean;

import java.util.List;

public class MainFunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

    public MainFunctionAdapter(@Nullable List<FunctionBean> data) {
        super(R.layout.item_main_function, data);
    }

    /**
     * The base adapter calls this for each bound row. titleId goes to the int overload of setText,
     * so it must be a string resource id, and imageId must be a drawable resource id.
     */
    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.tv_function_item, item.getTitleId());
        helper.setImageResource(R.id.iv_function_item, item.getImageId());
    }
}
