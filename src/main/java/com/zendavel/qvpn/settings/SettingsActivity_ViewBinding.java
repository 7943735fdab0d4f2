/*
 * Connects a SettingsActivity to its views. Two fields are looked up in the given root view, and
 * every view in CLICK_IDS gets a listener that calls onViewClicked with the clicked view. unbind
 * undoes this once, clearing the fields and listeners; a second call throws.
 */
package com.zendavel.qvpn.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;

/**
 * Binds the manage-QID arrow and label, and sends the clicks of every row to onViewClicked.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Six rows share one click method, which tells them apart by the view it receives.
   */
  private static final int[] CLICK_IDS = {R.id.connection, R.id.dns, R.id.connection_app, R.id.log,
      R.id.notification, R.id.tv_manage_qid};

  private SettingsActivity target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // When no root view is given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    target.mIvManageQid = Utils.findRequiredViewAsType(source, R.id.iv_manage_qid_arrow, "field 'mIvManageQid'", ImageView.class);
    target.mTvManageQid = Utils.findRequiredViewAsType(source, R.id.tv_manage_qid, "field 'mTvManageQid'", TextviewTF.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      // The debouncing listener drops a click that comes too soon after another, so a quick double
      // tap does not run onViewClicked twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Because target is cleared right after this check, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvManageQid = null;
    target.mTvManageQid = null;
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
