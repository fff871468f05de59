/*
 * Fills ShareVipDialog's five view fields from the inflated layout. unbind clears them again. The
 * binding sets no click listeners; the dialog attaches those itself in onCreateView.
 */
package com.norletor.pretouch.d1;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class ShareVipDialog_ViewBinding implements Unbinder {
  private ShareVipDialog target;

  @UiThread
  public ShareVipDialog_ViewBinding(ShareVipDialog target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.btnVip = Utils.findRequiredViewAsType(source, R.id.btn_vip, "field 'btnVip'", Button.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareVipDialog target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVip = null;
    target.btnShare = null;
    target.title = null;
    target.content = null;
    target.tvVideo = null;
  }
}
