/*
 * Binds the two text views of MapOpenedFragment from its inflated layout and clears them again on
 * unbind.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class MapOpenedFragment_ViewBinding implements Unbinder {
  private MapOpenedFragment target;

  /**
   * A view missing from the layout, or of the wrong type, makes findRequiredViewAsType throw with
   * the field name.
   */
  @UiThread
  public MapOpenedFragment_ViewBinding(MapOpenedFragment target, View source) {
    this.target = target;

    target.mTvIpAddrValue = Utils.findRequiredViewAsType(source, R.id.tv_ip_addr_value, "field 'mTvIpAddrValue'", TextviewTF.class);
    target.mTvTimeConnValue = Utils.findRequiredViewAsType(source, R.id.tv_time_conn_value, "field 'mTvTimeConnValue'", TextviewTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapOpenedFragment target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvIpAddrValue = null;
    target.mTvTimeConnValue = null;
  }
}
