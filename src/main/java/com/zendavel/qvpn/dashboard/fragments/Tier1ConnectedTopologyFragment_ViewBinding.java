/*
 * Connects Tier1ConnectedTopologyFragment to its inflated layout. The constructor finds each
 * required view in the source view and assigns it to the fragment's fields, then attaches click
 * listeners to three views that all call onClickSurroundingNas. unbind undoes both steps and can
 * succeed only once per binding.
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

public class Tier1ConnectedTopologyFragment_ViewBinding implements Unbinder {
  private Tier1ConnectedTopologyFragment target;

  /**
   * Kept so unbind can detach the listener from the surrounding-NAS icon. The next two fields do
   * the same for the edit icon and the right NAS.
   */
  private View view2131755524;

  private View view2131755517;

  private View view2131755515;

  @UiThread
  public Tier1ConnectedTopologyFragment_ViewBinding(final Tier1ConnectedTopologyFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the layout lacks the id or holds a view of another type, so
    // the layout must contain all seven views.
    target.mLlMiddleNas = Utils.findRequiredViewAsType(source, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextView.class);
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mTvRightNasName = Utils.findRequiredViewAsType(source, R.id.tv_right_nas_name, "field 'mTvRightNasName'", TextView.class);
    target.mIvDottedLine = Utils.findRequiredViewAsType(source, R.id.iv_hort_line_right, "field 'mIvDottedLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_surrounding_nas_icon, "method 'onClickSurroundingNas'");
    view2131755524 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dashboard_tier_one_edit, "method 'onClickSurroundingNas'");
    view2131755517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSurroundingNas(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_nas, "method 'onClickSurroundingNas'");
    view2131755515 = view;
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
    Tier1ConnectedTopologyFragment target = this.target;
    // A second call throws, because target is cleared during the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment's null checks see null rather than views from a
    // destroyed layout.
    target.mLlMiddleNas = null;
    target.mTvMiddleNasName = null;
    target.mLlLeftNasBackground = null;
    target.mLlRightNasBackground = null;
    target.mIvMiddleNas = null;
    target.mTvRightNasName = null;
    target.mIvDottedLine = null;

    // Removing each listener drops its reference to the fragment.
    view2131755524.setOnClickListener(null);
    view2131755524 = null;
    view2131755517.setOnClickListener(null);
    view2131755517 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;
  }
}
