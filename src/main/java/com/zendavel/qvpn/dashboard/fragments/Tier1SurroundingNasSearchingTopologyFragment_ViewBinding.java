/*
 * Fills every @BindView field of the searching-topology fragment from a view tree and clears them
 * again on unbind. No click listeners are attached, so the only state kept besides the fields is
 * the target reference. A missing id or an incompatible view type stops the constructor with an
 * exception, which leaves the fragment partly bound. unbind can be called at most once, because
 * the second call finds target already null and throws.
 */
package com.zendavel.qvpn.dashboard.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class Tier1SurroundingNasSearchingTopologyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, which also marks the binding as
   * released.
   */
  private Tier1SurroundingNasSearchingTopologyFragment target;

  @UiThread
  public Tier1SurroundingNasSearchingTopologyFragment_ViewBinding(
      Tier1SurroundingNasSearchingTopologyFragment target, View source) {
    this.target = target;

    // The lookups do not depend on each other. Their order only decides which missing view is
    // reported first, and any fields set before the failure stay set.
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mLlMiddleNas = Utils.findRequiredViewAsType(source, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    target.mIvLeftNas = Utils.findRequiredViewAsType(source, R.id.iv_left_nas, "field 'mIvLeftNas'", ImageView.class);
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mLlLeftNas = Utils.findRequiredViewAsType(source, R.id.ll_left_nas, "field 'mLlLeftNas'", LinearLayout.class);
    target.mIvRightNas = Utils.findRequiredViewAsType(source, R.id.iv_right_nas, "field 'mIvRightNas'", ImageView.class);
    target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
    target.mIvAddNetwork = Utils.findRequiredViewAsType(source, R.id.iv_add_network, "field 'mIvAddNetwork'", ImageView.class);
    target.mFlRightNas = Utils.findRequiredViewAsType(source, R.id.fl_right_nas, "field 'mFlRightNas'", FrameLayout.class);
    target.mIvDashboardTierOneEdit = Utils.findRequiredViewAsType(source, R.id.iv_dashboard_tier_one_edit, "field 'mIvDashboardTierOneEdit'", ImageView.class);
    // Both this field and mVertLineBelowHome are typed as View, so findRequiredView is used with
    // no cast.
    target.mViewDashboardTierOneEdit = Utils.findRequiredView(source, R.id.view_dashboard_tier_one_edit, "field 'mViewDashboardTierOneEdit'");
    target.mRvHortLineLeft = Utils.findRequiredViewAsType(source, R.id.rv_hort_line_left, "field 'mRvHortLineLeft'", RelativeLayout.class);
    target.mIvDottedLine = Utils.findRequiredViewAsType(source, R.id.iv_dotted_line, "field 'mIvDottedLine'", ImageView.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextviewTF.class);
    target.mTvLeftNasName = Utils.findRequiredViewAsType(source, R.id.tv_left_nas_name, "field 'mTvLeftNasName'", TextviewTF.class);
    target.mTvRightNasName = Utils.findRequiredViewAsType(source, R.id.tv_right_nas_name, "field 'mTvRightNasName'", TextviewTF.class);
    target.mVertLineBelowHome = Utils.findRequiredView(source, R.id.vert_line_below_home, "field 'mVertLineBelowHome'");
    target.mIvSurroundingNasIcon = Utils.findRequiredViewAsType(source, R.id.iv_surrounding_nas_icon, "field 'mIvSurroundingNasIcon'", ImageView.class);
    target.mLlSurroundingNasSingle = Utils.findRequiredViewAsType(source, R.id.ll_surrounding_nas_single, "field 'mLlSurroundingNasSingle'", LinearLayout.class);
    // The cast targets the support library RecyclerView, so the layout has to declare that same
    // class for this id.
    target.mRvSurrondingNas = Utils.findRequiredViewAsType(source, R.id.rv_surronding_nas, "field 'mRvSurrondingNas'", RecyclerView.class);
    target.mFlSurroundingNas = Utils.findRequiredViewAsType(source, R.id.fl_surrounding_nas, "field 'mFlSurroundingNas'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first makes a repeated unbind throw here,
    // before any field is touched.
    Tier1SurroundingNasSearchingTopologyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the fragment stops holding the destroyed view tree.
    // Fragment code that runs after unbind must check for null before using these views.
    target.mIvMiddleNas = null;
    target.mLlMiddleNas = null;
    target.mIvLeftNas = null;
    target.mLlLeftNasBackground = null;
    target.mLlLeftNas = null;
    target.mIvRightNas = null;
    target.mLlRightNasBackground = null;
    target.mIvAddNetwork = null;
    target.mFlRightNas = null;
    target.mIvDashboardTierOneEdit = null;
    target.mViewDashboardTierOneEdit = null;
    target.mRvHortLineLeft = null;
    target.mIvDottedLine = null;
    target.mTvMiddleNasName = null;
    target.mTvLeftNasName = null;
    target.mTvRightNasName = null;
    target.mVertLineBelowHome = null;
    target.mIvSurroundingNasIcon = null;
    target.mLlSurroundingNasSingle = null;
    target.mRvSurrondingNas = null;
    target.mFlSurroundingNas = null;
  }
}
