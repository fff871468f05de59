/*
 * Connects AllowAddDialog's annotated fields to views in its inflated layout and wires both
 * buttons to its onViewClicked handler, then undoes all of it in unbind. The binder keeps the
 * target and the two clickable views so that it can clear their fields and listeners later. After
 * unbind it holds no references, and a second unbind throws.
 */
package com.norletor.pretouch.d1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class AllowAddDialog_ViewBinding implements Unbinder {
  private AllowAddDialog target;

  private View dialogCancelView;

  private View dialogConfirmView;

  @UiThread
  public AllowAddDialog_ViewBinding(final AllowAddDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, so the layout and the field types must stay in step.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
    target.cbAllow = Utils.findRequiredViewAsType(source, R.id.cb_allow, "field 'cbAllow'", CheckBox.class);
    // Each button is looked up once, then both cast into its field and given a click listener.
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    dialogCancelView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm, "field 'dialogConfirm' and method 'onViewClicked'");
    target.dialogConfirm = Utils.castView(view, R.id.dialog_confirm, "field 'dialogConfirm'", TextView.class);
    dialogConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllowAddDialog target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogMessage = null;
    target.cbAllow = null;
    target.dialogCancel = null;
    target.dialogConfirm = null;

    // Removing the listeners drops their references to the target along with the stored views.
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    dialogConfirmView.setOnClickListener(null);
    dialogConfirmView = null;
  }
}
