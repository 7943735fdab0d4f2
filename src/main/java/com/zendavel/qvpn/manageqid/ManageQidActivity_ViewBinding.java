/*
 * Fills ManageQidActivity's @BindView fields from a root view, which defaults to the window's
 * decor view, and nulls those fields again on unbind.
 */
package com.zendavel.qvpn.manageqid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qvpn.R;

public class ManageQidActivity_ViewBinding implements Unbinder {
  private ManageQidActivity target;

  @UiThread
  public ManageQidActivity_ViewBinding(ManageQidActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageQidActivity_ViewBinding(ManageQidActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view has a different type.
    target.mRvQids = Utils.findRequiredViewAsType(source, R.id.rv_qids, "field 'mRvQids'", RecyclerView.class);
    target.mTvQidSignin = Utils.findRequiredViewAsType(source, R.id.tv_qid_signin, "field 'mTvQidSignin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageQidActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvQids = null;
    target.mTvQidSignin = null;
  }
}
