/*
 * Connects OpenVipActivity's annotated fields and click handlers to views in its layout. The
 * constructor finds each required view, casts it into the target's field, and installs debounced
 * listeners. These forward to onViewClicked(View), or to onViewClicked() for the close button.
 * Clickable views are kept in fields so unbind can detach their listeners. Binding must happen
 * after the layout is set, which is why onCreate calls ButterKnife.bind after setContentView.
 */
package com.norletor.pretouch.n1.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;
import com.norletor.pretouch.w.AutoFitTextView;

public class OpenVipActivity_ViewBinding implements Unbinder {

    private OpenVipActivity target;

    private View llAliView;
    private View llWxView;
    private View llPurchaseNotesView;
    private View llPayView;
    private View btnCloseView;

    @UiThread
    public OpenVipActivity_ViewBinding(OpenVipActivity target) {
        // Uses the window's decor view as root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenVipActivity_ViewBinding(final  OpenVipActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception raised when the id is missing or
        // the view has the wrong type.
        target.rbAli = Utils.findRequiredViewAsType(source, R.id.rb_ali, "field 'rbAli'", CheckBox.class);
        View view = Utils.findRequiredView(source, R.id.ll_ali, "field 'llAli' and method 'onViewClicked'");
        target.llAli = Utils.castView(view, R.id.ll_ali, "field 'llAli'", LinearLayout.class);
        llAliView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before forwarding the view, whose
        // id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", CheckBox.class);
        View llWx = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
        target.llWx = Utils.castView(llWx, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
        llWxView = llWx;
        llWx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvMain = Utils.findRequiredViewAsType(source, R.id.vip_item_recycler, "field 'rvMain'", RecyclerView.class);
        target.tvPayPrice =Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", AutoFitTextView.class);
        View llPurchaseNotes = Utils.findRequiredView(source, R.id.ll_purchase_notes, "field 'llPurchaseNotes' and method 'onViewClicked'");
        target.llPurchaseNotes = Utils.castView(llPurchaseNotes, R.id.ll_purchase_notes, "field 'llPurchaseNotes'", LinearLayout.class);
        llPurchaseNotesView = llPurchaseNotes;
        llPurchaseNotes.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View llPay = Utils.findRequiredView(source, R.id.ll_pay, "field 'llPay' and method 'onViewClicked'");
        target.llPay = Utils.castView(llPay, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
        llPayView = llPay;
        llPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The close button has no field on the target; only its view is kept so unbind can clear
        // the listener.
        View btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        btnCloseView = btnClose;
        btnClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Resolved straight from resources rather than from a view, so unbind leaves it set.
        target.vipTitle = source.getContext().getResources().getString(R.string.vest_vip_title_tag_lantu);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw. Fields are nulled and listeners
        // detached, but the views stay in the layout.
        OpenVipActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rbAli = null;
        target.llAli = null;
        target.rbWx = null;
        target.llWx = null;
        target.rvMain = null;
        target.tvPayPrice = null;
        target.llPurchaseNotes = null;
        target.llPay = null;

        llAliView.setOnClickListener(null);
        llAliView = null;
        llWxView.setOnClickListener(null);
        llWxView = null;
        llPurchaseNotesView.setOnClickListener(null);
        llPurchaseNotesView = null;
        llPayView.setOnClickListener(null);
        llPayView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
