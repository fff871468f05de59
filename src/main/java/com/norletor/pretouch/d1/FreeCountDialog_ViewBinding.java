/*
 * Binds FreeCountDialog's four pay buttons and its close icon to the views with the matching ids
 * and nulls them again in unbind. No click listeners are attached here, because FreeCountDialog
 * sets those itself after binding. The target reference is cleared on unbind, so a second call
 * throws IllegalStateException.
 */
package com.norletor.pretouch.d1;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class FreeCountDialog_ViewBinding implements Unbinder {
  private FreeCountDialog target;

  @UiThread
  public FreeCountDialog_ViewBinding(FreeCountDialog target, View source) {
    this.target = target;

    // A missing id, or a view that is not the declared type, throws an exception naming the field.
    target.pay20 = Utils.findRequiredViewAsType(source, R.id.btn_pay20, "field 'pay20'", Button.class);
    target.pay40 = Utils.findRequiredViewAsType(source, R.id.btn_pay40, "field 'pay40'", Button.class);
    target.pay120 = Utils.findRequiredViewAsType(source, R.id.btn_pay120, "field 'pay120'", Button.class);
    target.pay300 = Utils.findRequiredViewAsType(source, R.id.btn_pay300, "field 'pay300'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay20 = null;
    target.pay40 = null;
    target.pay120 = null;
    target.pay300 = null;
    target.ivClose = null;
  }
}
