/*
 * Implements ButterKnife's Unbinder for MainActivity: the constructor looks up each bound view by
 * id and writes it into the activity's package-visible fields, and unbind sets those fields back
 * to null.
 */
package com.norletor.pretouch.u;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Searches from the decor view, so the activity's layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View view) {
        this.target = target;
        // The findRequired lookups throw when an id is missing or, for the typed ones, when the
        // view has another class, so a layout mismatch fails at bind time.
        target.loadView = Utils.findRequiredView(view, R.id.loadView, "field 'loadView'");
        target.loadProBarView = Utils.findRequiredView(view, R.id.loadProBarView, "field 'loadProBarView'");
        target.idContent = Utils.findRequiredViewAsType(view, R.id.id_content, "field 'idContent'", FrameLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(view, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
        target.spreadAppLayoutStub = Utils.findRequiredViewAsType(view, R.id.spreadAppLayout_stub, "field 'spreadAppLayoutStub'", ViewStub.class);
        target.spinKitLoadview = Utils.findRequiredViewAsType(view, R.id.spin_kit_loadview, "field 'spinKitLoadview'", SpinKitView.class);
        target.spinKitProBar = Utils.findRequiredViewAsType(view, R.id.spin_kit_pro_bar, "field 'spinKitProBar'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.loadView = null;
        target.loadProBarView = null;
        target.idContent = null;
        target.adContainer = null;
        target.spreadAppLayoutStub = null;
        target.spinKitLoadview = null;
        target.spinKitProBar = null;
    }
}
