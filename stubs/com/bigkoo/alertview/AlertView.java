/* Replacement for AlertView (com.bigkoo.alertview), which the registry does not serve: ImageEditFragment only declares a field of this type and never uses it. */
package com.bigkoo.alertview;

/**
 * Empty, unlike the library's AlertView, which builds and shows an alert dialog.
 */
public class AlertView {
}
