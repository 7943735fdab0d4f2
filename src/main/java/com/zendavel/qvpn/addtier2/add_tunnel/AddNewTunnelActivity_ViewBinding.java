/*
 * Wires the three add-tunnel options of AddNewTunnelActivity to its onViewClicked, finding each by
 * id under a root view, and removes that wiring in unbind. The view fields are kept only so unbind
 * can clear their listeners.
 */
package com.zendavel.qvpn.addtier2.add_tunnel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

/**
 * Routes the three tunnel choices of AddNewTunnelActivity to onViewClicked.
 */
public class AddNewTunnelActivity_ViewBinding implements Unbinder {
  private AddNewTunnelActivity target;

  private View mTvAddQnapNasView;

  private View mTvAddOtherVpnServiceView;

  private View mTvAddVyperVpnServiceView;

  @UiThread
  public AddNewTunnelActivity_ViewBinding(AddNewTunnelActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewTunnelActivity_ViewBinding(final AddNewTunnelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.tv_add_qnap_nas, "method 'onViewClicked'");
    mTvAddQnapNasView = view;
    // Debouncing drops further taps until the main thread handles its next message, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_other_vpn_service, "method 'onViewClicked'");
    mTvAddOtherVpnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_vyper_vpn_service, "method 'onViewClicked'");
    mTvAddVyperVpnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; clearing target first is what marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    mTvAddQnapNasView.setOnClickListener(null);
    mTvAddQnapNasView = null;
    mTvAddOtherVpnServiceView.setOnClickListener(null);
    mTvAddOtherVpnServiceView = null;
    mTvAddVyperVpnServiceView.setOnClickListener(null);
    mTvAddVyperVpnServiceView = null;
  }
}
