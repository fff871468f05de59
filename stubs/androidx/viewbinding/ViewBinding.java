/* Replacement for androidx.viewbinding:viewbinding (not served): a binding of a layout's views, with its root view. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
