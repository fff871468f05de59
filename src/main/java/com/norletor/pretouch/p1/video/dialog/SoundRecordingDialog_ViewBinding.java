/*
 * Fills SoundRecordingDialog's annotated fields. The constructor looks up the four views under a
 * root view and reads the two label strings from resources. unbind then clears the view fields.
 * findRequiredViewAsType throws if an id is missing or the view has a different type.
 */
package com.norletor.pretouch.p1.video.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;

public class SoundRecordingDialog_ViewBinding implements Unbinder {
  private SoundRecordingDialog target;

  @UiThread
  public SoundRecordingDialog_ViewBinding(SoundRecordingDialog target) {
    // The root is the dialog window's decor view, so the dialog's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundRecordingDialog_ViewBinding(SoundRecordingDialog target, View source) {
    this.target = target;

    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.labelRelease = res.getString(R.string.label_release);
    target.labelUpSlide = res.getString(R.string.label_up_slide);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundRecordingDialog target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared here. The two label strings stay on the dialog.
    target.ivVoice = null;
    target.ivVolume = null;
    target.tvTips = null;
    target.tvTime = null;
  }
}
