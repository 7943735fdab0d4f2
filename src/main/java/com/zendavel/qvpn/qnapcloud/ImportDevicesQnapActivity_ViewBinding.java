/*
 * Binds an ImportDevicesQnapActivity's views to its fields. The constructor finds the import
 * button and the recycler view by id, casts each to its declared type, and sends debounced clicks
 * on the button to onViewClicked. unbind undoes this by nulling both fields and removing the
 * button's click listener. unbind works once per binding: a second call finds target already null
 * and throws.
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

public class ImportDevicesQnapActivity_ViewBinding implements Unbinder {
  private ImportDevicesQnapActivity target;

  private View view2131755244;

  @UiThread
  public ImportDevicesQnapActivity_ViewBinding(ImportDevicesQnapActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportDevicesQnapActivity_ViewBinding(final ImportDevicesQnapActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.import_devices_qnap_action_button_import, "field 'mImportDevicesQnapActionButtonImport' and method 'onViewClicked'");
    target.mImportDevicesQnapActionButtonImport = Utils.castView(view, R.id.import_devices_qnap_action_button_import, "field 'mImportDevicesQnapActionButtonImport'", ButtonTF.class);
    // Kept so unbind can remove the click listener from this same view.
    view2131755244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_devices_qnap_recycler_view_devices, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportDevicesQnapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImportDevicesQnapActionButtonImport = null;
    target.mRecyclerView = null;

    view2131755244.setOnClickListener(null);
    view2131755244 = null;
  }
}
