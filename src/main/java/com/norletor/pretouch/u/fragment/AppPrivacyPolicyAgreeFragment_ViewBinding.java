/*
 * Binds an AppPrivacyPolicyAgreeFragment to its inflated layout: two TextViews, the loading
 * FrameLayout and two Buttons are stored into the fragment's fields, and both buttons forward
 * debounced clicks to onViewClicked. The consent text string is read from the resources of the
 * source view's context and also assigned into the fragment. unbind nulls the target first, clears
 * the view fields and detaches both listeners; a second call throws.
 */
package com.norletor.pretouch.u.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class AppPrivacyPolicyAgreeFragment_ViewBinding implements Unbinder {
  private AppPrivacyPolicyAgreeFragment target;

  /**
   * Kept only so unbind can detach the button listeners.
   */
  private View refuseView;

  private View agreeView;

  @UiThread
  public AppPrivacyPolicyAgreeFragment_ViewBinding(final AppPrivacyPolicyAgreeFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvWelcomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_welcome_title, "field 'tvWelcomeTitle'", TextView.class);
    target.tvPrivacyPolicyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy_content, "field 'tvPrivacyPolicyContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse_privacy_policy, "field 'btnRefusePrivacyPolicy' and method 'onViewClicked'");
    target.btnRefusePrivacyPolicy = Utils.castView(view, R.id.btn_refuse_privacy_policy, "field 'btnRefusePrivacyPolicy'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree_privacy_policy, "field 'btnAgreePrivacyPolicy' and method 'onViewClicked'");
    target.btnAgreePrivacyPolicy = Utils.castView(view, R.id.btn_agree_privacy_policy, "field 'btnAgreePrivacyPolicy'", Button.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);

    // The string is read through the context of source, so it is in place as soon as the
    // constructor returns, before onLazyInitView uses it.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.privacyPolicyUserAgreementContent = res.getString(R.string.privacy_policy_user_agreement_content);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPrivacyPolicyAgreeFragment target = this.target;
    // Checked before anything is cleared, so calling unbind twice fails without touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string field is left set; only view references are cleared.
    target.tvWelcomeTitle = null;
    target.tvPrivacyPolicyContent = null;
    target.btnRefusePrivacyPolicy = null;
    target.btnAgreePrivacyPolicy = null;
    target.loading = null;

    refuseView.setOnClickListener(null);
    refuseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
