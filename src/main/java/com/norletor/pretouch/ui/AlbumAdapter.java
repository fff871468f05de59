/*
 * Shows stored albums as a grid of cover cells. loadAlbums reads every AlbumBean from LitePal;
 * when the table is empty it first saves a single add-album entry. convert takes the cover from
 * the first file in the album's folder under Constants.ALBUM, or shows the add icon or a
 * placeholder. Edit mode only shows or hides delete buttons, so setEditMode rebinds every cell.
 */
package com.norletor.pretouch.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.utils.constants.Constants;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class AlbumAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    List<AlbumBean> albums;

    public boolean isEditMode() {
        return editMode;
    }

    private boolean editMode = false;

    File[] albumFiles;

    public AlbumAdapter() {
        super(R.layout.item_new_ablum_cover);
        loadAlbums();

    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {

        // Both literal add-album names get an empty caption, so the add cell shows no text
        // whichever of the two names it was saved with.
        if (item.getAlbumName().equals("添加新相册") || item.getAlbumName().equals("Add new album")) {
            helper.setText(R.id.tv_ablum_item, "");
        } else {
            helper.setText(R.id.tv_ablum_item, item.getAlbumName());
        }

        ImageView iv_ablum_item = helper.getView(R.id.iv_ablum_item);
        // Each album's folder is named after the album and is created the first time the cell is
        // shown. listFiles returns null when the path is not a readable directory, and the null
        // check below covers that case.
        File folder = new File(Constants.ALBUM, item.getAlbumName());
        if (!folder.exists()) {
            boolean b = folder.mkdirs();
        }
        albumFiles = folder.listFiles();
        if (albumFiles != null && albumFiles.length != 0) {
            Glide.with(iv_ablum_item).load(albumFiles[0]).apply(RequestOptions.placeholderOf(R.drawable.placeholder)).into(iv_ablum_item);
            // The holder may come from the add-album cell, whose add icon must not cover the album.
            helper.setVisible(R.id.iv_add_ablum, false);
        } else {
            int adapterPosition = helper.getAdapterPosition();
            // With an empty folder, only position 0 shows the add icon, over an empty image (the
            // holder may have shown another album's cover).
            if (adapterPosition == 0) {
                helper.setVisible(R.id.iv_add_ablum, true);
                iv_ablum_item.setScaleX(1f);
                iv_ablum_item.setScaleY(1f);
                iv_ablum_item.setImageDrawable(null);
            } else {
                iv_ablum_item.setScaleX(1f);
                iv_ablum_item.setScaleY(1f);
                helper.setVisible(R.id.iv_add_ablum, false);
                iv_ablum_item.setImageResource(R.drawable.placeholder);
            }
        }
        // The first cell never shows a delete button. Every other cell shows one only while edit
        // mode is on.
        helper.setVisible(R.id.iv_delete_album, helper.getLayoutPosition() == 0 ? false : editMode);
    }

    public void loadAlbums() {
        albums = LitePal.findAll(AlbumBean.class);
        // On an empty table, the add-album entry is saved under the localized name. It joins the
        // list only if save() reports success, so a failed save leaves the list empty.
        if (albums.size() == 0) {
            AlbumBean ablum = new AlbumBean(BaseApp.getAppContext().getResources().getString(R.string.main_ablum_add));
            if (ablum.save()) {
                albums.add(ablum);
            }
        }
        // setNewInstance makes this list the adapter's data and redraws the whole grid.
        setNewInstance(albums);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
