/*
 * Shows a bottom sheet with a vertical list of albums and reports the tapped album, together with
 * the dialog itself, to an AlbumSelectListener. The constructor stores the activity and the
 * listener and then calls setContentView, whose override finds the views, builds the RecyclerView
 * and attaches the row click handler. A tap does not close the dialog, so the listener decides
 * whether to dismiss it.
 */
package com.norletor.pretouch.d1;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norletor.pretouch.R;
import com.norletor.pretouch.db.bean.AlbumBean;
import com.norletor.pretouch.ui.AlbumAdapter;
import com.norletor.pretouch.ui.EdgeSpacingDecoration;
import com.norletor.pretouch.utils.DisplayUtils;

public class AlbumChooseDialog extends com.rey.material.app.BottomSheetDialog {

    AlbumSelectListener listener;
    RecyclerView albumList;
    AlbumAdapter albumAdapter;
    Activity activity;

    public AlbumChooseDialog(@NonNull Activity context, AlbumSelectListener listener) {
        super(context);
        // Assigned before setContentView because the override reads activity for the layout
        // manager and the dp-to-pixel spacing.
        this.activity = context;
        this.listener = listener;
        setContentView(R.layout.dialog_choose_album);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleView = findViewById(R.id.dialog_title);
        albumList = findViewById(R.id.albumRecycleView);
        albumList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        albumList.addItemDecoration(new EdgeSpacingDecoration(EdgeSpacingDecoration.ALL, DisplayUtils.dp2px(activity, 5.0F)));
        albumAdapter = new AlbumAdapter();
        albumList.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener a tap does nothing; getItem(position) reads whatever data the
                // adapter holds at tap time.
                if (listener != null) {
                    listener.onAlbumSelected(AlbumChooseDialog.this, albumAdapter.getItem(position));
                }
            }
        });
    }

    TextView titleView;

    public interface AlbumSelectListener{
        public void onAlbumSelected(AlbumChooseDialog albumChooseDialog, AlbumBean album);
    }
}
