/*
 * Lists the recent media records kept in the LitePal database. Each row shows an image that
 * GlideUtils loads from the record's file path, plus a video marker for video records. The
 * constructor loads the records at once, and loadRecentRecords can be called again to reload them
 * and drop the ones whose files are gone. The deleteMode flag is held for callers, and changing it
 * rebinds every row.
 */
package com.norletor.pretouch.ui;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.R;
import com.norletor.pretouch.db.bean.RecentBean;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class RecentAdapter extends BaseQuickAdapter<RecentBean, BaseViewHolder> {
    private boolean deleteMode = false;

    public RecentAdapter() {
        super(R.layout.layout_recent_content);
        // The database reads and file-existence checks run on the thread that constructs the
        // adapter.
        loadRecentRecords();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentBean item) {
        // The video marker is visible only for records whose isVideo is true.
        helper.setVisible(R.id.ic_video, item.isVideo());
        GlideUtils.loadImage(getContext(), item.getPath(), (ImageView) helper.getView(R.id.recentImg));
    }

    /**
     * Keeps only the records whose file still exists. The database rows for missing files are
     * deleted after the scan, and the kept list is passed to setNewInstance.
     */
    public void loadRecentRecords() {
        List<RecentBean> recentBeans = new ArrayList<>();
        List<RecentBean> objs = LitePal.findAll(RecentBean.class);
        List<Integer> needToDelIds = new ArrayList<>();
        for (RecentBean obj : objs) {
            File file = new File(obj.getPath());
            if (file.exists()) {
                recentBeans.add(obj);
            }else {
                needToDelIds.add(obj.getId());
            }
        }
        for (int i : needToDelIds){
            LitePal.delete(RecentBean.class, i);
        }

        setNewInstance(recentBeans);
    }

    public boolean getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        L.e("isDeleteRec---"+this.deleteMode);
        // notifyDataSetChanged makes every visible row bind again after the flag changes.
        notifyDataSetChanged();
    }
}
