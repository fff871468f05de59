/*
 * Connects RateDialog to its inflated view. It fills rateTitle and routes taps on rate_now and
 * rate_later to onViewClicked through debouncing listeners. unbind undoes all of this.
 */
package com.norletor.pretouch.d1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class RateDialog_ViewBinding implements Unbinder {
  private RateDialog target;

  private View rateNowView;
  private View rateLaterView;

  @UiThread
  public RateDialog_ViewBinding(final RateDialog target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks rate_title or it is not a TextView.
    target.rateTitle = Utils.findRequiredViewAsType(source, R.id.rate_title, "field 'rateTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rate_now, "method 'onViewClicked'");
    rateNowView = view;
    // Both buttons share one handler, and onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_later, "method 'onViewClicked'");
    rateLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RateDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateTitle = null;

    rateNowView.setOnClickListener(null);
    rateNowView = null;
    rateLaterView.setOnClickListener(null);
    rateLaterView = null;
  }
}
