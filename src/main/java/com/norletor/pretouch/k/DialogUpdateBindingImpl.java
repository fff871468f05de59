/*
 * Supplies the concrete dialog_update binding: the constructor walks the inflated tree once with
 * mapBindings, passes the views it finds to DialogUpdateBinding, and tags the root so the binding
 * can be found from it. The binding has no variables or observed fields, so the dirty flag only
 * records that a rebind is pending; invalidateAll sets it and executeBindings clears it.
 */
package com.norletor.pretouch.k;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norletor.pretouch.R;

public class DialogUpdateBindingImpl extends DialogUpdateBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts at -1, so hasPendingBindings is true from construction on, even before invalidateAll
   * runs.
   */
  private long dirtyFlags = -1;

  static {
    sIncludes = null;
    // Each view id maps to its slot in the bindings array. Slot 0 is kept for the root, which is
    // why 4 slots are requested below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hint, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
    sViewsWithIds.put(R.id.backstage_down, 3);
  }
  public DialogUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order differs from the slot numbers: backstageDownText comes from slot 3
    // (backstage_down), hintText from slot 1 (hint) and progressBar from slot 2 (progress_bar).
    // Changing the id map means changing these indices too.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ProgressBar) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find the root, then setRootTag links this binding to
    // the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to apply, so running the bindings only marks them as done.
      this.dirtyFlags = 0;
    }
  }
}
