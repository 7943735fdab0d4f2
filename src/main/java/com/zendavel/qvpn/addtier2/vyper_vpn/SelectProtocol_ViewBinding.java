/*
 * Binds SelectProtocol's views and click handling. The constructor finds the spinner, the checkbox
 * and the cancel and connect text views under the given root view, and stores them in the
 * activity's fields. Clicks on both text views go to onViewClicked through debouncing listeners.
 * unbind reverses this once, clearing the activity's fields and the listeners. A second unbind
 * throws IllegalStateException, because the first call sets target to null.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class SelectProtocol_ViewBinding implements Unbinder {
  private SelectProtocol target;

  /**
   * Kept only so that unbind can remove the click listeners it set.
   */
  private View tvCancelView;
  private View tvConnectView;

  @UiThread
  public SelectProtocol_ViewBinding(SelectProtocol target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectProtocol_ViewBinding(final SelectProtocol target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the layout lacks the id or the view has another type; the
    // quoted text names the field in that error.
    target.mSpinnerProtocol = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinnerProtocol'", Spinner.class);
    target.mCbQid = Utils.findRequiredViewAsType(source, R.id.cb_qid, "field 'mCbQid'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextviewTF.class);
    tvCancelView = view;
    // Both text views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "field 'mTvConnect' and method 'onViewClicked'");
    target.mTvConnect = Utils.castView(view, R.id.tv_connect, "field 'mTvConnect'", TextviewTF.class);
    tvConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProtocol target = this.target;
    // Guards against a second unbind, since target has already been cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerProtocol = null;
    target.mCbQid = null;
    target.mTvCancel = null;
    target.mTvConnect = null;

    // Listeners are removed as well as fields cleared, so the views no longer hold references back
    // to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
