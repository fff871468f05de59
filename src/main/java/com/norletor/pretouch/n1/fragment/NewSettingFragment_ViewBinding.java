/*
 * Connects NewSettingFragment's rlSet and ivBack fields to views in the inflated layout and sends
 * clicks on the back view to onViewClicked, then undoes all of it in unbind.
 */
package com.norletor.pretouch.n1.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class NewSettingFragment_ViewBinding implements Unbinder {
  private NewSettingFragment target;

  private View backView;

  @UiThread
  public NewSettingFragment_ViewBinding(final NewSettingFragment target, View source) {
    this.target = target;

    View view;
    target.rlSet = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'rlSet'", RecyclerView.class);
    // findRequiredView throws when the id is absent from source, so both views must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so rapid
    // taps do not call pop repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSettingFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of working on fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSet = null;
    target.ivBack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
