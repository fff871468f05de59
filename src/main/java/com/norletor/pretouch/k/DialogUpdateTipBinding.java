/*
 * Declares the typed view holder for the dialog_update_tip layout, exposing seven non-null views:
 * title and message text, cancel and confirm text buttons, a horizontal and a vertical divider,
 * and the root ConstraintLayout. A subclass fills these fields through the protected constructor.
 * The static bind methods wrap an existing view and the inflate methods create one from the
 * layout. The short factories pass DataBindingUtil.getDefaultComponent() to the component-taking
 * variants, which cast the ViewDataBinding result to this type.
 */
package com.norletor.pretouch.k;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norletor.pretouch.R;

public abstract class DialogUpdateTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * Typed as plain View, so only generic View calls are available on the two dividers.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View verticalDivider;

  /**
   * This is the layout's own root view, the same view the subclass passes as root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * Views are assigned from the parameter order, not the field order, so the subclass must pass
   * them in exactly this sequence.
   */
  protected DialogUpdateTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView confirmButton, View horizontalDivider, View verticalDivider,
      ConstraintLayout rootLayout, TextView messageText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.horizontalDivider = horizontalDivider;
    this.verticalDivider = verticalDivider;
    this.rootLayout = rootLayout;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public static DialogUpdateTipBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpdateTipBinding bindWithComponent(@NonNull View view,
      @Nullable Object adapterComponent) {
    // Links the view to the dialog_update_tip layout id and casts the result.
    return (DialogUpdateTipBinding)bind(adapterComponent, view, R.layout.dialog_update_tip);
  }

  @NonNull
  public static DialogUpdateTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpdateTipBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpdateTipBinding inflateWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object adapterComponent) {
    // parent supplies layout params, and when attachToParent is true it also receives the inflated
    // root.
    return (DialogUpdateTipBinding)inflateInternal(inflater, R.layout.dialog_update_tip, parent, attachToParent, adapterComponent);
  }

  @Deprecated
  @NonNull
  public static DialogUpdateTipBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object adapterComponent) {
    // Inflates detached and with no parent, so the caller is responsible for attaching the root.
    return (DialogUpdateTipBinding)inflateInternal(inflater, R.layout.dialog_update_tip, null, false, adapterComponent);
  }
}
