/*
 * Binds VyprVpnActivity's server ListView field from a root view, by default the window's decor
 * view, and clears that field in unbind. The lookup throws if the layout lacks lv_vypr_vpn_servers
 * or the view is not a ListView. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class VyprVpnActivity_ViewBinding implements Unbinder {
  private VyprVpnActivity target;

  @UiThread
  public VyprVpnActivity_ViewBinding(VyprVpnActivity target) {
    // The decor view is only complete after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VyprVpnActivity_ViewBinding(VyprVpnActivity target, View source) {
    this.target = target;

    target.mLvVyprVpnServers = Utils.findRequiredViewAsType(source, R.id.lv_vypr_vpn_servers, "field 'mLvVyprVpnServers'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VyprVpnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvVyprVpnServers = null;
  }
}
