/*
 * Shows every file in one directory as a square grid cell and lets the user select several. The
 * selection lives in selectedFiles and is drawn with the boder_orange background. Each tap sends
 * the whole selection to the listener. reloadFiles rebuilds the data and starts a new empty
 * selection, so call it after the directory's contents change.
 */
package com.norletor.pretouch.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.DisplayUtils;
import com.norletor.pretouch.utils.FileUtils;
import com.norletor.pretouch.utils.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecentFileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
    File directory;
    /**
     * contains and remove rely on File.equals, which compares paths, so a File listed again for
     * the same path still matches.
     */
    List<File> selectedFiles = new ArrayList<>();
    OnSelectionChangeListener listener;

    public RecentFileAdapter(File directory, OnSelectionChangeListener listener) {
        super(R.layout.layout_recent_content);
        this.directory = directory;
        this.listener = listener;
        reloadFiles();

    }


    @Override
    protected void convert(BaseViewHolder helper, File item) {
        RelativeLayout rootView = helper.getView(R.id.rootView);
        RelativeLayout borderLayout = helper.getView(R.id.borderLayout);
        if (selectedFiles.contains(item)) {
            borderLayout.setBackgroundResource(R.drawable.boder_orange);
        } else {
            borderLayout.setBackgroundResource(0);
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        int padding = DisplayUtils.dp2px(getContext(), 5);
        // Three columns with four 5 dp gaps. For example, 1080 px width with 5 dp = 15 px gives
        // (1080 - 60) / 3 = 340 px per side.
        layoutParams.width = layoutParams.height = (getContext().getResources().getDisplayMetrics().widthPixels - padding * 4) / 3;
        rootView.setLayoutParams(layoutParams);

        // Decided from the path alone. Video files show the video badge.
        boolean isVideo = FileUtils.isVedioFile(item.getAbsolutePath());
        helper.setVisible(R.id.ic_video, isVideo);
        ImageView imageView = helper.getView(R.id.recentImg);
        GlideUtils.loadImage(getContext(), item, imageView);
        // A new listener is set on every bind, so it refers to the file this cell currently holds.
        borderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the file in selectedFiles (a recycled view's own selected state may
                // belong to another file or to a cleared selection), and the view follows.
                borderLayout.setSelected(!selectedFiles.contains(item));
                if (borderLayout.isSelected()) {
                    selectedFiles.add(item);
                    borderLayout.setBackgroundResource(R.drawable.boder_orange);
                } else {
                    selectedFiles.remove(item);
                    borderLayout.setBackgroundResource(0);
                }
                // 回调通知选择变化
                if (listener != null) {
                    // The listener gets the live list rather than a copy, so later taps change
                    // what it holds until reloadFiles swaps in a new list.
                    listener.onSelectionChanged(selectedFiles);
                }
            }
        });
    }

    // 重新加载文件并刷新列表
    public void reloadFiles() {
        // A new list instead of clear(), so a list already handed to the listener keeps its old
        // contents.
        selectedFiles = new ArrayList<>();
        if (!directory.exists()) {
            boolean b = directory.mkdirs();
        }
        // 获取目录下的所有文件
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read. In that case
        // the previous data stays shown while the selection is already empty.
        if (files != null) {
            setNewInstance(Arrays.asList(files));
        }
    }

    // 定义选择状态改变的回调接口
    public interface OnSelectionChangeListener {
        /**
         * Called after every tap with the current selection, which may be empty.
         */
        void onSelectionChanged(List<File> selectedFiles);
    }
}
