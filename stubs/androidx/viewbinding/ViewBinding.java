/*
 * Replacement for androidx.viewbinding:viewbinding, which the registry does not serve: the one
 * interface that BRVAH's view-binding item binder (com/chad/library/c/a/w/d.kt) builds on.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
