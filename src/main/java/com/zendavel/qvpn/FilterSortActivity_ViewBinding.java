/*
 * Binds the views of FilterSortActivity and wires their clicks. The constructor finds each
 * required view by id, stores it in the activity's fields, and attaches debounced click listeners
 * that call sortOptionsClicked or onViewClicked. The clickable views are also kept in this class's
 * own fields, so unbind can clear their listeners after nulling the activity's fields. unbind may
 * run only once.
 */
package com.zendavel.qvpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class FilterSortActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this is what marks the bindings as cleared.
   */
  private FilterSortActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View viewSortByRecConn;

  private View viewSortByLatLh;

  private View viewSortByLatHl;

  private View viewApply;

  private View viewSortByNameAz;

  private View viewSortByNameZa;

  @UiThread
  public FilterSortActivity_ViewBinding(FilterSortActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterSortActivity_ViewBinding(final FilterSortActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.mLlQids = Utils.findRequiredViewAsType(source, R.id.ll_qids, "field 'mLlQids'", LinearLayout.class);
    target.mSGrpByUsrId = Utils.findRequiredViewAsType(source, R.id.s_grp_by_user_id, "field 'mSGrpByUsrId'", Switch.class);
    target.mSVpnEnabled = Utils.findRequiredViewAsType(source, R.id.s_vpn_enable, "field 'mSVpnEnabled'", Switch.class);
    target.mViewHideClick = Utils.findRequiredView(source, R.id.view_hide_click, "field 'mViewHideClick'");
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_sort_by_rec_conn, "field 'mTvSortByRecConn' and method 'sortOptionsClicked'");
    target.mTvSortByRecConn = Utils.castView(view, R.id.tv_sort_by_rec_conn, "field 'mTvSortByRecConn'", TextviewTF.class);
    viewSortByRecConn = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a fast double tap runs sortOptionsClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOptionsClicked(p0);
      }
    });
    target.mFilterGroupContainer = Utils.findRequiredViewAsType(source, R.id.filter_group_container, "field 'mFilterGroupContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sort_by_lat_lh, "field 'mTvSortByLatLh' and method 'sortOptionsClicked'");
    target.mTvSortByLatLh = Utils.castView(view, R.id.tv_sort_by_lat_lh, "field 'mTvSortByLatLh'", TextviewTF.class);
    viewSortByLatLh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOptionsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_by_lat_hl, "field 'mTvSortByLatHl' and method 'sortOptionsClicked'");
    target.mTvSortByLatHl = Utils.castView(view, R.id.tv_sort_by_lat_hl, "field 'mTvSortByLatHl'", TextviewTF.class);
    viewSortByLatHl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOptionsClicked(p0);
      }
    });
    // The apply button has no field; it only gets a click handler, which calls onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onViewClicked'");
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The name sort options are bound only for clicks here. Their views reach the activity through
    // mTvSortOptions below.
    view = Utils.findRequiredView(source, R.id.tv_sort_by_name_az, "method 'sortOptionsClicked'");
    viewSortByNameAz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOptionsClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_by_name_za, "method 'sortOptionsClicked'");
    viewSortByNameZa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortOptionsClicked(p0);
      }
    });
    // The list order sets each option's index and must match the SortOptions constants that the
    // activity uses as indexes.
    target.mTvSortOptions = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_sort_by_name_az, "field 'mTvSortOptions'", TextviewTF.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_sort_by_name_za, "field 'mTvSortOptions'", TextviewTF.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_sort_by_lat_lh, "field 'mTvSortOptions'", TextviewTF.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_sort_by_lat_hl, "field 'mTvSortOptions'", TextviewTF.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_sort_by_rec_conn, "field 'mTvSortOptions'", TextviewTF.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSortActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlQids = null;
    target.mSGrpByUsrId = null;
    target.mSVpnEnabled = null;
    target.mViewHideClick = null;
    target.mTvSortByRecConn = null;
    target.mFilterGroupContainer = null;
    target.mTvSortByLatLh = null;
    target.mTvSortByLatHl = null;
    target.mTvSortOptions = null;

    // Clears the listeners so that the views no longer hold references back to the activity.
    viewSortByRecConn.setOnClickListener(null);
    viewSortByRecConn = null;
    viewSortByLatLh.setOnClickListener(null);
    viewSortByLatLh = null;
    viewSortByLatHl.setOnClickListener(null);
    viewSortByLatHl = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewSortByNameAz.setOnClickListener(null);
    viewSortByNameAz = null;
    viewSortByNameZa.setOnClickListener(null);
    viewSortByNameZa = null;
  }
}
