/*
 * Binds NewRegistFragment's phone, code and password fields, its code button, register button and
 * container, and sends clicks on the two buttons to its onViewClicked. Each lookup throws an
 * exception naming the field if the ID is missing or the view type differs. The two clickable
 * views are also kept here so that unbind can remove their listeners. unbind clears the target
 * first and throws if it is called a second time.
 */
package com.norletor.pretouch.n1.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class NewRegistFragment_ViewBinding implements Unbinder {
    private NewRegistFragment target;

    private View codeView;

    private View registerView;

    @UiThread
    public NewRegistFragment_ViewBinding(final NewRegistFragment target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // The raw view is fetched before casting because the same object receives the debounced
        // listener and is stored in codeView.
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.registerContainer = Utils.findRequiredViewAsType(source, R.id.register_container, "field 'registerContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRegistFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.tvCode = null;
        target.etPsd = null;
        target.btnRegister = null;
        target.registerContainer = null;

        // Detaching the listeners drops their references to the fragment. codeView and
        // registerView were set in the constructor, so they are non-null unless unbind already
        // ran, which the check above rules out.
        codeView.setOnClickListener(null);
        codeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
