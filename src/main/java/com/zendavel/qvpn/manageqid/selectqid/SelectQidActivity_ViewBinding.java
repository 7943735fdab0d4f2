/*
 * Connects SelectQidActivity's sign-in image, cancel text and Qid list fields to views found by id
 * under a root view, and clears those fields again on unbind. The one-argument constructor uses
 * the window's decor view as the root, so the activity's content must already be set when it runs.
 */
package com.zendavel.qvpn.manageqid.selectqid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class SelectQidActivity_ViewBinding implements Unbinder {
  private SelectQidActivity target;

  @UiThread
  public SelectQidActivity_ViewBinding(SelectQidActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectQidActivity_ViewBinding(SelectQidActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is absent or the view is not of the
    // expected type.
    target.mIvQidSignin = Utils.findRequiredViewAsType(source, R.id.iv_qid_signin, "field 'mIvQidSignin'", ImageView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mRvQids = Utils.findRequiredViewAsType(source, R.id.rv_qids, "field 'mRvQids'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectQidActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQidSignin = null;
    target.mTvCancel = null;
    target.mRvQids = null;
  }
}
