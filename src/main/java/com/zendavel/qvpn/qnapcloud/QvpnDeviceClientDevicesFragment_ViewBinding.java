/*
 * Binds the devices fragment's tab layout and view pager from its inflated view into the
 * fragment's fields, failing at once if either ID is missing. unbind clears both fields and can
 * run only once.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class QvpnDeviceClientDevicesFragment_ViewBinding implements Unbinder {
  private QvpnDeviceClientDevicesFragment target;

  @UiThread
  public QvpnDeviceClientDevicesFragment_ViewBinding(QvpnDeviceClientDevicesFragment target,
      View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.qvpn_device_client_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.qvpn_device_client_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QvpnDeviceClientDevicesFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
