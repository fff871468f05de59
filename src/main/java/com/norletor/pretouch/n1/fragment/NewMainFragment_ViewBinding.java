/*
 * Binds the views of NewMainFragment's layout into the fragment's fields and sends clicks on four
 * of them to its onViewClicked method. The constructor looks up each view by ID in the source
 * view. A missing ID, or a view of the wrong type, fails with an exception naming the field. The
 * four clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. Construction happens once per inflated layout, and unbind may run at most once
 * after it.
 */
package com.norletor.pretouch.n1.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.view.HorizontalRecycleview;

public class NewMainFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private NewMainFragment target;

    /**
     * Kept only so unbind can remove the click listener; the target's ivPersonalCenter field is
     * cleared separately.
     */
    private View personalCenterView;

    private View cardPhotoView;

    private View cardVideoView;

    private View vipView;

    @UiThread
    public NewMainFragment_ViewBinding(final NewMainFragment target, View source) {
        this.target = target;

        View view;
        target.recentView = Utils.findRequiredViewAsType(source, R.id.rv_recent_content_list, "field 'recentView'", RecyclerView.class);
        target.tvAblumDelete = Utils.findRequiredViewAsType(source, R.id.tv_ablum_delete, "field 'tvAblumDelete'", TextView.class);
        // findRequiredView followed by castView is used instead of findRequiredViewAsType because
        // the raw view is also needed to attach the listener; the description string names both
        // the field and the method in any failure message.
        view = Utils.findRequiredView(source, R.id.iv_personal_center, "field 'ivPersonalCenter' and method 'onViewClicked'");
        target.ivPersonalCenter = Utils.castView(view, R.id.iv_personal_center, "field 'ivPersonalCenter'", ImageView.class);
        personalCenterView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a fast double tap calls onViewClicked once. All four clickable views share
        // that one handler, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onViewClicked'");
        target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRecentDelete = Utils.findRequiredViewAsType(source, R.id.tv_recent_delete, "field 'tvRecentDelete'", TextView.class);
        target.appName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'appName'", TextView.class);
        target.hrAblumView = Utils.findRequiredViewAsType(source, R.id.rv_ablum_list, "field 'hrAblumView'", HorizontalRecycleview.class);
        target.svNewFragment = Utils.findRequiredViewAsType(source, R.id.sv_new_fragment, "field 'svNewFragment'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.card_view_photo, "field 'cardViewPhoto' and method 'onViewClicked'");
        target.cardViewPhoto = Utils.castView(view, R.id.card_view_photo, "field 'cardViewPhoto'", CardView.class);
        cardPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_view_video, "field 'cardViewVideo' and method 'onViewClicked'");
        target.cardViewVideo = Utils.castView(view, R.id.card_view_video, "field 'cardViewVideo'", CardView.class);
        cardVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bannerFrameLayout = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerFrameLayout'", FrameLayout.class);
        target.interactionFrameLayout = Utils.findRequiredViewAsType(source, R.id.interaction_container, "field 'interactionFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before anything else, so a second call
        // sees null and throws instead of nulling the fields again.
        NewMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recentView = null;
        target.tvAblumDelete = null;
        target.ivPersonalCenter = null;
        target.ivVip = null;
        target.tvRecentDelete = null;
        target.appName = null;
        target.hrAblumView = null;
        target.svNewFragment = null;
        target.cardViewPhoto = null;
        target.cardViewVideo = null;
        target.bannerFrameLayout = null;
        target.interactionFrameLayout = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the fragment; the constructor set all four of these fields, so they are non-null here.
        personalCenterView.setOnClickListener(null);
        personalCenterView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        cardPhotoView.setOnClickListener(null);
        cardPhotoView = null;
        cardVideoView.setOnClickListener(null);
        cardVideoView = null;
    }
}
