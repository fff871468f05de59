/*
 * Connects SubscriptionFragment to its layout. The constructor looks up each view by id, casts it
 * and assigns it to the fragment's fields, attaches debouncing click listeners that forward to
 * onViewClicked, and resolves the purchaseNotes string from the source view's resources. unbind
 * undoes all of this once, clearing the fragment's fields and detaching the listeners.
 */
package com.norletor.pretouch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SubscriptionFragment's views, click handlers and purchaseNotes string. The three clickable
 * views are kept so unbind() can remove their listeners.
 */
public class SubscriptionFragment_ViewBinding implements Unbinder {
  private SubscriptionFragment target;

  private View viewIvHwSubClose;

  private View viewTvStartNow;

  private View viewTvPurchaseNotes;

  @UiThread
  public SubscriptionFragment_ViewBinding(final SubscriptionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_hw_sub_close, "field 'ivHwSubClose' and method 'onViewClicked'");
    target.ivHwSubClose = Utils.castView(view, R.id.iv_hw_sub_close, "field 'ivHwSubClose'", ImageView.class);
    viewIvHwSubClose = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list and tip views only need casting to their types because no click handler is attached
    // to them.
    target.recyclerVipItem = Utils.findRequiredViewAsType(source, R.id.recycler_vip_item, "field 'recyclerVipItem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_now, "field 'tvStartNow' and method 'onViewClicked'");
    target.tvStartNow = Utils.castView(view, R.id.tv_start_now, "field 'tvStartNow'", TextView.class);
    viewTvStartNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase_notes, "field 'tvPurchaseNotes' and method 'onViewClicked'");
    target.tvPurchaseNotes = Utils.castView(view, R.id.tv_purchase_notes, "field 'tvPurchaseNotes'", TextView.class);
    viewTvPurchaseNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSubscribTip = Utils.findRequiredViewAsType(source, R.id.tv_subscrib_tip, "field 'tvSubscribTip'", TextView.class);
    Context context = source.getContext();
    // Resolved once at bind time from the source view's context.
    target.purchaseNotes = context.getResources().getString(R.string.vip_huawei_tag5);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHwSubClose = null;
    target.recyclerVipItem = null;
    target.tvStartNow = null;
    target.tvPurchaseNotes = null;
    target.tvSubscribTip = null;

    // Detaching the listeners stops the views from holding references back to the fragment after
    // unbinding.
    viewIvHwSubClose.setOnClickListener(null);
    viewIvHwSubClose = null;
    viewTvStartNow.setOnClickListener(null);
    viewTvStartNow = null;
    viewTvPurchaseNotes.setOnClickListener(null);
    viewTvPurchaseNotes = null;
  }
}
