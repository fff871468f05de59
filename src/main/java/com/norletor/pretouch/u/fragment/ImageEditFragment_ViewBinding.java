/*
 * Connects ImageEditFragment to the views of its inflated layout. The constructor finds each
 * required view by id, casts it to the declared type and stores it in a field of the fragment.
 * Five views (btn_last, btn_next, btn_refresh, btn_see, btn_share) also get debounced click
 * listeners, and each of those listeners calls target.onViewClicked(v) with the clicked view. The
 * binding keeps its own references to those five views so unbind can detach the listeners later.
 * unbind may run once after construction; a second call throws.
 */
package com.norletor.pretouch.u.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norletor.pretouch.w.ImageEditView;

public class ImageEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its sign that the bindings
   * were already cleared.
   */
  private ImageEditFragment fragment;

  private View btnLastView;

  private View btnNextView;

  private View btnRefreshView;

  private View btnSeeView;

  private View btnShareView;

  /**
   * Must run on the UI thread with the fragment's root view. Every id looked up here is required.
   * If an id is missing, or its view has a different class than the field expects, the Utils
   * lookup throws IllegalStateException carrying the quoted description, so the layout and the
   * fields must be changed together.
   */
  @UiThread
  public ImageEditFragment_ViewBinding(final ImageEditFragment target, View view) {
    this.fragment = target;

    View clickView;
    clickView = Utils.findRequiredView(view, R.id.btn_last, "field 'btnLast' and method 'onViewClicked'");
    target.btnLast = Utils.castView(clickView, R.id.btn_last, "field 'btnLast'", ImageView.class);
    this.btnLastView = clickView;
    // The debouncing listener drops repeated clicks that arrive before it resets, so a fast double
    // tap reaches onViewClicked once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five buttons share this handler and pass the clicked view, so onViewClicked has to
        // tell them apart by the view, for example by its id.
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(clickView, R.id.btn_next, "field 'btnNext'", ImageView.class);
    this.btnNextView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickView = Utils.findRequiredView(view, R.id.btn_refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(clickView, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    this.btnRefreshView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ctlView = Utils.findRequiredViewAsType(view, R.id.ctlView, "field 'ctlView'", RecyclerView.class);
    target.editView = Utils.findRequiredViewAsType(view, R.id.editView, "field 'editView'", ImageEditView.class);
    target.tvGo = Utils.findRequiredViewAsType(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.btnGo = Utils.findRequiredViewAsType(view, R.id.btnGo, "field 'btnGo'", RelativeLayout.class);
    clickView = Utils.findRequiredView(view, R.id.btn_see, "field 'btnSee' and method 'onViewClicked'");
    target.btnSee = Utils.castView(clickView, R.id.btn_see, "field 'btnSee'", ImageView.class);
    this.btnSeeView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headLayout = Utils.findRequiredViewAsType(view, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    // Stubs are bound as ViewStub objects, so layouts they inflate later are not covered by this
    // binding and must be looked up after inflation.
    target.ctlContactSizeStub = Utils.findRequiredViewAsType(view, R.id.ctl_contact_size_stub, "field 'ctlContactSizeStub'", ViewStub.class);
    target.btnHome = Utils.findRequiredViewAsType(view, R.id.btn_home, "field 'btnHome'", ImageView.class);
    target.ctlCloneSizeStub = Utils.findRequiredViewAsType(view, R.id.ctl_clone_size_stub, "field 'ctlCloneSizeStub'", ViewStub.class);
    target.ctlStrengthStub = Utils.findRequiredViewAsType(view, R.id.ctl_strength_stub, "field 'ctlStrengthStub'", ViewStub.class);
    target.ctlFilterStub = Utils.findRequiredViewAsType(view, R.id.ctl_filter_stub, "field 'ctlFilterStub'", ViewStub.class);
    target.ctlEffectStub = Utils.findRequiredViewAsType(view, R.id.ctl_effect_stub, "field 'ctlEffectStub'", ViewStub.class);
    target.layoutTool = Utils.findRequiredViewAsType(view, R.id.layout_tool, "field 'layoutTool'", FrameLayout.class);
    target.fab = Utils.findRequiredViewAsType(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'", RelativeLayout.class);
    target.ctlContactNobuttonStub = Utils.findRequiredViewAsType(view, R.id.ctl_contact_nobutton_stub, "field 'ctlContactNobuttonStub'", ViewStub.class);
    // btn_share gets a listener but no fragment field, which is why its description names only the
    // method.
    clickView = Utils.findRequiredView(view, R.id.btn_share, "method 'onViewClicked'");
    this.btnShareView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditFragment target = this.fragment;
    // Checked before anything is cleared, so a repeated call fails without touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling every bound field drops the fragment's references to the old view tree; reading any
    // of them after unbind yields null until a new binding is made.
    target.btnLast = null;
    target.btnNext = null;
    target.btnRefresh = null;
    target.ctlView = null;
    target.editView = null;
    target.tvGo = null;
    target.btnGo = null;
    target.btnSee = null;
    target.headLayout = null;
    target.ctlContactSizeStub = null;
    target.btnHome = null;
    target.ctlCloneSizeStub = null;
    target.ctlStrengthStub = null;
    target.ctlFilterStub = null;
    target.ctlEffectStub = null;
    target.layoutTool = null;
    target.fab = null;
    target.root = null;
    target.ctlContactNobuttonStub = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // referring back to the fragment.
    this.btnLastView.setOnClickListener(null);
    this.btnLastView = null;
    this.btnNextView.setOnClickListener(null);
    this.btnNextView = null;
    this.btnRefreshView.setOnClickListener(null);
    this.btnRefreshView = null;
    this.btnSeeView.setOnClickListener(null);
    this.btnSeeView = null;
    this.btnShareView.setOnClickListener(null);
    this.btnShareView = null;
  }
}
