/*
 * Looks up SplashActivity's login ViewStub and SpinKitView in a view tree, stores them in the
 * activity's fields and clears them on unbind; target is the only state kept.
 */
package com.norletor.pretouch.u;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.norletor.pretouch.R;

/**
 * Assigns SplashActivity's bound views (its @BindView fields), as ButterKnife's processor writes it.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.includeLoginStub = Utils.findRequiredViewAsType(source, R.id.include_login_stub, "field 'includeLoginStub'", ViewStub.class);
        target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spinKitView, "field 'spinKitView'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Unbinding twice throws, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.includeLoginStub = null;
        target.spinKitView = null;
    }
}
