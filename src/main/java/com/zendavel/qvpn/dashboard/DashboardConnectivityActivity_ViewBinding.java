/*
 * Wires DashboardConnectivityActivity to its layout. The constructor looks up each required view
 * by id into the activity's fields, and attaches click listeners on the cancel and connect views
 * that forward to onViewClicked. It keeps those two views so unbind can remove their listeners,
 * and it must be built after the activity's content view is set. unbind clears the fields and the
 * listeners and may run only once.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class DashboardConnectivityActivity_ViewBinding implements Unbinder {
  private DashboardConnectivityActivity target;

  private View cancelView;
  private View connectView;

  @UiThread
  public DashboardConnectivityActivity_ViewBinding(DashboardConnectivityActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardConnectivityActivity_ViewBinding(final DashboardConnectivityActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted string names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextviewTF.class);
    target.mEtNasUsername = Utils.findRequiredViewAsType(source, R.id.et_nas_username, "field 'mEtNasUsername'", EditTextTF.class);
    target.mEtNasPassword = Utils.findRequiredViewAsType(source, R.id.et_nas_password, "field 'mEtNasPassword'", EditTextTF.class);
    target.mCbQid = Utils.findRequiredViewAsType(source, R.id.cb_qid, "field 'mCbQid'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextviewTF.class);
    cancelView = view;
    // The debouncing listener keeps a rapid double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'mTvConnect' and method 'onViewClicked'");
    target.mTvConnect = Utils.castView(view, R.id.tv_connect, "field 'mTvConnect'", TextviewTF.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardConnectivityActivity target = this.target;
    // A second call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtNasUsername = null;
    target.mEtNasPassword = null;
    target.mCbQid = null;
    target.mTvCancel = null;
    target.mTvConnect = null;
    target.mLlContainer = null;

    // The listeners capture the activity, so removing them drops the views' reference back to it.
    cancelView.setOnClickListener(null);
    cancelView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
