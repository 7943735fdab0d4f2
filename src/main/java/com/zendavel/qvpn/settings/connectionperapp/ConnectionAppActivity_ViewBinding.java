/*
 * Binds the per-app screen's RecyclerView and switch from the given root view into the activity's
 * fields, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view. unbind nulls its target first, so a second call throws IllegalStateException.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class ConnectionAppActivity_ViewBinding implements Unbinder {
  private ConnectionAppActivity target;

  @UiThread
  public ConnectionAppActivity_ViewBinding(ConnectionAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionAppActivity_ViewBinding(ConnectionAppActivity target, View source) {
    this.target = target;

    // Both ids are required; the lookup fails if either view is missing or has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_app_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwConnectionApp = Utils.findRequiredViewAsType(source, R.id.sw_connection_app, "field 'mSwConnectionApp'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwConnectionApp = null;
  }
}
