/*
 * Builds one FilterItem per named filter entry and binds each row's label, shared icon, selection
 * border and lock badge. setSelectedPosition moves the selection and rebinds only the rows it
 * touches, and convert reads selectedPosition again on every bind. FILTER_TEMPLATES is a static
 * table kept beside the adapter.
 */
package com.norletor.pretouch.ui;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.MMKVUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the filter strip. One item is built per entry of R.array.video_filter_name, and
 * every item uses the same demo icon. selectedPosition holds the selected row, and -1 means no row is
 * selected.
 */
public class VideoFilterAdapter extends BaseQuickAdapter<VideoFilterAdapter.FilterItem, BaseViewHolder> {
    /**
     * Rewritten at the start of every convert call, so it only holds a value for the row being
     * bound.
     */
    private boolean selected = false;

    /**
     * Takes the caller's list as it is; the no-argument constructor builds its list from
     * resources.
     */
    public VideoFilterAdapter(int layoutResId, @NonNull List<FilterItem> data) {
        super(layoutResId, data);
    }

    /**
     * The old position is saved before it is overwritten, so both the old row and the new row get
     * rebound. Passing -1 clears the selection, and then only the old row is rebound.
     */
    public void setSelectedPosition(int i){
        // Example: row 2 is selected and the call passes 5, so rows 2 and 5 rebind and convert
        // then borders only row 5.
        int previousPosition = selectedPosition;
        selectedPosition = i;
        notifyItemChanged(previousPosition);
        if (selectedPosition != -1){
            notifyItemChanged(i);
        }
    }

    public VideoFilterAdapter() {
        super(R.layout.item_filter);
        List<FilterItem> items = new ArrayList<>();
        TypedArray filterName = BaseApp.getAppContext().getResources().obtainTypedArray(R.array.video_filter_name);
        // The loop runs once per array entry; the count comes from a second read of the same
        // array.
        for (int i = 0; i < BaseApp.getAppContext().getResources().getIntArray(R.array.video_filter_name).length; i++) {
            // An entry that is not a resource reference falls back to R.string.ctl_1.
            items.add(new FilterItem(filterName.getResourceId(i, R.string.ctl_1), R.drawable.video_filtre_demo));
        }
        // setNewInstance makes this list the adapter's data and refreshes the list.
        setNewInstance(items);

    }

    /**
     * Field initializers run before any constructor body whatever their place in the class, so
     * both constructors start with no row selected.
     */
    private int selectedPosition = -1;

    /**
     * Non-static, so making one needs an adapter instance; the fields hold resource ids, not text
     * or images.
     */
    class FilterItem {
        int textRes;
        int iconRes;

        public FilterItem(int textRes, int iconRes) {
            this.textRes = textRes;
            this.iconRes = iconRes;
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
    }

    /**
     * The position in this array is the lookup key, so adding or removing an entry shifts every
     * later index. The line with no index comment is index 14. Entries 0, 1, 2 and 7 carry one %s
     * placeholder and must be formatted before use. The rest are complete strings.
     */
    public static String[] FILTER_TEMPLATES = {
            "eq=contrast=%s",                                           // 0
            "eq=brightness=%s",                                         // 1
            "eq=saturation=%s",                                         // 2
            "fade=in:0:90",                                             // 3
            "lutyuv='u=128:v=128'",                                     // 4
            "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5",    // 5
            "unsharp=7:7:-2:7:7:-2",                                    // 6
            "vignette=PI/%s",                                           // 7
            "vignette='PI/4+random(1)*PI/50':eval=frame",               // 8
            "crop='" +                                                  // 9
                    "in_w/2:in_h/2" +
                    ":(in_w-out_w)/2+((in_w-out_w)/2)*sin(n/10)" +
                    ":(in_h-out_h)/2+((in_h-out_h)/2)*sin(n/7)" +
                    "' ",
            "hue='H=2*PI*t:s=sin(2*PI*t)+1'",                           // 10
            "boxblur=5:1:cr=0:ar=0",                                    // 11
            "crop=iw/2:ih:0:0,split[left][tmp];" +                      // 12
                    "[tmp]hflip[right];" +
                    "[left]pad=iw*2[a];" +
                    "[a][right]overlay=w",
            "vflip",                                                    // 13
            "lutyuv='y=maxval+minval-val:u=maxval+minval-val:v=maxval+minval-val'",
            "noise=alls=20:allf=t+u"                                    // 15
    };

    /**
     * Called on each bind; it sets border, lock, text and icon every time, reading
     * selectedPosition and the stored flags afresh.
     */
    @Override
    protected void convert(BaseViewHolder helper, FilterItem item) {
        // Compares with the layout position, so the border follows the row's current place in the
        // list.
        selected = selectedPosition == helper.getLayoutPosition();
        ImageView itemLock = helper.getView(R.id.item_lock);
        // Rows at position 6 and beyond show the lock by default.
        boolean showLock = helper.getLayoutPosition() >= 6;
        // With a non-empty token, the lock also requires getIsVInitFirstEnter() to be false.
        if (!TextUtils.isEmpty(MMKVUtils.getToken()))
            showLock = showLock && !MMKVUtils.getIsVInitFirstEnter();
        // The lock is hidden first so that a recycled view does not keep the visibility from its
        // previous binding.
        itemLock.setVisibility(View.GONE);
        // Example: row 7 with no token shows the lock; with a token it shows only while
        // getIsVInitFirstEnter() is false; row 3 never does.
        if (showLock) {
            itemLock.setVisibility(View.VISIBLE);
        }
        CircleTextImageView circleTextImageView = helper.getView(R.id.circle_textImage_view);
        //添加选中的边框
        if (selected) {
            String selectedColor = "#ff40A9FF";
            // parseColor reads #AARRGGBB here; the leading ff makes the border fully opaque.
            circleTextImageView.setBorderColor(Color.parseColor(selectedColor));
        } else {
            // A recycled row may still have the border of the row it showed before.
            circleTextImageView.setBorderColor(Color.TRANSPARENT);
        }
        // The label is set from textRes on every bind, so a recycled row never keeps an old name.
        circleTextImageView.setText(item.textRes);
        circleTextImageView.setImageDrawable(getContext().getResources().getDrawable(item.iconRes));

    }
}
