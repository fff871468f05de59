/* Replacement for data binding's runtime (androidx.databinding:databinding-runtime, not served): the component handed to bindings; this app's has no adapters. */
package androidx.databinding;

public interface DataBindingComponent {
}
