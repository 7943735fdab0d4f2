/*
 * Binds the views of a SurroundingNasActivity layout into the activity's fields and sends clicks
 * on three of them to the activity's onViewClicked. The constructor looks up every view by id and
 * fails at once if one is absent or of the wrong type. After that, unbind() must be called once to
 * null those fields and detach the click listeners; a second call throws.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SurroundingNasActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value afterwards marks the bindings as already cleared.
   */
  private SurroundingNasActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on the middle NAS container.
   */
  private View view2131755504;

  /**
   * Kept only so unbind() can remove the click listener set on the delete icon.
   */
  private View view2131755616;

  /**
   * Kept only so unbind() can remove the click listener set on the refresh icon.
   */
  private View view2131755617;

  @UiThread
  public SurroundingNasActivity_ViewBinding(SurroundingNasActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurroundingNasActivity_ViewBinding(final SurroundingNasActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mSurroundingNasProgressBar = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_progress_bar, "field 'mSurroundingNasProgressBar'", ProgressBar.class);
    target.mSurroundingNasProgressText = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_progress_text, "field 'mSurroundingNasProgressText'", TextviewTF.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_surronding_nas, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvMiddleNas = Utils.findRequiredViewAsType(source, R.id.iv_middle_nas, "field 'mIvMiddleNas'", ImageView.class);
    target.mLlLeftNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_left_nas_background, "field 'mLlLeftNasBackground'", LinearLayout.class);
    target.mIvRightNas = Utils.findRequiredViewAsType(source, R.id.iv_right_nas, "field 'mIvRightNas'", ImageView.class);
    target.mLlRightNasBackground = Utils.findRequiredViewAsType(source, R.id.ll_right_nas_background, "field 'mLlRightNasBackground'", LinearLayout.class);
    target.mTvMiddleNasName = Utils.findRequiredViewAsType(source, R.id.tv_middle_nas_name, "field 'mTvMiddleNasName'", TextviewTF.class);
    target.mTvLeftNasName = Utils.findRequiredViewAsType(source, R.id.tv_left_nas_name, "field 'mTvLeftNasName'", TextviewTF.class);
    target.mTvRightNasName = Utils.findRequiredViewAsType(source, R.id.tv_right_nas_name, "field 'mTvRightNasName'", TextviewTF.class);
    target.mIvSurroundingNasIcon = Utils.findRequiredViewAsType(source, R.id.iv_surrounding_nas_icon, "field 'mIvSurroundingNasIcon'", ImageView.class);
    target.mLlSurroundingNasSingle = Utils.findRequiredViewAsType(source, R.id.ll_surrounding_nas_single, "field 'mLlSurroundingNasSingle'", LinearLayout.class);
    // Each clickable view is first found as a plain View, so one reference can be cast into the
    // field, stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_middle_nas, "field 'mLlMiddleNas' and method 'onViewClicked'");
    target.mLlMiddleNas = Utils.castView(view, R.id.ll_middle_nas, "field 'mLlMiddleNas'", LinearLayout.class);
    view2131755504 = view;
    // The debouncing listener filters out rapid repeat taps. All three views share the one
    // onViewClicked handler, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_surr_nas, "field 'mIvDeleteSurrNas' and method 'onViewClicked'");
    target.mIvDeleteSurrNas = Utils.castView(view, R.id.iv_delete_surr_nas, "field 'mIvDeleteSurrNas'", ImageView.class);
    view2131755616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh_surr_nas, "field 'mIvRefreshSurrNas' and method 'onViewClicked'");
    target.mIvRefreshSurrNas = Utils.castView(view, R.id.iv_refresh_surr_nas, "field 'mIvRefreshSurrNas'", ImageView.class);
    view2131755617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNoSurroundingNas = Utils.findRequiredViewAsType(source, R.id.surrounding_nas_not_found, "field 'mTvNoSurroundingNas'", TextviewTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurroundingNasActivity target = this.target;
    // A second unbind() fails here instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before clearing the activity's fields.
    this.target = null;

    target.mSurroundingNasProgressBar = null;
    target.mSurroundingNasProgressText = null;
    target.mRecyclerView = null;
    target.mIvMiddleNas = null;
    target.mLlLeftNasBackground = null;
    target.mIvRightNas = null;
    target.mLlRightNasBackground = null;
    target.mTvMiddleNasName = null;
    target.mTvLeftNasName = null;
    target.mTvRightNasName = null;
    target.mIvSurroundingNasIcon = null;
    target.mLlSurroundingNasSingle = null;
    target.mLlMiddleNas = null;
    target.mIvDeleteSurrNas = null;
    target.mIvRefreshSurrNas = null;
    target.mTvNoSurroundingNas = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131755504.setOnClickListener(null);
    view2131755504 = null;
    view2131755616.setOnClickListener(null);
    view2131755616 = null;
    view2131755617.setOnClickListener(null);
    view2131755617 = null;
  }
}
