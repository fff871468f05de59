/*
 * Connects VideoEditFragment to the views of its layout. The constructor looks up each required
 * id, casts the view and stores it in a fragment field, and it attaches debounced click listeners
 * to six of those views. The listeners call different fragment methods: progressLayout calls
 * onProgressLayoutClicked(), fab calls onGOClicked(), the three radio buttons call
 * onViewClicked(v) with the clicked view, and iv_video_back calls the no-argument onViewClicked().
 * The binding holds those six views so unbind can clear their listeners after it nulls every
 * fragment field. unbind is allowed once; a second call throws IllegalStateException.
 */
package com.norletor.pretouch.u.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.norletor.pretouch.R;
import com.norletor.pretouch.w.CropOperationView;
import com.norletor.pretouch.w.DonutProgress;
import com.norletor.pretouch.w.RangeSeekBarView;
import com.norletor.pretouch.w.RatioVideoView;

public class VideoEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; unbind treats a null value as a sign of an
   * earlier call.
   */
  private VideoEditFragment fragment;

  private View progressLayoutView;

  private View rbPaintView;

  private View rbOvalView;

  private View rbSquareView;

  private View fabView;

  private View ivVideoBackView;

  /**
   * Must run on the UI thread with the fragment's root view. Each lookup throws
   * IllegalStateException with the quoted description if the id is absent or the view has a
   * different class than the field.
   */
  @UiThread
  public VideoEditFragment_ViewBinding(final VideoEditFragment target, View view) {
    this.fragment = target;

    View clickView;
    target.videoView = Utils.findRequiredViewAsType(view, R.id.videoView, "field 'videoView'", RatioVideoView.class);
    target.ctlView = Utils.findRequiredViewAsType(view, R.id.ctlView, "field 'ctlView'", RecyclerView.class);
    target.tvGo = Utils.findRequiredViewAsType(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.btnGo = Utils.findRequiredViewAsType(view, R.id.btnGo, "field 'btnGo'", RelativeLayout.class);
    // progressLayout is stored as a plain View with no cast, and its handler receives no argument.
    clickView = Utils.findRequiredView(view, R.id.progressLayout, "field 'progressLayout' and method 'onProgressLayoutClicked'");
    target.progressLayout = clickView;
    this.progressLayoutView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProgressLayoutClicked();
      }
    });
    target.circleProgress = Utils.findRequiredViewAsType(view, R.id.circleProgress, "field 'circleProgress'", DonutProgress.class);
    target.shapeLayout = Utils.findRequiredView(view, R.id.shapeLayout, "field 'shapeLayout'");
    // The three shape radio buttons share onViewClicked(v), which receives the clicked button so
    // it can tell which one was chosen.
    clickView = Utils.findRequiredView(view, R.id.rb_paint, "field 'rbPaint' and method 'onViewClicked'");
    target.rbPaint = Utils.castView(clickView, R.id.rb_paint, "field 'rbPaint'", RadioButton.class);
    this.rbPaintView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.rb_oval, "field 'rbOval' and method 'onViewClicked'");
    target.rbOval = Utils.castView(clickView, R.id.rb_oval, "field 'rbOval'", RadioButton.class);
    this.rbOvalView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.rb_square, "field 'rbSquare' and method 'onViewClicked'");
    target.rbSquare = Utils.castView(clickView, R.id.rb_square, "field 'rbSquare'", RadioButton.class);
    this.rbSquareView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Several field names differ from their ids: rangeSeekBarView uses rangeSeekBar,
    // floatingActionButton uses fab, cropOperationView uses crop and topCtlInclude uses
    // topCtlCutting. Renaming either side means updating the lookup here.
    target.rangeSeekBarView = Utils.findRequiredViewAsType(view, R.id.rangeSeekBar, "field 'rangeSeekBarView'", RangeSeekBarView.class);
    clickView = Utils.findRequiredView(view, R.id.fab, "field 'floatingActionButton' and method 'onGOClicked'");
    target.floatingActionButton = Utils.castView(clickView, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
    this.fabView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGOClicked();
      }
    });
    target.cropOperationView = Utils.findRequiredViewAsType(view, R.id.crop, "field 'cropOperationView'", CropOperationView.class);
    target.videoLayout = Utils.findRequiredViewAsType(view, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.topCtlInclude = Utils.findRequiredView(view, R.id.topCtlCutting, "field 'topCtlInclude'");
    clickView = Utils.findRequiredView(view, R.id.iv_video_back, "field 'ivVideoBack' and method 'onViewClicked'");
    target.ivVideoBack = Utils.castView(clickView, R.id.iv_video_back, "field 'ivVideoBack'", ImageView.class);
    this.ivVideoBackView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the radio buttons, this back button calls the no-argument onViewClicked(), a
        // different overload from onViewClicked(v).
        target.onViewClicked();
      }
    });
    // last, next and eliminateVoice are bound as fields only; this binding attaches no click
    // listeners to them.
    target.last = Utils.findRequiredViewAsType(view, R.id.last, "field 'last'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(view, R.id.next, "field 'next'", ImageView.class);
    target.eliminateVoice = Utils.findRequiredViewAsType(view, R.id.iv_eliminate_voice, "field 'eliminateVoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditFragment target = this.fragment;
    // The check comes before any clearing, so a repeated call leaves the fragment untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this, every bound fragment field reads null until a new binding is constructed.
    target.videoView = null;
    target.ctlView = null;
    target.tvGo = null;
    target.btnGo = null;
    target.progressLayout = null;
    target.circleProgress = null;
    target.shapeLayout = null;
    target.rbPaint = null;
    target.rbOval = null;
    target.rbSquare = null;
    target.rangeSeekBarView = null;
    target.floatingActionButton = null;
    target.cropOperationView = null;
    target.videoLayout = null;
    target.topCtlInclude = null;
    target.ivVideoBack = null;
    target.last = null;
    target.next = null;
    target.eliminateVoice = null;

    // Each listener captures target, so removing the listeners keeps the old views from referring
    // back to the fragment.
    this.progressLayoutView.setOnClickListener(null);
    this.progressLayoutView = null;
    this.rbPaintView.setOnClickListener(null);
    this.rbPaintView = null;
    this.rbOvalView.setOnClickListener(null);
    this.rbOvalView = null;
    this.rbSquareView.setOnClickListener(null);
    this.rbSquareView = null;
    this.fabView.setOnClickListener(null);
    this.fabView = null;
    this.ivVideoBackView.setOnClickListener(null);
    this.ivVideoBackView = null;
  }
}
