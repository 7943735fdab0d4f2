/*
 * Connects QnapCloudDevicesFragment's recycler view and filter button, found under the given root
 * view, to its fields. Debounced clicks on the button go to filterClick. unbind clears both fields
 * and removes the button's click listener. It throws if called a second time, because target is
 * then already null.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;

public class QnapCloudDevicesFragment_ViewBinding implements Unbinder {
  private QnapCloudDevicesFragment target;

  private View view2131755476;

  @UiThread
  public QnapCloudDevicesFragment_ViewBinding(final QnapCloudDevicesFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mButtonFilter' and method 'filterClick'");
    target.mButtonFilter = Utils.castView(view, R.id.btn_filter, "field 'mButtonFilter'", ButtonTF.class);
    // Kept so unbind can remove the listener from this exact view.
    view2131755476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QnapCloudDevicesFragment target = this.target;
    // A second unbind lands here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mButtonFilter = null;

    view2131755476.setOnClickListener(null);
    view2131755476 = null;
  }
}
