/*
 * Binds the connection settings screen's views onto a ConnectionSettings instance and releases
 * them again. The constructor looks up six switches, a spinner and the reset button by id inside
 * the given root view and writes each into the target's fields. It also wires the button to
 * target.onResetAllClicked through a debouncing listener. unbind clears the same fields and
 * detaches that listener, and it can run only once per binding: the target reference is nulled
 * first, so a second call throws.
 */
package com.zendavel.qvpn.settings.connection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;

public class ConnectionSettings_ViewBinding implements Unbinder {
  private ConnectionSettings target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on, because
   * target.mResetAll is cleared before that happens.
   */
  private View mResetAllView;

  @UiThread
  public ConnectionSettings_ViewBinding(ConnectionSettings target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // inflated layout; a missing required id makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionSettings_ViewBinding(final ConnectionSettings target, View source) {
    this.target = target;

    target.mSwitchTunnelNotResponding = Utils.findRequiredViewAsType(source, R.id.s_tunnel_not_responding, "field 'mSwitchTunnelNotResponding'", Switch.class);
    target.mSwitchRetryDisconnected = Utils.findRequiredViewAsType(source, R.id.s_retry_disconnected, "field 'mSwitchRetryDisconnected'", Switch.class);
    target.mSwitchConnectWifi = Utils.findRequiredViewAsType(source, R.id.s_connect_wifi, "field 'mSwitchConnectWifi'", Switch.class);
    target.mSwitchConnectAppStarts = Utils.findRequiredViewAsType(source, R.id.s_connect_when_app_starts, "field 'mSwitchConnectAppStarts'", Switch.class);
    target.mSwitchSystemStarts = Utils.findRequiredViewAsType(source, R.id.s_connect_when_system_starts, "field 'mSwitchSystemStarts'", Switch.class);
    target.mSwitchDontSaveLogs = Utils.findRequiredViewAsType(source, R.id.s_dont_save_logs, "field 'mSwitchDontSaveLogs'", Switch.class);
    target.mSpinnerMaxTime = Utils.findRequiredViewAsType(source, R.id.spinner_max_time_for_tunnel_disconnection, "field 'mSpinnerMaxTime'", Spinner.class);
    // The button is fetched once as a plain View so that one instance can be both cast into the
    // ButtonTF field and given the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mResetAll' and method 'onResetAllClicked'");
    target.mResetAll = Utils.castView(view, R.id.btn_apply, "field 'mResetAll'", ButtonTF.class);
    mResetAllView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
    // double tap does not call onResetAllClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetAllClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionSettings target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind fail at once instead of
    // touching a screen that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchTunnelNotResponding = null;
    target.mSwitchRetryDisconnected = null;
    target.mSwitchConnectWifi = null;
    target.mSwitchConnectAppStarts = null;
    target.mSwitchSystemStarts = null;
    target.mSwitchDontSaveLogs = null;
    target.mSpinnerMaxTime = null;
    target.mResetAll = null;

    mResetAllView.setOnClickListener(null);
    mResetAllView = null;
  }
}
