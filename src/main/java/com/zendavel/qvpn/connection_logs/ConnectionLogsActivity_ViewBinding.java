/*
 * Connects ConnectionLogsActivity's view fields to views in its layout and later releases them.
 * The constructor fills eight fields by id (three spinners, one RecyclerView and four TextviewTF
 * titles), and unbind clears the same fields; unbind may run only once per binding.
 */
package com.zendavel.qvpn.connection_logs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class ConnectionLogsActivity_ViewBinding implements Unbinder {
  private ConnectionLogsActivity target;

  @UiThread
  public ConnectionLogsActivity_ViewBinding(ConnectionLogsActivity target) {
    // With no explicit root, lookups start at the activity window's decor view, so the layout must
    // already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionLogsActivity_ViewBinding(ConnectionLogsActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an exception naming the field when the id is
    // missing or the view is of another type, so a layout change fails here instead of leaving a
    // null field.
    target.mSpnConnLogVpnType = Utils.findRequiredViewAsType(source, R.id.spn_conn_log_vpn_type, "field 'mSpnConnLogVpnType'", Spinner.class);
    target.mSpnConnLogTimeType = Utils.findRequiredViewAsType(source, R.id.spn_conn_log_time_type, "field 'mSpnConnLogTimeType'", Spinner.class);
    target.mSpnConnLogTypeType = Utils.findRequiredViewAsType(source, R.id.spn_conn_log_type_type, "field 'mSpnConnLogTypeType'", Spinner.class);
    target.mRvConnLogs = Utils.findRequiredViewAsType(source, R.id.rv_conn_logs, "field 'mRvConnLogs'", RecyclerView.class);
    target.mTvConnLogVpnTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_log_vpn_title, "field 'mTvConnLogVpnTitle'", TextviewTF.class);
    target.mTvConnLogTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_log_time_title, "field 'mTvConnLogTimeTitle'", TextviewTF.class);
    target.mTvConnLogTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_conn_log_type_title, "field 'mTvConnLogTypeTitle'", TextviewTF.class);
    target.mTvConnectionLogTitle = Utils.findRequiredViewAsType(source, R.id.tv_connection_log_title, "field 'mTvConnectionLogTitle'", TextviewTF.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionLogsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.mSpnConnLogVpnType = null;
    target.mSpnConnLogTimeType = null;
    target.mSpnConnLogTypeType = null;
    target.mRvConnLogs = null;
    target.mTvConnLogVpnTitle = null;
    target.mTvConnLogTimeTitle = null;
    target.mTvConnLogTypeTitle = null;
    target.mTvConnectionLogTitle = null;
  }
}
