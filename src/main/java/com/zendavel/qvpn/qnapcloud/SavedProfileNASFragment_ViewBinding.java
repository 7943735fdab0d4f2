/*
 * Binds the fragment's recycler view and filter button after the layout is inflated, and sends
 * clicks on the button to filterClick. unbind clears those fields and the click listener, and it
 * may run only once per binding.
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

public class SavedProfileNASFragment_ViewBinding implements Unbinder {
  private SavedProfileNASFragment target;

  /**
   * Keeps the filter button so that unbind can detach its click listener.
   */
  private View view2131755476;

  @UiThread
  public SavedProfileNASFragment_ViewBinding(final SavedProfileNASFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mBtnFilter' and method 'filterClick'");
    target.mBtnFilter = Utils.castView(view, R.id.btn_filter, "field 'mBtnFilter'", ButtonTF.class);
    view2131755476 = view;
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // opens the sort screen only once.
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
    SavedProfileNASFragment target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnFilter = null;

    view2131755476.setOnClickListener(null);
    view2131755476 = null;
  }
}
