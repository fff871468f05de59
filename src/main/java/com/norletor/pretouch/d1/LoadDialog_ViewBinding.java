/*
 * Binds LoadDialog's spinner and title view from its inflated layout and clears both in unbind.
 * Because LoadDialog's init checks tvTitle for null, clearing it here makes later setter calls
 * skip applying their values until a new bind.
 */
package com.norletor.pretouch.d1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.R;

public class LoadDialog_ViewBinding implements Unbinder {
  private LoadDialog target;

  @UiThread
  public LoadDialog_ViewBinding(LoadDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", SpinKitView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadDialog target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvTitle = null;
  }
}
