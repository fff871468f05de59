/*
 * Looks up the cloud screen's child views in an inflated layout by resource id, stores them in the
 * fragment's fields, and routes taps on four of them to the fragment's onViewClicked handler. The
 * constructor does all binding in one pass, and unbind later nulls every bound field and detaches
 * the four click listeners. The four View fields keep their own references to the clickable views,
 * so the listeners can still be removed after the fragment fields are cleared. unbind works once
 * per binding: a second call finds target null and throws.
 */
package com.norletor.pretouch.u.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.norletor.pretouch.R;
import com.norletor.pretouch.w.CircleView;

public class CloudFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private CloudFragment target;

  /**
   * Held apart from target.tvGetMoreSpace so unbind can remove its listener after the fragment
   * field is nulled; the other three View fields below serve the same purpose.
   */
  private View viewGetMoreSpace;

  private View viewStartBackup;

  private View viewRecovery;

  private View viewBack;

  @UiThread
  public CloudFragment_ViewBinding(final CloudFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener, so one lookup
    // serves both.
    View view;
    target.stPhoto = Utils.findRequiredViewAsType(source, R.id.st_photo, "field 'stPhoto'", SuperTextView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleView.class);
    target.stOtherContent = Utils.findRequiredViewAsType(source, R.id.st_other_content, "field 'stOtherContent'", SuperTextView.class);
    target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
    target.stCloudTag = Utils.findRequiredViewAsType(source, R.id.st_cloud_tag, "field 'stCloudTag'", SuperTextView.class);
    target.stAccountType = Utils.findRequiredViewAsType(source, R.id.st_account_type, "field 'stAccountType'", SuperTextView.class);
    target.stSpace = Utils.findRequiredViewAsType(source, R.id.st_space, "field 'stSpace'", SuperTextView.class);
    // The description names both the field and the method, so if the id is missing from the layout
    // the lookup failure reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_get_more_space, "field 'tvGetMoreSpace' and method 'onViewClicked'");
    target.tvGetMoreSpace = Utils.castView(view, R.id.tv_get_more_space, "field 'tvGetMoreSpace'", TextView.class);
    viewGetMoreSpace = view;
    // The debouncing listener suppresses taps that arrive in quick succession after one has been
    // handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, so the shared handler can tell the three buttons apart, for
        // example by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_start_backup, "field 'stStartBackup' and method 'onViewClicked'");
    target.stStartBackup = Utils.castView(view, R.id.st_start_backup, "field 'stStartBackup'", SuperTextView.class);
    viewStartBackup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_recovery, "field 'stRecovery' and method 'onViewClicked'");
    target.stRecovery = Utils.castView(view, R.id.st_recovery, "field 'stRecovery'", SuperTextView.class);
    viewRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stBackupCloud = Utils.findRequiredViewAsType(source, R.id.st_backup_cloud, "field 'stBackupCloud'", SuperTextView.class);
    target.stOnlyWifi = Utils.findRequiredViewAsType(source, R.id.st_only_wifi, "field 'stOnlyWifi'", SuperTextView.class);
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    target.rlLoad = Utils.findRequiredViewAsType(source, R.id.rlLoad, "field 'rlLoad'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three, the back button calls the no-argument onViewClicked overload.
        target.onViewClicked();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // These are bound as plain View without a type cast, so any widget type with these ids is
    // accepted.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.scrollView3 = Utils.findRequiredViewAsType(source, R.id.scrollView3, "field 'scrollView3'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of touching
    // released views.
    this.target = null;

    target.stPhoto = null;
    target.circleView = null;
    target.stOtherContent = null;
    target.tvProportion = null;
    target.stCloudTag = null;
    target.stAccountType = null;
    target.stSpace = null;
    target.tvGetMoreSpace = null;
    target.stStartBackup = null;
    target.stRecovery = null;
    target.stBackupCloud = null;
    target.stOnlyWifi = null;
    target.ivPro = null;
    target.rlLoad = null;
    target.back = null;
    target.linearLayout = null;
    target.view2 = null;
    target.view3 = null;
    target.linearLayout2 = null;
    target.view4 = null;
    target.linearLayout3 = null;
    target.view5 = null;
    target.scrollView3 = null;

    // Removing the listeners drops the anonymous objects that hold the fragment, so the views no
    // longer keep it reachable.
    viewGetMoreSpace.setOnClickListener(null);
    viewGetMoreSpace = null;
    viewStartBackup.setOnClickListener(null);
    viewStartBackup = null;
    viewRecovery.setOnClickListener(null);
    viewRecovery = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
