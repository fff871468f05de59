/*
 * Builds the concrete dialog_update_tip binding: one mapBindings pass over the inflated tree fills
 * a seven-slot array, and the constructor passes its entries to DialogUpdateTipBinding in that
 * class's parameter order. The root is retagged so the binding can be recovered from it, and a
 * single dirty flag records that a rebind is pending until executeBindings clears it. There are no
 * variables or observed fields, so binding carries no data.
 */
package com.norletor.pretouch.k;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norletor.pretouch.R;

public class DialogUpdateTipBindingImpl extends DialogUpdateTipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starting at -1 makes hasPendingBindings report true from construction on.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // The ids take slots 1 to 6 and slot 0 holds the root, which gives the array size of 7
        // used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.message, 2);
        sViewsWithIds.put(R.id.cancel, 3);
        sViewsWithIds.put(R.id.dividing_line_vertical, 4);
        sViewsWithIds.put(R.id.confirm, 5);
        sViewsWithIds.put(R.id.dividing_line_horizontal, 6);
    }
    public DialogUpdateTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogUpdateTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters as follows: cancel 3, confirm 5, horizontal divider 6, vertical
        // divider 4, root 0, message 2, title 1. Adding a view means adding a new slot both here
        // and in the id map.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // rootLayout is the root from slot 0. Its lookup tag is cleared before setRootTag links
        // this binding to root.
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
        // Accepts any variable id without keeping the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step.
            this.dirtyFlags = 0;
        }
    }
}
