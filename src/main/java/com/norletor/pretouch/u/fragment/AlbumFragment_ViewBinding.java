/*
 * Connects an AlbumFragment to views found in an inflated layout: it stores a RecyclerView and
 * five CustomTextViews into the fragment's fields and attaches debounced click listeners. The
 * lock, edit, zoom, delete and share views all forward clicks to onAlbumClicked, while the back
 * and add views forward to onViewClicked and get no field. Each clickable view is also kept here
 * so unbind can detach its listener. The constructor must run before the fragment uses those
 * fields, and unbind may run only once; it nulls the target first, so a second call throws.
 */
package com.norletor.pretouch.u.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norletor.pretouch.R;
import com.norletor.pretouch.w.CustomTextView;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private AlbumFragment target;

  /**
   * Each view with a listener is held here only so unbind can remove that listener later.
   */
  private View lockView;

  private View editView;

  private View zoomView;

  private View deleteView;

  private View shareView;

  private View backView;

  private View addView;

  @UiThread
  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source or the view has the wrong type; the
    // quoted text names the field or method in that error.
    target.albumRecycle = Utils.findRequiredViewAsType(source, R.id.albumRecycle, "field 'albumRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_lock, "field 'tvLock' and method 'onAlbumClicked'");
    target.tvLock = Utils.castView(view, R.id.tv_lock, "field 'tvLock'", CustomTextView.class);
    lockView = view;
    // Debounced listener: a click that arrives while an earlier debounced click is still being
    // handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onAlbumClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", CustomTextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zoom, "field 'tvZoom' and method 'onAlbumClicked'");
    target.tvZoom = Utils.castView(view, R.id.tv_zoom, "field 'tvZoom'", CustomTextView.class);
    zoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onAlbumClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", CustomTextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onAlbumClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", CustomTextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClicked(v);
      }
    });
    // Back has no matching field in the fragment, so it is only looked up and wired, not cast or
    // stored on the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before clearing anything makes any later call
    // fail the check below.
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumRecycle = null;
    target.tvLock = null;
    target.tvEdit = null;
    target.tvZoom = null;
    target.tvDelete = null;
    target.tvShare = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // fragment.
    lockView.setOnClickListener(null);
    lockView = null;
    editView.setOnClickListener(null);
    editView = null;
    zoomView.setOnClickListener(null);
    zoomView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
