/*
 * Binds NasListHeaderView's title and expired-notice fields to views found inside the view itself,
 * and routes taps on the notice to onViewClicked. The notice view is kept so that unbind can
 * remove its click listener as well as null the fields.
 */
package com.zendavel.qvpn.nas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

public class NasListHeaderView_ViewBinding implements Unbinder {
  private NasListHeaderView target;

  private View nasHeaderExpiredView;

  @UiThread
  public NasListHeaderView_ViewBinding(NasListHeaderView target) {
    // A custom view is its own root, so the lookups search its children.
    this(target, target);
  }

  @UiThread
  public NasListHeaderView_ViewBinding(final NasListHeaderView target, View source) {
    this.target = target;

    target.mNasListHeaderTextview = Utils.findRequiredViewAsType(source, R.id.nas_list_header_textview, "field 'mNasListHeaderTextview'", TextviewTF.class);
    View view;
    // One lookup serves both the field and the click handler, and the message names both for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.nas_header_expired_textview, "field 'mNasHeaderExpiredTextview' and method 'onViewClicked'");
    target.mNasHeaderExpiredTextview = Utils.castView(view, R.id.nas_header_expired_textview, "field 'mNasHeaderExpiredTextview'", TextView.class);
    nasHeaderExpiredView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NasListHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNasListHeaderTextview = null;
    target.mNasHeaderExpiredTextview = null;

    // Removing the listener stops taps from reaching a view whose bindings have been cleared.
    nasHeaderExpiredView.setOnClickListener(null);
    nasHeaderExpiredView = null;
  }
}
