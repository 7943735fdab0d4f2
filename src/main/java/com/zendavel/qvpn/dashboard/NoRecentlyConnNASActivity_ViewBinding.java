/*
 * Connects the activity's OK view to onViewClicked through a click listener that ignores rapid
 * repeated taps, and removes that listener again on unbind. The generated constructor binds
 * against the window's root view.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class NoRecentlyConnNASActivity_ViewBinding implements Unbinder {
  private NoRecentlyConnNASActivity target;

  private View tvOkView;

  @UiThread
  public NoRecentlyConnNASActivity_ViewBinding(NoRecentlyConnNASActivity target) {
    // Uses the window's decor view as the root in which the OK view is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoRecentlyConnNASActivity_ViewBinding(final NoRecentlyConnNASActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no tv_ok view, and the description string names
    // the method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops a later click from calling into a finished activity.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
