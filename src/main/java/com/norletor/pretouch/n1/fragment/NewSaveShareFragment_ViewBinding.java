/*
 * Links each view field of NewSaveShareFragment to its view in the inflated layout and routes
 * clicks on the format radios, back, quality and subscribe views to onViewClicked. The constructor
 * does the binding and unbind reverses it, clearing the fields and removing the listeners.
 */
package com.norletor.pretouch.n1.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;
import com.norletor.pretouch.w.AutoFitTextView;

/**
 * Returned as the Unbinder from ButterKnife.bind in the fragment's onCreateView, and released
 * there in onDestroyView.
 */
public class NewSaveShareFragment_ViewBinding implements Unbinder {
    private NewSaveShareFragment target;

    /**
     * These five views carry click listeners and are kept here so that unbind can detach them.
     */
    private View rbJpgView;
    private View rbPngView;
    private View ivSaveBackView;
    private View tvQualityView;
    private View tvSubscribView;

    @UiThread
    public NewSaveShareFragment_ViewBinding(final NewSaveShareFragment target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView fail, naming both the field and the handler method
        // in its message.
        view = Utils.findRequiredView(source, R.id.rb_jpg, "field 'rbJpg' and method 'onViewClicked'");
        target.rbJpg = Utils.castView(view, R.id.rb_jpg, "field 'rbJpg'", RadioButton.class);
        this.rbJpgView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_png, "field 'rbPng' and method 'onViewClicked'");
        target.rbPng = Utils.castView(view, R.id.rb_png, "field 'rbPng'", RadioButton.class);
        this.rbPngView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The grid gets no click listener here because its item taps go through the adapter to
        // onItemClick.
        target.shareSaveRecycle = Utils.findRequiredViewAsType(source, R.id.rv_share_save, "field 'shareSaveRecycle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_save_back, "field 'ivSaveBack' and method 'onViewClicked'");
        target.ivSaveBack = Utils.castView(view, R.id.iv_save_back, "field 'ivSaveBack'", ImageView.class);
        this.ivSaveBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rivChoiceImg = Utils.findRequiredViewAsType(source, R.id.riv_choice_img, "field 'rivChoiceImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_quality, "field 'tvQuality' and method 'onViewClicked'");
        target.tvQuality = Utils.castView(view, R.id.tv_quality, "field 'tvQuality'", AutoFitTextView.class);
        this.tvQualityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subscrib, "field 'tvSubscrib' and method 'onViewClicked'");
        target.tvSubscrib = Utils.castView(view, R.id.tv_subscrib, "field 'tvSubscrib'", TextView.class);
        this.tvSubscribView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The banner and VIP containers are only bound; the fragment hides them in onResume and
        // onLazyInitView.
        target.bannerFrameLayout = Utils.findRequiredViewAsType(source, R.id.banner_container1, "field 'bannerFrameLayout'", FrameLayout.class);
        target.vip_container = Utils.findRequiredViewAsType(source, R.id.vip_container, "field 'vip_container'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSaveShareFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the fragment drops its view references after onDestroyView.
        target.rbJpg = null;
        target.rbPng = null;
        target.shareSaveRecycle = null;
        target.ivSaveBack = null;
        target.rivChoiceImg = null;
        target.tvQuality = null;
        target.tvSubscrib = null;
        target.bannerFrameLayout = null;
        target.vip_container = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the fragment.
        this.rbJpgView.setOnClickListener(null);
        this.rbJpgView = null;
        this.rbPngView.setOnClickListener(null);
        this.rbPngView = null;
        this.ivSaveBackView.setOnClickListener(null);
        this.ivSaveBackView = null;
        this.tvQualityView.setOnClickListener(null);
        this.tvQualityView = null;
        this.tvSubscribView.setOnClickListener(null);
        this.tvSubscribView = null;
    }
}
