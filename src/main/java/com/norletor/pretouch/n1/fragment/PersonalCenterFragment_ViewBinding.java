/*
 * Looks up each of PersonalCenterFragment's ten bound view fields in the inflated layout. For five
 * of them it also installs a debounced click listener that passes the tapped view to
 * onViewClicked(View). Those five clickable views are kept in fields of their own, so unbind can
 * remove their listeners after nulling the fragment's fields.
 */
package com.norletor.pretouch.n1.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live, and unbind clears it to mark the binding as finished.
   */
  private PersonalCenterFragment target;

  /**
   * This and the next four view fields exist only so unbind can remove the click listeners it
   * installed.
   */
  private View backView;

  private View profileImgView;

  private View vipCardView;

  private View loginView;

  private View profileEmailView;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws when the found view is
    // not the expected type. The description string names the field and method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_mycenter_back, "field 'ivMycenterBack' and method 'onViewClicked'");
    target.ivMycenterBack = Utils.castView(view, R.id.iv_mycenter_back, "field 'ivMycenterBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v, the clicked view, because all five listeners call the same method and it
        // switches on the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_profile_img, "field 'ivProfileImg' and method 'onViewClicked'");
    target.ivProfileImg = Utils.castView(view, R.id.iv_profile_img, "field 'ivProfileImg'", ImageView.class);
    profileImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // groupNotLogin, rlCloudAndSet and the three VIP text views are only looked up with no
    // listener, so unbind just nulls their fields.
    target.groupNotLogin = Utils.findRequiredViewAsType(source, R.id.group_not_Login, "field 'groupNotLogin'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_profile_email, "field 'tvProfileEmail' and method 'onViewClicked'");
    target.tvProfileEmail = Utils.castView(view, R.id.tv_profile_email, "field 'tvProfileEmail'", TextView.class);
    profileEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip_card, "field 'llVipCard' and method 'onViewClicked'");
    target.llVipCard = Utils.castView(view, R.id.ll_vip_card, "field 'llVipCard'", LinearLayout.class);
    vipCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCloudAndSet = Utils.findRequiredViewAsType(source, R.id.rl_cloud_and_set, "field 'rlCloudAndSet'", RecyclerView.class);
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipLimit = Utils.findRequiredViewAsType(source, R.id.tv_vip_limit, "field 'tvVipLimit'", TextView.class);
    target.tvVipLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_limit_tip, "field 'tvVipLimitTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMycenterBack = null;
    target.ivProfileImg = null;
    target.tvLogin = null;
    target.groupNotLogin = null;
    target.tvProfileEmail = null;
    target.llVipCard = null;
    target.rlCloudAndSet = null;
    target.tvVipType = null;
    target.tvVipLimit = null;
    target.tvVipLimitTip = null;

    // Each anonymous listener captures the fragment as target, so removing it from the view drops
    // that reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    profileImgView.setOnClickListener(null);
    profileImgView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    profileEmailView.setOnClickListener(null);
    profileEmailView = null;
    vipCardView.setOnClickListener(null);
    vipCardView = null;
  }
}
