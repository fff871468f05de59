/*
 * Declares the typed view holder for the dialog_update layout, with three non-null views
 * (backstageDownText, hintText, progressBar) that a subclass fills through the protected
 * constructor. The static bind methods attach to a view that is already inflated, and the inflate
 * methods create one from the layout. Each short factory forwards to a component-taking variant
 * with DataBindingUtil.getDefaultComponent(), and that variant casts the ViewDataBinding result to
 * this type.
 */
package com.norletor.pretouch.k;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norletor.pretouch.R;

public abstract class DialogUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView backstageDownText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields. The views are
   * stored as passed, so callers must hand in views already found in the inflated tree.
   */
  protected DialogUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backstageDownText, TextView hintText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstageDownText = backstageDownText;
    this.hintText = hintText;
    this.progressBar = progressBar;
  }

  public static DialogUpdateBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpdateBinding bindWithComponent(@NonNull View view,
      @Nullable Object adapterComponent) {
    // Links the existing view to the dialog_update layout id, and the cast relies on that id
    // producing this type.
    return (DialogUpdateBinding)bind(adapterComponent, view, R.layout.dialog_update);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUpdateBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpdateBinding inflateWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object adapterComponent) {
    // parent supplies layout params for the root, and when attachToParent is true the inflated
    // root is also added to it.
    return (DialogUpdateBinding)inflateInternal(inflater, R.layout.dialog_update, parent, attachToParent, adapterComponent);
  }

  @Deprecated
  @NonNull
  public static DialogUpdateBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object adapterComponent) {
    // Inflates with no parent and without attaching, so the root gets no parent layout params
    // until the caller adds it somewhere.
    return (DialogUpdateBinding)inflateInternal(inflater, R.layout.dialog_update, null, false, adapterComponent);
  }
}
