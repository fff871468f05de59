/*
 * Binds GuideFragment's two images, two tag layouts and two indicator views from its layout,
 * routes btn_register taps to onViewClicked, and resolves two colour resources into int fields.
 * unbind nulls the six view fields and detaches the button listener, but the colour ints keep
 * their values. A second unbind throws because target is already null.
 */
package com.norletor.pretouch.u.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.norletor.pretouch.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View viewRegister;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    target.ivGuide1 = Utils.findRequiredViewAsType(source, R.id.iv_guide_1, "field 'ivGuide1'", ImageView.class);
    target.ivGuide2 = Utils.findRequiredViewAsType(source, R.id.iv_guide_2, "field 'ivGuide2'", ImageView.class);
    target.guideTagLayout1 = Utils.findRequiredViewAsType(source, R.id.guide_tag_layout_1, "field 'guideTagLayout1'", LinearLayout.class);
    target.guideTagLayout2 = Utils.findRequiredViewAsType(source, R.id.guide_tag_layout_2, "field 'guideTagLayout2'", LinearLayout.class);
    target.vIn1 = Utils.findRequiredViewAsType(source, R.id.v_in_1, "field 'vIn1'", CircleImageView.class);
    target.vIn2 = Utils.findRequiredViewAsType(source, R.id.v_in_2, "field 'vIn2'", CircleImageView.class);
    View view;
    // The button is not stored on the fragment; only viewRegister holds it, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Colours are resolved with the inflated view's context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.defaultColor = ContextCompat.getColor(context, R.color.grey_500);
    target.selectColor = ContextCompat.getColor(context, R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // Guards against a second unbind, since target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide1 = null;
    target.ivGuide2 = null;
    target.guideTagLayout1 = null;
    target.guideTagLayout2 = null;
    target.vIn1 = null;
    target.vIn2 = null;

    viewRegister.setOnClickListener(null);
    viewRegister = null;
  }
}
