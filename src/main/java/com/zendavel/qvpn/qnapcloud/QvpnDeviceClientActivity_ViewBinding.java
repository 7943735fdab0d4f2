/*
 * Binds the activity's layout views and click handlers. The fragment container, the floating
 * action menu and the discover button are stored in the activity's fields. Debounced click
 * listeners on the discover, cloud-import and manual buttons call the matching activity methods.
 * unbind reverses all of this exactly once.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.floatingactionbutton.FloatingActionButton;
import com.zendavel.floatingactionbutton.FloatingActionMenu;
import com.zendavel.qvpn.R;

public class QvpnDeviceClientActivity_ViewBinding implements Unbinder {
  private QvpnDeviceClientActivity target;

  private View viewFabDiscover;

  private View viewFabImportcloud;

  private View viewFabManually;

  @UiThread
  public QvpnDeviceClientActivity_ViewBinding(QvpnDeviceClientActivity target) {
    // Uses the window's decor view as the root, so every bound ID must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QvpnDeviceClientActivity_ViewBinding(final QvpnDeviceClientActivity target, View source) {
    this.target = target;

    View view;
    target.mQvpnDeviceClientFragmentContainer = Utils.findRequiredViewAsType(source, R.id.qvpn_device_client_fragment_container, "field 'mQvpnDeviceClientFragmentContainer'", FrameLayout.class);
    target.fabActionMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabActionMenu'", FloatingActionMenu.class);
    // The discover button is both stored in a field and given a click handler, so it is looked up
    // once and then cast to its type.
    view = Utils.findRequiredView(source, R.id.fab_discover, "field 'fabDiscover' and method 'onFabDiscoverClicked'");
    target.fabDiscover = Utils.castView(view, R.id.fab_discover, "field 'fabDiscover'", FloatingActionButton.class);
    viewFabDiscover = view;
    // A debouncing listener drops rapid repeat taps, which keeps one flow from being launched
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabDiscoverClicked();
      }
    });
    // The import and manual buttons have no activity fields; they are kept here only so their
    // listeners can be detached in unbind.
    view = Utils.findRequiredView(source, R.id.fab_importcloud, "method 'onFabImportcloudClicked'");
    viewFabImportcloud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabImportcloudClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_manually, "method 'onFabManuallyClicked'");
    viewFabManually = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabManuallyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because target is set to null on the first call. Listeners are removed
    // so the views no longer refer back to the activity.
    QvpnDeviceClientActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mQvpnDeviceClientFragmentContainer = null;
    target.fabActionMenu = null;
    target.fabDiscover = null;

    viewFabDiscover.setOnClickListener(null);
    viewFabDiscover = null;
    viewFabImportcloud.setOnClickListener(null);
    viewFabImportcloud = null;
    viewFabManually.setOnClickListener(null);
    viewFabManually = null;
  }
}
