/*
 * Connects views in the connected-topology layout to fields on the fragment, and sends clicks from
 * five of those views to the fragment's onClickSurroundingNas handler. The constructor looks up
 * each view by id in source, casts it where a field needs a specific type, and writes it into
 * target. It also keeps the five clickable views in private fields, because unbind needs them to
 * remove their listeners. After unbind, target is null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class Tier1SurroundingNasConnectedTopologyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets this to null, so a null value also means the binding
   * has already been released.
   */
  private Tier1SurroundingNasConnectedTopologyFragment target;

  /**
   * This and the next four view fields hold the views that got click listeners. The fragment has
   * no field for three of them, so these are the only references unbind can use to detach those
   * listeners.
   */
  private View view2131297058;

  private View view2131297044;

  private View view2131297546;

  private View view2131297412;

  private View view2131297100;

  @UiThread
  public Tier1SurroundingNasConnectedTopologyFragment_ViewBinding(
      final Tier1SurroundingNasConnectedTopologyFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing ll_middle_nas view
    // produces an error that says which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_middle_nas, "field 'mLlMiddleNas' and method 'onClickSurroundingNas'");
    target.mLlMiddleNas = Utils.castView(view, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    view2131297058 = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before the earlier click has
    // been handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method and pass the tapped view, so
        // onClickSurroundingNas has to tell the views apart by p0.
        target.onClickSurroundingNas(p0);
      }
    });
    // These bindings only set fields and add no listener, so findRequiredViewAsType finds and
    // casts the view in one step and no private reference is kept.
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
    target.mTvSurroundingNasName = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_item_textview, "field 'mTvSurroundingNasName'", TextView.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.surrounding_nas_item_imageview, "field 'mIvSurroundingNasImage' and method 'onClickSurroundingNas'");
    target.mIvSurroundingNasImage = Utils.castView(view, R.id.surrounding_nas_item_imageview, "field 'mIvSurroundingNasImage'", ImageView.class);
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
    target.mIvDottedLine = Utils.findRequiredViewAsType(source, R.id.iv_dotted_line, "field 'mIvDottedLine'", ImageView.class);
    // This view is bound only for its click, with no field on the fragment, so the private field
    // is its only reference.
    view = Utils.findRequiredView(source, R.id.iv_surrounding_nas_icon, "method 'onClickSurroundingNas'");
    view2131297546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dashboard_tier_one_edit, "method 'onClickSurroundingNas'");
    view2131297412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_right_nas, "method 'onClickSurroundingNas'");
    view2131297100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before any other work, so a repeated call fails at the check above
    // instead of touching views that were already released.
    Tier1SurroundingNasConnectedTopologyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlMiddleNas = null;
    target.mLlLeftNasBackground = null;
    target.mIvMiddleNas = null;
    target.mLlRightNasBackground = null;
    target.mTvSurroundingNasName = null;
    target.mTvMiddleNasName = null;
    target.mIvSurroundingNasImage = null;
    target.mIvDottedLine = null;

    // Each listener is detached before its reference is dropped. The listeners hold target, so a
    // view that outlives the binding would otherwise keep the fragment reachable.
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131297546.setOnClickListener(null);
    view2131297546 = null;
    view2131297412.setOnClickListener(null);
    view2131297412 = null;
    view2131297100.setOnClickListener(null);
    view2131297100 = null;
  }
}
